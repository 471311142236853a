/*
 * Hosts the checkout screen and lets three activity-scoped view models drive it. onCreate inflates
 * the layout and subscribes one numbered observer per LiveData, so a view model changes the UI by
 * setting or posting a value. View properties resolve lazily against that layout. The sheet
 * helpers fill and wire the payment option sheet, whose pay button feeds back into
 * CheckoutViewModel.pay. App bar offsets reach ToolbarOffsetUpdater only when they change.
 */
package com.payu.ui.view.activities

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.payu.base.models.PaymentOption
import com.payu.base.models.SavedCardOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.FragmentRequest
import com.payu.ui.model.widgets.BottomSheetFragment
import com.payu.ui.view.fragments.PaymentFragment
import com.payu.ui.viewmodel.AdsViewModel
import com.payu.ui.viewmodel.CheckoutActivityViewModel
import com.payu.ui.viewmodel.CheckoutViewModel
import com.payu.ui.viewmodel.Event

/** Full size of the header's back image; ToolbarOffsetUpdater reads it from the image's context. */
internal val Context.iconSize get() = resources.getDimension(R.dimen.payu_dimen_40dp)

class CheckoutActivity : AppCompatActivity(), View.OnClickListener {
    // Each view property looks its id up once, on first read, and keeps that result, null
    // included, for the activity's life; so none may be read before setContentView runs in
    // onCreate.
    private fun <T : View> v(id: Int) = lazy { findViewById<T>(id) }
    val appBarLayout by v<AppBarLayout>(R.id.appBarLayout)
    val collapsingToolbar by v<CollapsingToolbarLayout>(R.id.collapsingToolbar)
    val rlToolbar by v<Toolbar>(R.id.rlToolbar)
    val rlHeader by v<View>(R.id.rlHeader)
    val tvTitle by v<TextView>(R.id.tvTitle)
    val tvSubtitle by v<TextView>(R.id.tvSubtitle)
    val tvDescription by v<TextView>(R.id.tvDescription)
    val headerDetailsView by v<View>(R.id.headerDetailsView)
    val headerSummaryView by v<View>(R.id.headerSummaryView)
    val headerSeparatorView by v<View>(R.id.headerSeparatorView)
    val ivToolbarIcon by v<ImageView>(R.id.ivToolbarIcon)
    val ivToolbarSecondaryIcon by v<ImageView>(R.id.ivToolbarSecondaryIcon)
    val titleTextView by v<TextView>(R.id.titleTextView)
    val subtitleText by v<View>(R.id.subtitleText)
    val logoImage by v<ImageView>(R.id.logoImage)
    val secondaryLogo by v<View>(R.id.secondaryLogo)
    val backImage by v<View>(R.id.backImage)
    val rlOverlay by v<View>(R.id.rlOverlay)
    val contentView by v<View>(R.id.contentView)
    val paymentSheetView by v<View>(R.id.paymentSheetView)
    val inputEditText by v<EditText>(R.id.inputEditText)
    val messageLayout by v<View>(R.id.messageLayout)
    val messageTextView by v<TextView>(R.id.messageTextView)
    val headerTextView by v<TextView>(R.id.headerTextView)
    val statusTextView by v<View>(R.id.statusTextView)
    val infoTextView by v<View>(R.id.infoTextView)
    val adsImageView by v<ImageView>(R.id.adsImageView)
    val offersTextView by v<View>(R.id.offersTextView)
    val offersImageView by v<View>(R.id.offersImageView)

