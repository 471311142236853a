/*
 * Robolectric tests that launch CheckoutActivity with a StandInApiLayer and a listener that
 * records errors, then set view model LiveData and assert what the screen shows. Values are posted
 * with postValue and the main looper is run after each one, so the observers have fired before any
 * assertion. Each test calls launch first, which also overwrites the process-wide SdkUiInitializer
 * fields; errorThenFinish calls it twice to get a fresh activity.
 */
package com.payu.ui

import android.graphics.*
import android.graphics.drawable.*
import android.os.Looper.getMainLooper
import android.view.*
import android.view.View.*
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.*
import androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.*
import com.payu.ui.model.models.*
import com.payu.ui.view.activities.CheckoutActivity
import com.payu.ui.view.fragments.PaymentFragment
import com.payu.ui.viewmodel.Event
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CheckoutActivityTest {
    var error: ErrorResponse? = null
    lateinit var api: StandInApiLayer
    lateinit var a: CheckoutActivity
    val c get() = a.checkoutViewModel!!
    val vm get() = a.viewModel!!
    /**
     * A file: URI to a drawable inside the module sources, resolved against the working directory
     * the tests run in; the header test expects the logo to be loaded from it.
     */
    val logo = "file:" + File("src/main/res/drawable/payu_left_arrow.png").absolutePath

    /**
     * By the tests' assertions, the first colour tints the subtitle and navigation icon, the
     * second tints the toolbar and pay button, and the third sets the status bar.
     */
    fun launch(config: CheckoutConfig = CheckoutConfig("#FF0000", "#00FF00", "#0000FF", "#FFFF00", logo), ads: AdsInformation? = null) {
        api = StandInApiLayer(config, ads)
        SdkUiInitializer.apiLayer = api
        SdkUiInitializer.checkoutProListener = object : CheckoutListener {
            override fun onError(errorResponse: ErrorResponse) { error = errorResponse }
        }
        // setup() takes the activity through create, start, resume and visible, so onCreate's
        // observers are active before the test posts anything.
        a = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
    }

    /**
     * postValue only queues delivery on the main looper; idling the looper runs that delivery
     * together with posted tasks such as the app bar's updater.
     */
    fun idle() = shadowOf(getMainLooper()).idle()
    fun <T> MutableLiveData<T>.post(v: T) { postValue(v); idle() }
    fun eq(e: Any?, v: Any?) = assertEquals(e, v)
    fun ok(b: Boolean) = assertTrue(b)
    fun t(id: Int) = a.findViewById<TextView>(id).text.toString()
    fun vis(vararg v: View) = v.map { it.visibility }
    fun bg(v: View) = (v.background as ColorDrawable).color

    @Test
    fun header() {
        launch()
        eq(Color.GREEN, bg(a.rlToolbar))
        eq(Color.BLUE, a.window.statusBarColor)
        eq(Color.RED, a.tvSubtitle.currentTextColor)
        eq(VISIBLE, a.headerDetailsView.visibility)
        eq(24, (a.findViewById<ImageView>(R.id.img_merchant_logo).drawable as BitmapDrawable).bitmap.width)
        // Showing home-up brings in the navigation icon, which should carry the first config
        // colour as an SRC_IN filter.
        c.hideHomeUp.post(false)
        eq(PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), a.rlToolbar.navigationIcon!!.colorFilter)
        vm.title.post("Shop")
        a.titleTextView.text = "10.00"
        // The bar is expanded without animation and then idled, so the posted ToolbarOffsetUpdater
        // runs. Expanded shows the title alone with the logo hidden; collapsed shows the title, a
        // space and titleTextView's text, "Shop 10.00", with the logo shown.
        a.appBarLayout.setExpanded(true, false)
        idle()
        eq("Shop", a.collapsingToolbar.title)
        eq(INVISIBLE, a.logoImage.visibility)
        a.appBarLayout.setExpanded(false, false)
        idle()
        eq("Shop 10.00", a.collapsingToolbar.title)
        eq(VISIBLE, a.logoImage.visibility)
    }

    @Test
    fun invalidColoursFallBack() {
        launch(CheckoutConfig("white", "#12", "", "?"))
        // Expects the resource colours, not the configured strings, for the toolbar, the status
        // bar and the subtitle.
        eq(a.getColor(R.color.one_payu_colorPrimary), bg(a.rlToolbar))
        eq(a.getColor(R.color.one_payu_colorPrimaryDark), a.window.statusBarColor)
        eq(a.getColor(R.color.one_payu_baseTextColor), a.tvSubtitle.currentTextColor)
    }

    @Test
    fun bottomSheet() {
        launch()
        vm.bottomSheetLayoutId.post(R.layout.payu_fragment_payment)
        ok(a.isBottomSheetShown)
        eq(a.bottomSheetFragment, a.supportFragmentManager.findFragmentByTag("bottomSheetFragment"))
        eq(R.id.inputContainer, a.bottomSheetFragment!!.requireView().id)
    }

    @Test
    fun progressAndOverlay() {
        launch()
        vm.showProgress.post(true)
        val dialog = a.progressDialog!!
        // Hiding the dialog by hand and then asking again checks that the same ProgressDialog is
        // reused and shown again, not replaced.
        dialog.hide()
        vm.showProgress.post(true)
        ok(dialog === a.progressDialog && dialog.isShowing)
        vm.showProgress.post(false)
        ok(!dialog.isShowing && a.progressDialog == null)
        vm.hideOverlay.post(false)
        eq(VISIBLE, a.rlOverlay.visibility)
        vm.hideOverlay.post(true)
        eq(GONE, a.rlOverlay.visibility)
    }

    @Test
    fun errorThenFinish() {
        launch()
        val e = ErrorResponse()
        // An error should reach the caller's listener and close the screen.
        vm.error.post(e)
        eq(e, error)
        ok(a.isFinishing)
        launch()
        vm.showProgress.post(true)
        // Only true finishes, and finishing also drops the progress dialog.
        vm.finish.post(false)
        ok(!a.isFinishing)
        vm.finish.post(true)
        ok(a.isFinishing)
        eq(null, a.progressDialog)
    }

    @Test
    fun navigation() {
        launch()
        val fm = a.supportFragmentManager
        val (plain, stacked) = Fragment() to Fragment()
        c.fragmentRequest.post(FragmentRequest(plain, "plain", false))
        eq(plain, fm.findFragmentByTag("plain"))
        // With addToBackStack the string names the back stack entry rather than the fragment, so
        // stacked.tag stays null.
        c.fragmentRequest.post(FragmentRequest(stacked, "stacked", true))
        eq(stacked, fm.findFragmentById(R.id.fragment_container))
        eq(null, stacked.tag)
        eq("stacked", fm.getBackStackEntryAt(0).name)
        c.popBackStack.post(true)
        eq(plain, fm.findFragmentById(R.id.fragment_container))
        c.hideHomeUp.post(false)
        eq(DISPLAY_HOME_AS_UP, a.supportActionBar!!.displayOptions and DISPLAY_HOME_AS_UP)
        c.hideHomeUp.post(true)
        eq(0, a.supportActionBar!!.displayOptions and DISPLAY_HOME_AS_UP)
        c.expandAppBar.post(false)
        eq(-a.appBarLayout.totalScrollRange, a.appBarLayout.top)
        c.expandAppBar.post(true)
        eq(0, a.appBarLayout.top)
        c.registerViewProvider.post(true)
        eq(a, SdkUiInitializer.viewProvider)
        val im = a.getSystemService(InputMethodManager::class.java)
        im.showSoftInput(a.inputEditText, 0)
        c.hideKeyboard.post(true)
        ok(!shadowOf(im).isSoftInputVisible)
        // After finish() the request is expected to leave the keyboard alone.
        im.showSoftInput(a.inputEditText, 0)
        a.finish()
        c.hideKeyboard.post(true)
        ok(shadowOf(im).isSoftInputVisible)
    }

    fun web(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
    /**
     * Gives the URL last loaded by the newest dialog's WebView, or null when no dialog has been
     * shown.
     */
    fun page() = ShadowDialog.getLatestDialog()?.let { shadowOf(web(it.window!!.decorView)).lastLoadedUrl }

    @Test
    fun webPage() {
        launch()
        c.webPage.post(null)
        eq(null, page())
        c.webPage.post(ResourceMessage("http://localhost/terms", R.drawable.payu_left_arrow))
        eq("http://localhost/terms", page())
        c.openUrl.post(Event("http://localhost/offer"))
        eq("http://localhost/offer", page())
        // Reposting an Event that was already consumed must not reload, because its content is
        // handed out once; the newest dialog still shows the offer URL.
        c.openUrl.post(c.openUrl.value!!)
        eq("http://localhost/offer", page())
    }

    @Test
    fun paymentSheet() {
        launch()
        // Sets up the sheet first, so payButton and the text views exist before any options are
        // posted.
        c.paymentOptionView.post(true)
        val option = PaymentOption("Bank A")
        c.paymentOption.post(option)
        eq("Bank A", t(R.id.tvBankName))
        // A pay click is expected to make the shown option the current one in CheckoutViewModel.
        a.payButton!!.performClick()
        eq(option, c.currentPaymentOption)
        c.savedCard.post(SavedCardOption("4111"))
        eq("4111", t(R.id.tvPaymentOptionDetail))
        c.bnpl.post(true)
        eq("PAY LATER", t(R.id.tvPaymentOption))
        c.emi.post(true)
        eq("EMI", t(R.id.tvPaymentOption))
        c.wallet.post(true)
        eq("WALLET", t(R.id.tvPaymentOption))
        // Card numbers are grouped by scheme: 15 digits as 4-6-5 for AMEX, 16 as 4-4-4-4 for VISA,
        // and left whole when the bin info is null.
        val food = SodexoCardOption("123456789012345", CardBinInfo(CardScheme.AMEX), "50.00")
        c.sodexoCard.post(food)
        eq("1234 567890 12345", t(R.id.tvPaymentOptionDetail))
        eq("Bank A" + "50.00", t(R.id.tvBankName) + t(R.id.tvAmount))
        eq(R.drawable.payu_credit_debit_cards, shadowOf(a.findViewById<ImageView>(R.id.ivPaymentOption).drawable).createdFromResId)
        eq(Color.GREEN, a.payButton!!.backgroundTintList!!.defaultColor)
        a.payButton!!.performClick()
        eq(food, c.currentPaymentOption)
        // With a limit of 3, the field keeps "123" of "12345", and 3 characters enable pay, as
        // MaxLengthWatcher compares length with the limit.
        c.maxLength.post(3)
        a.inputEditText.setText("12345")
        idle()
        eq("123", a.inputEditText.text.toString())
        ok(a.payButton!!.isEnabled)
        c.showTimer.post(false)
        // Once showTimer is false, enablePay true is expected to leave the button disabled.
        c.enablePay.post(true)
        ok(!a.payButton!!.isEnabled)
        c.viewState.post(ViewState(GONE, VISIBLE))
        eq(GONE, a.contentView.visibility)
        c.sheetVisible.post(true)
        eq(VISIBLE, a.transparentView!!.visibility)
        c.sheetVisible.post(false)
        // A manual layout pass should bring the overlay in line with the sheet, which is now
        // hidden.
        a.bottomSheetLayout!!.viewTreeObserver.dispatchOnGlobalLayout()
        eq(GONE, a.transparentView!!.visibility)
        c.sodexoCard.post(SodexoCardOption("1234567812345678", CardBinInfo(CardScheme.VISA), null))
        eq("1234 5678 1234 5678", t(R.id.tvPaymentOptionDetail))
        c.sodexoCard.post(SodexoCardOption("1234567812345678", null, null))
        eq("1234567812345678", t(R.id.tvPaymentOptionDetail))
    }

    @Test
    fun messagesAndTimer() {
        launch()
        c.messageVisible.post(true)
        c.message.post("Hold on")
        c.headerText.post("Paying")
        c.timer.post(30)
        eq(VISIBLE, a.messageLayout.visibility)
        eq("Hold on" + "Paying", t(R.id.messageTextView) + t(R.id.headerTextView))
        // false hides the message layout and shows the status text; null instead shows the info
        // text.
        c.showTimer.post(false)
        eq(listOf(GONE, VISIBLE), vis(a.messageLayout, a.statusTextView))
        c.showTimer.post(null)
        eq(listOf(GONE, VISIBLE), vis(a.statusTextView, a.infoTextView))
    }

    @Test
    fun ads() {
        launch(ads = AdsInformation("r1", "home"))
        val ads = a.adsViewModel!!
        ads.adsEvent.post(AdsEvent())
        val bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888)
        ads.adsImage.post(ImageDetails(DrawableType.Bitmap, bitmap))
        eq(bitmap, (a.adsImageView.drawable as BitmapDrawable).bitmap)
        // Showing an ad image is expected to record one impression carrying the request id.
        eq(listOf("r1"), api.impressions)
        ads.payuId.post("p1")
        // A payu id update should carry the request id, the payu id and the source together.
        eq(listOf("r1", "p1", "home"), api.payuIdUpdates.single().run { listOf(requestId, payuId, source) })
        // With the request id or the source missing, no further impression or update is expected,
        // so both counts stay at 1.
        ads.adsInformation.post(AdsInformation("r2", null))
        ads.payuId.post("p2")
        ads.adsInformation.post(AdsInformation(null, "home"))
        ads.adsImage.post(ImageDetails(DrawableType.Bitmap, bitmap))
        ads.payuId.post("p3")
        eq(1, api.impressions.size)
        eq(1, api.payuIdUpdates.size)
    }

    @Test
    fun offersAndReceivedValue() {
        launch()
        // InternalConfig's offer list decides: a non-empty list shows the offer text and icon and
        // is kept in offerList, while an empty one hides both.
        InternalConfig.payuOfferArrayList = arrayListOf("10% off")
        c.showOffers.post(true)
        eq(listOf(VISIBLE, VISIBLE), vis(a.offersTextView, a.offersImageView))
        eq(InternalConfig.payuOfferArrayList, a.offerList)
        InternalConfig.payuOfferArrayList = arrayListOf()
        c.showOffers.post(true)
        eq(listOf(GONE, GONE), vis(a.offersTextView, a.offersImageView))
        c.receivedValue.post("otp 1234")
        eq("otp 1234", a.receivedValue)
    }

    fun stroke(v: View?) = shadowOf(v!!.background as GradientDrawable).strokeColor

    @Test
    fun paymentForm() {
        launch()
        val f = a.supportFragmentManager.findFragmentByTag("PaymentFragment") as PaymentFragment
        // The form should take focus when it opens, prompted by PaymentViewModel's initial message
        // value.
        ok(f.primaryBorder!!.isFocused)
        // Typing fires afterTextChanged, so onInput("4111", "") runs: the secondary field gets
        // "Required" and the error stroke, while the message and result stay null and their views
        // stay hidden.
        f.primaryBorder!!.setText("4111")
        eq(listOf(GONE, VISIBLE, GONE, GONE), vis(f.primaryHint!!, f.secondaryHint!!, f.errorText!!, f.resultContainer!!))
        eq(a.getColor(R.color.payu_color_338f9dbd), stroke(f.primaryBorder))
        eq("Required", f.secondaryHint!!.text.toString())
        eq(a.getColor(R.color.payu_color_de350b), stroke(f.secondaryBorder))
        f.secondaryBorder!!.requestFocus()
        // With both fields filled, "Details entered" appears in the success colour and "4111 Ann"
        // as the result, and focus stays on the field being typed in.
        f.secondaryBorder!!.setText("Ann")
        ok(f.secondaryBorder!!.isFocused)
        eq("Details entered", f.errorText!!.text.toString())
        eq(a.getColor(R.color.payu_color_36b37e), f.errorText!!.currentTextColor)
        eq("4111 Ann", f.resultText!!.text.toString())
    }
}
