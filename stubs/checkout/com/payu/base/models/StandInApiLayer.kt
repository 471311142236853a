// Stand-in for the payment core's API: answers only from its input and records what it is sent.
package com.payu.base.models

import android.graphics.BitmapFactory
import java.net.URL

class StandInApiLayer(override val config: CheckoutConfig?, private val ads: AdsInformation? = null) : BaseApiLayer {
    val impressions = mutableListOf<String>()
    val payuIdUpdates = mutableListOf<AdsPayuIdDetailsModel>()

    // Loads only file and localhost URLs: this stand-in never goes out to the network.
    override fun getBitmapImageFormURL(url: String, listener: OnFetchImageListener) {
        val address = URL(url)
        if (address.protocol != "file" && address.host != "localhost" && address.host != "127.0.0.1") return
        address.openStream().use { listener.onImageGenerated(ImageDetails(DrawableType.Bitmap, BitmapFactory.decodeStream(it))) }
    }

    override fun getImageForPaymentOption(imageParam: ImageParam, listener: OnFetchImageListener) =
        listener.onImageGenerated(ImageDetails(DrawableType.Resource, imageParam.defaultDrawable))

    override fun fetchAdsInformation(listener: OnAdsListener) = listener.onAdsInformation(ads)

    override fun saveAdsImpression(requestId: String) {
        impressions += requestId
    }

    override fun updateAdsPayUId(details: AdsPayuIdDetailsModel) {
        payuIdUpdates += details
    }
}
