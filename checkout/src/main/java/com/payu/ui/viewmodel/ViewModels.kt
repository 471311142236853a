/*
 * View models that hold the checkout screen's state as LiveData, read by the activity's observers.
 * Event wraps values that must act only once, and the image and ads callbacks post their results
 * from whatever thread they arrive on.
 */
package com.payu.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.payu.base.models.AdsInformation
import com.payu.base.models.ErrorResponse
import com.payu.base.models.ImageDetails
import com.payu.base.models.OnAdsListener
import com.payu.base.models.OnFetchImageListener
import com.payu.base.models.PaymentOption
import com.payu.base.models.SavedCardOption
import com.payu.base.models.SodexoCardOption
import com.payu.ui.model.models.AdsEvent
import com.payu.ui.model.models.FragmentRequest
import com.payu.ui.model.models.ResourceMessage
import com.payu.ui.model.models.ViewState

/** Content that is handed out once. */
open class Event<out T>(private val content: T) {
    private var handled = false

    /**
     * The first read returns the content and marks it handled, and later reads give null; a null
     * content reads the same as one already handled. The webPage test reposts a consumed openUrl
     * Event, and no page reloads.
     */
    val contentIfNotHandled: T?
        get() = if (handled) null else {
            handled = true
            content
        }
}

/**
 * Has no initial value, so an observer gets nothing until the first set or post.
 */
private fun <T> data() = MutableLiveData<T>()

/** Data of CheckoutActivityObserver, in its selector order 0..7. */
class CheckoutActivityViewModel : ViewModel(), OnFetchImageListener {
    // Starts as true, so the header observer fires as soon as it has started.
    val showHeader = MutableLiveData(true)
    val title = data<String?>()
    val merchantLogo = data<ImageDetails>()
    val bottomSheetLayoutId = data<Int>()
    val showProgress = data<Boolean>()
    val error = data<ErrorResponse>()
    val finish = data<Boolean>()
    val hideOverlay = data<Boolean>()

    // postValue may be called off the main thread; values posted before delivery collapse into the
    // last one.
    override fun onImageGenerated(result: ImageDetails) = merchantLogo.postValue(result)
}

/** Data of CheckoutObserver, in its branch order (23-25 are on AdsViewModel). */
class CheckoutViewModel : ViewModel() {
    /**
     * Written only by handlePaymentOption; the tests read it to see which option a pay click
     * selected.
     */
    var currentPaymentOption: PaymentOption? = null
    val fragmentRequest = data<FragmentRequest>()
    val hideHomeUp = data<Boolean>()
    val expandAppBar = data<Boolean>()
    val hideKeyboard = data<Boolean>()
    val popBackStack = data<Boolean>()
    val webPage = data<ResourceMessage?>()
    val registerViewProvider = data<Boolean>()
    val savedCard = data<SavedCardOption?>()
    val sodexoCard = data<SodexoCardOption?>()
    val bnpl = data<Boolean>()
    val emi = data<Boolean>()
    /**
     * Wrapped in an Event so a URL opens once, and not again when the value is redelivered.
     */
    val openUrl = data<Event<String>>()
    val wallet = data<Boolean>()
    val paymentOption = data<PaymentOption?>()
    val maxLength = data<Int>()
    val enablePay = data<Boolean>()
    val viewState = data<ViewState?>()
    val sheetVisible = data<Boolean>()
    val messageVisible = data<Boolean>()
    val message = data<String?>()
    val timer = data<Int?>()
    val headerText = data<String?>()
    val showTimer = data<Boolean?>()
    val pay = data<Event<Unit>?>()
    val paymentOptionView = data<Boolean>()
    val showOffers = data<Boolean>()
    val receivedValue = data<String?>()

    fun handlePaymentOption(option: PaymentOption) {
        currentPaymentOption = option
    }
}

class AdsViewModel : ViewModel(), OnAdsListener {
    val adsInformation = data<AdsInformation?>()
    val adsEvent = data<AdsEvent?>()
    val adsImage = data<ImageDetails?>()
    val payuId = data<String?>()

    override fun onAdsInformation(info: AdsInformation?) = adsInformation.postValue(info)
}
