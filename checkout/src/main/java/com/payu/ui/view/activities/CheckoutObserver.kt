/*
 * Reacts to values delivered to an androidx Observer by updating a checkout activity: it swaps
 * fragments, toggles the app bar, the keyboard and the pay button, fills the payment sheet and
 * drives ad image and impression calls. Each instance handles one kind of update, chosen by the
 * integer branch fixed at construction, and casts the incoming value to the type that branch
 * expects, so a value of another type throws ClassCastException. The branches share state through
 * the activity's fields. Branch 8 assigns payButton, bottomSheetLayout and transparentView, which
 * branches 15, 16 and 17 later read, and branch 13 stores selectedPaymentOption for branch 26.
 */
package com.payu.ui.view.activities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.payu.base.models.AdsInformation
import com.payu.base.models.AdsPayuIdDetailsModel
import com.payu.base.models.CardScheme
import com.payu.base.models.DrawableType
import com.payu.base.models.ImageDetails
import com.payu.base.models.ImageParam
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentOption
import com.payu.base.models.SavedCardOption
import com.payu.base.models.SodexoCardOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.FragmentRequest
import com.payu.ui.model.models.AdsEvent
import com.payu.ui.model.models.ResourceMessage
import com.payu.ui.model.models.ViewState
import com.payu.ui.model.utils.GlobalLayoutListener
import com.payu.ui.model.utils.ViewColorBinder
import com.payu.ui.viewmodel.Event

import java.util.regex.Pattern

import kotlin.jvm.internal.Ref

/**
 * One class serves every observed stream; callers pick the behaviour with branch, and any value
 * other than 0 to 28 falls through to the branch that stores a received string.
 */