    // These stay null until onCreate assigns them; SodexoPayClickListener and MaxLengthWatcher
    // reach CheckoutViewModel through these fields and do nothing while it is null.
    var viewModel: CheckoutActivityViewModel? = null
    var checkoutViewModel: CheckoutViewModel? = null
    var adsViewModel: AdsViewModel? = null
    var toolbarTitle: String? = null
    val titleText get() = toolbarTitle
    var items: List<Any>? = null
    var isBottomSheetShown = false
    var bottomSheetFragment: BottomSheetFragment? = null
    var progressDialog: ProgressDialog? = null
    var payButton: Button? = null
    var bottomSheetLayout: View? = null
    var transparentView: View? = null
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var selectedPaymentOption: PaymentOption? = null
    var receivedValue: String? = null
    var offerList: List<Any>? = null
    var maxLengthWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payu_activity_checkout)
        setSupportActionBar(rlToolbar)
        // ViewModelProvider(this) scopes the view models to the activity, so after a configuration
        // change the same instances and their last values come back.
        val provider = ViewModelProvider(this)
        val vm = provider.get(CheckoutActivityViewModel::class.java)
        val checkout = provider.get(CheckoutViewModel::class.java)
        val ads = provider.get(AdsViewModel::class.java)
        viewModel = vm
        checkoutViewModel = checkout
        adsViewModel = ads
        // Each observer receives the LiveData's position in its list, and the view model comments
        // tie these positions to the observers' selector order; inserting or reordering entries
        // would change which handling a value gets. For example, ads.adsEvent sits at 23 and pay
        // at 26. LiveData replays the latest value to an observer once the activity has started.
        listOf(vm.showHeader, vm.title, vm.merchantLogo, vm.bottomSheetLayoutId, vm.showProgress, vm.error, vm.finish, vm.hideOverlay)
            .forEachIndexed { i, data -> data.observe(this, CheckoutActivityObserver(this, i)) }
        listOf(
            checkout.fragmentRequest, checkout.hideHomeUp, checkout.expandAppBar, checkout.hideKeyboard,
            checkout.popBackStack, checkout.webPage, checkout.registerViewProvider, checkout.savedCard,
            checkout.sodexoCard, checkout.bnpl, checkout.emi, checkout.openUrl, checkout.wallet, checkout.paymentOption,
            checkout.maxLength, checkout.enablePay, checkout.viewState, checkout.sheetVisible, checkout.messageVisible,
            checkout.message, checkout.timer, checkout.headerText, checkout.showTimer, ads.adsEvent, ads.adsImage,
            ads.payuId, checkout.pay, checkout.paymentOptionView, checkout.showOffers, checkout.receivedValue
        ).forEachIndexed { i, data -> data.observe(this, CheckoutObserver(this, i)) }
        // The app bar reports its offset on every layout, and the updater lays out again: act on changes only.
        var lastOffset: Int? = null
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { bar, offset ->
            if (offset != lastOffset) bar.post(ToolbarOffsetUpdater(offset, bar, this))
            lastOffset = offset
        })
        // On recreation the FragmentManager restores PaymentFragment by itself, and requesting it
        // again would bring in a second instance; the "PaymentFragment" tag is what the payment
        // form test looks up.
        if (savedInstanceState == null)
            checkout.fragmentRequest.value = FragmentRequest(PaymentFragment(), "PaymentFragment", false)
    }

    // Publishes this activity through the process-wide SdkUiInitializer.viewProvider; the
    // navigation test expects posting registerViewProvider to land here.
    fun registerViewProvider() {
        SdkUiInitializer.viewProvider = this
    }

    // A null argument clears that text view, since TextView.setText(null) shows empty text; so
    // setupBnpl shows "PAY LATER" and blanks any detail and bank lines left by an earlier option.
    private fun showSheet(view: View?, label: String?, detail: String? = null, bank: String? = null) {
        view?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.tvPaymentOption)?.text = label
        view?.findViewById<TextView>(R.id.tvPaymentOptionDetail)?.text = detail
        view?.findViewById<TextView>(R.id.tvBankName)?.text = bank
    }

    // Example: a saved card shows "SAVED CARD", its card number as the detail and its bank name
    // below.
    fun populateSavedCardPaymentOptionView(option: SavedCardOption, view: View?) =
        showSheet(view, "SAVED CARD", option.cardNumber, option.bankName)

    fun setupBnpl(view: View?) = showSheet(view, "PAY LATER")

    fun setupEmi(view: View?) = showSheet(view, "EMI")

    fun setUpWallet(view: View?) = showSheet(view, "WALLET")

    // Leaves the label and detail empty and shows only the bank name.
    fun populatePaymentOptionView(option: PaymentOption, view: View?) = showSheet(view, null, bank = option.bankName)

    /** Wires the sheet: its pay button pays with the selected option, its overlay closes it. */
    fun setupPaymentOptionView(view: View?) {
        // These views are kept in fields so that later code, the tests included, can read them;
        // they are null until this runs.
        payButton = view?.findViewById(R.id.btnPay)
        bottomSheetLayout = view?.findViewById(R.id.rlSavedCardBottomSheet)
        transparentView = view?.findViewById(R.id.transparentView)
        // The activity itself is the overlay's click listener, so a tap on the overlay lands in
        // onClick below.
        transparentView?.setOnClickListener(this)
        // Wrapping the click in an Event lets the pay observer consume it once, even though
        // LiveData hands the same last value to any observer that restarts.
        payButton?.setOnClickListener { checkoutViewModel?.pay?.value = Event(Unit) }
        view?.visibility = View.VISIBLE
    }

    // v is not checked: any click routed here hides the whole paymentSheetView, not just the
    // overlay.
    override fun onClick(v: View?) {
        paymentSheetView?.visibility = View.GONE
    }
}
