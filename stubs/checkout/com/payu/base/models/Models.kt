// Stand-in for the payment core's models and API, which the library gets from outside.
package com.payu.base.models

/**
 * Data holders, enums and callbacks for the checkout API; BaseApiLayer methods return nothing and
 * hand results to the passed listener, and InternalConfig holds one shared offer list.
 */
enum class DrawableType { Bitmap, PictureDrawable, Resource }

class ImageDetails(val type: DrawableType, val image: Any?)

class ErrorResponse

open class PaymentOption(var bankName: String? = null)

class SavedCardOption(val cardNumber: String?, bankName: String? = null) : PaymentOption(bankName)

class SodexoCardOption(val cardNumber: String?, val cardBinInfo: CardBinInfo?, val balance: String?) : PaymentOption()

class CardBinInfo(val cardScheme: CardScheme?)

enum class CardScheme { AMEX, VISA }

class ImageParam(val paymentOption: PaymentOption, val isCard: Boolean, val defaultDrawable: Int)

class AdsInformation(val requestId: String?, val source: String?)

class AdsPayuIdDetailsModel(val requestId: String, val payuId: String?, val source: String)

object InternalConfig {
    var payuOfferArrayList: ArrayList<Any>? = null
}

class CheckoutConfig(
    val baseTextColor: String? = null,
    val primaryColor: String? = null,
    val primaryColorDark: String? = null,
    val primaryColorAccent: String? = null,
    val merchantLogoUrl: String? = null
)

interface OnFetchImageListener {
    fun onImageGenerated(result: ImageDetails)
}

interface OnAdsListener {
    fun onAdsInformation(info: AdsInformation?)
}

interface CheckoutListener {
    fun onError(errorResponse: ErrorResponse)
}

interface BaseApiLayer {
    val config: CheckoutConfig?
    fun getBitmapImageFormURL(url: String, listener: OnFetchImageListener)
    fun getImageForPaymentOption(imageParam: ImageParam, listener: OnFetchImageListener)
    fun fetchAdsInformation(listener: OnAdsListener)
    fun saveAdsImpression(requestId: String)
    fun updateAdsPayUId(details: AdsPayuIdDetailsModel)
}