class CheckoutObserver(
    val activity: CheckoutActivity,
    val branch: Int
) : Observer<Any?> {

    /**
     * Dispatches on branch with an if-else chain; only the matching block runs, and each block
     * reads value in its own way.
     */
    override fun onChanged(value: Any?) {
        if (branch == 0) {
            run {
                // Non-null cast, so a null or non-FragmentRequest value throws before any
                // transaction begins.
                val request = value as FragmentRequest
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // With back stack, the tag names the back-stack entry and the fragment gets no
                // tag; without it the tag goes on the fragment and no entry is added, so Back does
                // not return to the previous fragment.
                if (request.addToBackStack) {
                    transaction.replace(R.id.fragment_container, request.fragment, null)
                    transaction.addToBackStack(request.tag)
                    transaction.commit()
                    // Runs the committed replace at once rather than on a later main-thread pass,
                    // so the new fragment is attached before the next observer callback touches
                    // it.
                    activity.supportFragmentManager.executePendingTransactions()
                } else {
                    transaction.replace(R.id.fragment_container, request.fragment, request.tag)
                    transaction.commit()
                    activity.supportFragmentManager.executePendingTransactions()
                }
            }
        } else if (branch == 1) {
            run {
                // The flag is inverted: true hides the Up arrow and false shows it.
                if (value as Boolean) {
                    activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                } else {
                    activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                }
            }
        } else if (branch == 2) {
            run {
                activity.appBarLayout?.setExpanded(value as Boolean)
            }
        } else if (branch == 3) {
            run {
                // The keyboard is hidden only for true and only while the activity is neither
                // finishing nor destroyed.
                if ((value as Boolean) && !activity.isFinishing && !activity.isDestroyed) {
                    val inputMethodManager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val currentFocus = activity.currentFocus
                    // When nothing holds focus, a new unattached View is used so the call still
                    // gets an object to read windowToken from.
                    inputMethodManager.hideSoftInputFromWindow(
                        (currentFocus ?: View(activity)).windowToken,
                        0
                    )
                }
            }
        } else if (branch == 4) {
            run {
                if (value as Boolean) {
                    // popBackStack is asynchronous, so the top entry is removed on a later
                    // main-thread pass; false does nothing.
                    activity.supportFragmentManager.popBackStack()
                }
            }
        } else if (branch == 5) {
            run {
                (value as ResourceMessage?)?.let {
                    // A null ResourceMessage opens nothing; otherwise its message and icon are
                    // passed to openWebPage.
                    ViewColorBinder.openWebPage(it.message, it.iconRes, activity)
                }
            }
        } else if (branch == 6) {
            run {
                if (value as Boolean)
                    activity.registerViewProvider()
            }
        } else if (branch == 7) {
            run {
                (value as SavedCardOption?)
                    ?.run { activity.populateSavedCardPaymentOptionView(this, activity.paymentSheetView) }
            }
        } else if (branch == 8) {
            run {
                (value as SodexoCardOption?)
                    ?.run {
                        // paymentSheetView may be null; every lookup below is null-safe, so
                        // nothing is set in that case.
                        val sodexoView = activity.paymentSheetView

                        // The bank name comes from the view model's current payment option, not
                        // from this Sodexo option.
                        sodexoView?.findViewById<TextView?>(R.id.tvBankName)?.text =
                            activity.checkoutViewModel?.currentPaymentOption?.bankName
                        sodexoView?.findViewById<TextView?>(R.id.tvPaymentOption)?.text = "FOOD CARD"
                        // AMEX numbers are split 4-6-5, so 378282246310005 becomes 3782 822463
                        // 10005, which needs at least 10 characters. Other schemes get a space
                        // after each full group of four that is not at the end, so
                        // 4111111111111111 becomes 4111 1111 1111 1111. A null card scheme shows
                        // the number unformatted.
                        sodexoView?.findViewById<TextView?>(R.id.tvPaymentOptionDetail)?.text =
                            this.cardNumber.let { cardNumber ->
                                when (this.cardBinInfo?.cardScheme) {
                                    null -> cardNumber
                                    CardScheme.AMEX ->
                                        "${cardNumber?.substring(0, 4)} ${
                                            cardNumber?.substring(
                                                4,
                                                10
                                            )
                                        } ${cardNumber?.substring(10)}"
                                    else -> cardNumber?.let {
                                        Pattern.compile("....(?!$)").matcher(it)
                                            .replaceAll("$0 ")
                                    }
                                }
                            }
                        // The balance is shown exactly as the option holds it.
                        sodexoView?.findViewById<TextView?>(R.id.tvAmount)?.text = balance
                        val imageParam =
                            ImageParam(this, true, R.drawable.payu_credit_debit_cards)
                        // The image request is made only when the API layer exists, and the result
                        // goes to an ImageCallback bound to this sheet view.
                        SdkUiInitializer.apiLayer?.let { baseApiLayer ->
                            baseApiLayer.getImageForPaymentOption(
                                imageParam,
                                ImageCallback(sodexoView)
                            )
                        }

                        val payButton = sodexoView?.findViewById<Button?>(R.id.btnPay)
                        // Stored on the activity so that branch 15 enables and disables this same
                        // button.
                        activity.payButton = payButton

                        // Uses the configured primary colour when given, otherwise the colour
                        // resource passed as the fallback.
                        ViewColorBinder.setButtonBackgroundColor(
                            activity, payButton,
                            SdkUiInitializer.apiLayer?.config?.primaryColor,
                            R.color.one_payu_colorPrimary
                        )
                        ViewColorBinder.setButtonTextColor(
                            activity.payButton,
                            SdkUiInitializer.apiLayer?.config?.baseTextColor
                        )

                        // Branches 16 and 17 read this layout later, so it must be set before
                        // their updates arrive.
                        activity.bottomSheetLayout =
                            sodexoView?.findViewById<RelativeLayout?>(R.id.rlSavedCardBottomSheet)
                        activity.payButton?.setOnClickListener(
                            com.khalti.checkout.banking.helper.SodexoPayClickListener(activity, this)
                        )

                        val transparentView = sodexoView?.findViewById<View?>(R.id.transparentView)
                        activity.transparentView = transparentView
                        // The activity itself handles taps on the transparent overlay.
                        transparentView?.setOnClickListener(activity)

                        activity.bottomSheetBehavior = null
                    }
            }
        } else if (branch == 9) {
            run {
                if (value as Boolean)
                    // Sheet setup runs only for true; false leaves the sheet unchanged.
                    activity.setupBnpl(activity.paymentSheetView)
            }
        } else if (branch == 10) {
            run {
                if (value as Boolean)
                    activity.setupEmi(activity.paymentSheetView)
            }
        } else if (branch == 11) {
            // Only a non-null contentIfNotHandled opens a page; its toString is the URL and the
            // cards placeholder is the icon.
            run {
                (value as Event<*>).contentIfNotHandled?.let { url ->
                    ViewColorBinder.openWebPage(
                        url.toString(),
                        R.drawable.payu_cards_placeholder,
                        activity
                    )
                }
            }
        } else if (branch == 12) {
            run {
                if (value as Boolean)
                    activity.setUpWallet(activity.paymentSheetView)
            }
        } else if (branch == 13) {
            run {
                (value as PaymentOption?)
                    ?.let { paymentOption ->
                        activity.selectedPaymentOption = paymentOption
                        // selectedPaymentOption is stored before the view is filled, so branch 26
                        // can later pass this same option to handlePaymentOption.
                        activity.populatePaymentOptionView(paymentOption, activity.paymentSheetView)
                    }
            }
        } else if (branch == 14) {
            run {
                val maxLength = value as Int
                // Replaces every existing input filter with a single length filter.
                activity.inputEditText?.filters = arrayOf(InputFilter.LengthFilter(maxLength))
                // The old watcher is removed before the field is reassigned, because once the
                // reference is replaced it can no longer be removed and watchers would pile up on
                // each new limit.
                activity.inputEditText?.removeTextChangedListener(activity.maxLengthWatcher)
                activity.maxLengthWatcher = MaxLengthWatcher(activity, maxLength)
                activity.inputEditText?.addTextChangedListener(activity.maxLengthWatcher)
            }
        } else if (branch == 15) {
            run {
                val enable = value as Boolean

                // The button is enabled only when enable is true and the status text is GONE. With
                // enable true but the status visible, it gets alpha 0.5 and is disabled. A null
                // statusTextView also counts as not hidden.
                val isStatusHidden = (activity.statusTextView?.visibility == View.GONE)
                activity.payButton?.let {
                    if (enable && isStatusHidden) {
                        it.alpha = 1.0f
                        it.isEnabled = true
                    } else {
                        it.alpha = 0.5f
                        it.isEnabled = false
                    }
                }
            }
        } else if (branch == 16) {
            run {
                (value as ViewState?)?.let {
                    // A null ViewState is ignored; otherwise it is applied to the content view and
                    // the stored bottom sheet.
                    ViewColorBinder.applyViewState(
                        activity,
                        activity.contentView,
                        activity.bottomSheetLayout,
                        it
                    )
                }
            }
        } else if (branch == 17) {
            run {
                val isVisible = value as Boolean
                val bottomSheetView = activity.bottomSheetLayout
                val transparentView = activity.transparentView
                // With no bottom sheet there is no observer, so no listener is added, yet the
                // overlay is still shown.
                val treeObserver: ViewTreeObserver? = bottomSheetView?.viewTreeObserver
                if (isVisible) {
                    // The listener stores itself in the reference so it can be removed later
                    val listenerRef = Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>()
                    treeObserver?.addOnGlobalLayoutListener(
                        GlobalLayoutListener(listenerRef, bottomSheetView, transparentView)
                    )
                    // Saved on the activity so the hide path removes exactly this listener from
                    // the sheet's observer.
                    activity.globalLayoutListener = listenerRef.element
                    activity.transparentView?.visibility = View.VISIBLE
                } else {
                    val listener = activity.globalLayoutListener
                    val bottomSheet = activity.bottomSheetLayout
                    // Removal happens only when both the listener and the sheet exist; the overlay
                    // is hidden either way.
                    if (listener != null && bottomSheet != null) {
                        bottomSheet.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
                    }
                    activity.transparentView?.visibility = View.GONE
                }
            }
        } else if (branch == 18) {
            run {
                val isVisible = value as Boolean
                // true shows the message layout and false removes it from layout with GONE.
                activity.messageLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        } else if (branch == 19) {
            run {
                // A null message clears the text.
                val updatedMessage = value as String?
                activity.messageTextView?.text = updatedMessage
            }
        } else if (branch == 20) {
            run {
                value as Int?
            }
        } else if (branch == 21) {
            run {
                // A null header text clears the header.
                val text = value as String?
                activity.headerTextView?.setText(text)
            }
        } else if (branch == 22) {
            run {
                // Only an explicit false hides the message and shows the status. true or null
                // hides the status, and info stays visible in both cases. A hidden status is what
                // lets branch 15 enable the pay button on its next update.
                val showTimer = value as Boolean?
                if (showTimer != null && !showTimer) {
                    activity.messageLayout?.visibility = View.GONE
                    activity.statusTextView?.visibility = View.VISIBLE
                    activity.infoTextView?.visibility = View.VISIBLE
                } else {
                    activity.statusTextView?.visibility = View.GONE
                    activity.infoTextView?.visibility = View.VISIBLE
                }
            }
        } else if (branch == 23) {
            run {
                // The event value is cast but not used; its arrival triggers an ads fetch for the
                // current ads view model.
                value as AdsEvent?
                activity.adsViewModel?.let {
                    SdkUiInitializer.apiLayer?.fetchAdsInformation(it)
                }
            }
        } else if (branch == 24) {
            run {
                val imageDetails = value as ImageDetails?
                imageDetails?.apply {
                    activity.adsImageView?.let {
                        // The image is cast according to its type; any other type leaves the image
                        // view unchanged.
                        if (type == DrawableType.Bitmap) {
                            it.setImageBitmap(image as Bitmap)
                        } else if (type == DrawableType.PictureDrawable) {
                            // A software layer is set because hardware-accelerated canvases cannot
                            // draw Picture content on every API level.
                            it.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                            it.setImageDrawable(image as Drawable)
                        }
                    }
                    activity.adsViewModel?.let { ads ->
                        (ads.adsInformation?.value as AdsInformation?)?.apply {
                            // An impression is saved only when the current ads information has a
                            // requestId; the image is shown either way.
                            requestId?.apply {
                                activity.adsViewModel?.let {
                                    SdkUiInitializer.apiLayer?.saveAdsImpression(this)
                                }
                            }
                        }
                    }
                }
            }
        } else if (branch == 25) {
            run {
                // A null payuId is passed through as-is; the update is sent only when both
                // requestId and source are present.
                val payuId = value as String?
                activity.adsViewModel?.let { ads ->
                    (ads.adsInformation?.value as AdsInformation?)?.apply {
                        requestId?.let { requestId ->
                            source?.let { source ->
                                activity.adsViewModel?.let {
                                    SdkUiInitializer.apiLayer?.updateAdsPayUId(
                                        AdsPayuIdDetailsModel(
                                            requestId,
                                            payuId,
                                            source
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } else if (branch == 26) {
            run {
                // The event content is ignored; the stored selectedPaymentOption is handled, and
                // nothing happens if none has been selected.
                value as Event<*>?
                activity.selectedPaymentOption?.let {
                    activity.checkoutViewModel?.handlePaymentOption(it)
                }
            }
        } else (if (branch != 27) {
            if (branch != 28) {
                run {
                    (value as String?)
                        ?.apply {
                            // A null string leaves the previous receivedValue in place.
                            activity.receivedValue = this
                        }
                }
            } else {
                run {
                    value as Boolean
                    // The offers come from the global InternalConfig list, not from value, though
                    // value must still be a Boolean or the cast throws.
                    val offers = InternalConfig.payuOfferArrayList
                    activity.offerList = offers
                    // A null or empty list hides both the offers text and its image.
                    if (offers != null && !offers.isEmpty()) {
                        activity.offersTextView?.visibility = View.VISIBLE
                        activity.offersImageView?.visibility = View.VISIBLE
                    } else {
                        activity.offersTextView?.visibility = View.GONE
                        activity.offersImageView?.visibility = View.GONE
                    }
                }
            }
        } else run {
            // The payment option view is set up only for true.
            if (value as Boolean) {
                activity.setupPaymentOptionView(activity.paymentSheetView)
            }
        })
    }
}
