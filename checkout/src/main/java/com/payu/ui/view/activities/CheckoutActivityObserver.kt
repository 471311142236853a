/*
 * Applies values published to CheckoutActivity, with each observer instance handling the one
 * stream its integer selector picks. onChanged casts the untyped value to the type that stream
 * carries, then changes the activity's views, window, progress dialog, bottom sheet or lifecycle.
 * Colors come from the SdkUiInitializer.apiLayer config when they are present and valid, and
 * otherwise from the SDK's color resources. The selector must match the stream the observer is
 * attached to, because a value of another type fails at the cast.
 */
package com.payu.ui.view.activities

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import com.payu.base.models.DrawableType
import com.payu.base.models.ErrorResponse
import com.payu.base.models.ImageDetails
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.ColorUtils
import com.payu.ui.model.utils.ViewColorBinder
import com.payu.ui.model.widgets.BottomSheetFragment

/**
 * Applies live data updates to [CheckoutActivity]; [selector] chooses which update this observer handles.
 */
class CheckoutActivityObserver(val activity: CheckoutActivity, val selector: Int): Observer<Any?> {


    /**
     * Selectors 0 to 6 each have a branch. Any other selector falls to the else branch, which
     * reads the value as a Boolean overlay toggle.
     */
    override fun onChanged(o: Any?) {
        when (selector) {

            // Selector 0 styles the toolbar, header and status bar. The back arrow and header
            // visibility change only for true, but everything after that block runs for any value,
            // including false and null.
            0 -> {
                // Casting to Boolean? lets a null value count as not true instead of throwing.
                if ((o as Boolean?) == true) {
                    var drawable =
                        activity.resources.getDrawable(R.drawable.payu_left_arrow)
                    val primaryTextColor =
                        SdkUiInitializer.apiLayer?.config?.baseTextColor
                    val colorId =
                        R.color.one_payu_baseTextColor
                    // The arrow takes the configured baseTextColor only if it is non-empty and
                    // passes ColorUtils.isValidColor, so Color.parseColor is reached only after
                    // that check. Otherwise it takes the one_payu_baseTextColor resource. SRC_IN
                    // keeps the arrow's shape and replaces its color.
                    if (!(primaryTextColor == null )
                        && !primaryTextColor.isNullOrEmpty() && ColorUtils.isValidColor(
                            primaryTextColor
                        )
                    ) drawable.colorFilter =
                        PorterDuffColorFilter(
                            Color.parseColor(
                                primaryTextColor
                            ), PorterDuff.Mode.SRC_IN
                        ) else drawable.colorFilter =
                        PorterDuffColorFilter(
                            activity.resources.getColor(
                                colorId
                            ), PorterDuff.Mode.SRC_IN
                        )
                    // Without an action bar the tinted arrow is built but never shown.
                    val actionBar = activity.supportActionBar
                    if (actionBar != null) {
                        actionBar.setHomeAsUpIndicator(drawable)
                    }
                    activity.tvTitle.visibility = View.VISIBLE
                    activity.headerDetailsView.visibility = View.VISIBLE
                    activity.headerSummaryView.visibility = View.VISIBLE
                    activity.headerSeparatorView.visibility = View.VISIBLE
                }
                // The toolbar layout is made visible only when the activity has one.
                val toolbarLayout = activity.rlToolbar
                if (toolbarLayout != null) {
                    toolbarLayout.setVisibility(View.VISIBLE)
                }
                val primaryColor =
                    SdkUiInitializer.apiLayer?.config?.primaryColor
                val primaryColorId: Int = R.color.one_payu_colorPrimary
                // The toolbar and header share one background source: the configured primary
                // color, or else the one_payu_colorPrimary resource.
                ViewColorBinder.applyBackgroundColor(activity, toolbarLayout, primaryColor, primaryColorId)
                ViewColorBinder.applyBackgroundColor(activity, activity.rlHeader, primaryColor, primaryColorId)
                val collapsingToolbarLayout =
                    activity.collapsingToolbar
                val scrimColor = SdkUiInitializer.apiLayer?.config?.primaryColor
                // The collapsing toolbar's scrim is tinted only when the primary color is valid
                // and a scrim already exists. There is no fallback tint, so an invalid color
                // leaves the scrim unchanged.
                if (!(scrimColor == null) && !scrimColor.isNullOrEmpty() && ColorUtils.isValidColor(
                        scrimColor
                    ) && collapsingToolbarLayout != null && collapsingToolbarLayout.contentScrim != null
                ) {
                    val scrim =
                        DrawableCompat.wrap(collapsingToolbarLayout.contentScrim!!)
                    // Mutating the wrapped drawable keeps the tint from spreading to other
                    // drawables that share its constant state.
                    scrim.mutate()
                    DrawableCompat.setTint(scrim, Color.parseColor(scrimColor))
                }
                val primaryColorDark = SdkUiInitializer.apiLayer?.config?.primaryColorDark
                val darkColorId: Int = R.color.one_payu_colorPrimaryDark

                // Both branches set the same window flags, because statusBarColor only takes
                // effect when the window draws system bar backgrounds and the status bar is not
                // translucent. The branches differ only in where the color comes from.
                if (primaryColorDark == null || primaryColorDark.isEmpty() || !ColorUtils.isValidColor(
                        primaryColorDark
                    )
                ) {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    activity.window.statusBarColor = activity.resources.getColor(darkColorId)
                } else {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    activity.window.statusBarColor = Color.parseColor(primaryColorDark)
                }

                // The logo is requested only for a non-empty merchantLogoUrl. When the activity
                // has no view model, no request is made.
                if(! (SdkUiInitializer.apiLayer!!.config!!.merchantLogoUrl.isNullOrEmpty()))
                {
                    val merchantLogoUrl = SdkUiInitializer.apiLayer!!.config!!.merchantLogoUrl
                    val viewModel = activity.viewModel
                    if (merchantLogoUrl != null && viewModel != null) {
                        SdkUiInitializer.apiLayer?.getBitmapImageFormURL(merchantLogoUrl, viewModel)
                    }
                }

                val baseTextColor = SdkUiInitializer.apiLayer?.config?.baseTextColor
                val baseTextColorId: Int = R.color.one_payu_baseTextColor
                // The text and icon colors are set only when baseTextColor is non-empty. Otherwise
                // these views keep the colors they already have.
                if (!(baseTextColor == null) && !baseTextColor.isNullOrEmpty()) {
                    ViewColorBinder.applyTextColor(activity, activity.tvTitle, SdkUiInitializer.apiLayer?.config?.baseTextColor, baseTextColorId)
                    ViewColorBinder.applyTextColor(activity, activity.tvSubtitle, SdkUiInitializer.apiLayer?.config?.baseTextColor, baseTextColorId)
                    ViewColorBinder.applyTextColor(activity, activity.tvDescription, SdkUiInitializer.apiLayer?.config?.baseTextColor, baseTextColorId)
                    ViewColorBinder.applyImageTint(activity, activity.ivToolbarIcon, SdkUiInitializer.apiLayer?.config?.baseTextColor, baseTextColorId)
                    ViewColorBinder.applyImageTint(activity, activity.ivToolbarSecondaryIcon, SdkUiInitializer.apiLayer?.config?.baseTextColor, baseTextColorId)
                }
            }

            // Selector 1 sets the collapsing toolbar title and also stores it in toolbarTitle. A
            // null title is passed through to both.
            1 -> {
                val title = o as String?
                activity.collapsingToolbar?.setTitle(title)
                activity.toolbarTitle = title
            }

            // Selector 2 shows the merchant logo. Only the Bitmap and PictureDrawable types are
            // handled, and an ImageDetails of any other type leaves the view unchanged.
            2 -> {
                val imageDetails = o as ImageDetails

                val view2 = activity.findViewById<ImageView>(R.id.img_merchant_logo)
                if (view2 != null) {
                    if (imageDetails.type === DrawableType.Bitmap) {
                        view2.setImageBitmap(imageDetails.image as Bitmap)
                    } else if (imageDetails.type === DrawableType.PictureDrawable) {
                        // Picture-backed drawables are drawn through a software layer, since
                        // hardware rendering cannot replay pictures on every platform level.
                        view2.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        view2.setImageDrawable(imageDetails.image as Drawable)
                    }
                }
            }

            // Selector 3 opens a bottom sheet for the layout id it receives, which is passed as
            // the "layoutId" argument. The shown flag and the fragment reference are stored on the
            // activity so it can track the open sheet.
            3 -> {
                val layoutId: Int = o as Int
                activity.isBottomSheetShown = true
                val bottomSheet: BottomSheetFragment = BottomSheetFragment()
                val bundle = Bundle()
                bundle.putInt("layoutId", layoutId)
                bottomSheet.setArguments(bundle)
                activity.bottomSheetFragment = bottomSheet
                bottomSheet.show(activity.supportFragmentManager, "bottomSheetFragment")
            }

            // Selector 4 drives the progress dialog. For example, the first true creates, shows
            // and tints a dialog. A second true just shows the same dialog again. A false
            // dismisses it and clears the reference, so the next true builds and tints a new one.
            4 -> {
                //showProgress
                val loading : Boolean = o as (Boolean)
                if (loading) {
                    if (activity.progressDialog == null) {
                        activity.progressDialog = ProgressDialog(activity)
                        val progressDialog = activity.progressDialog

                        if (progressDialog != null) {
                            progressDialog.setMessage(
                                activity.getString(
                                    R.string.payu_please_wait
                                )
                            )
                        }

                        if (progressDialog != null) {
                            progressDialog.setCancelable(false)
                        }

                        if (progressDialog != null) {
                            progressDialog.show()
                        }

                        val accentColor =
                            SdkUiInitializer.apiLayer?.config?.primaryColorAccent

                        // The accent tint is applied only when the dialog is first created, and
                        // after show(), when the dialog's progress view can be found. A dialog
                        // shown again later keeps its earlier tint.
                        if (!accentColor.isNullOrEmpty() && ColorUtils.isValidColor(
                                accentColor
                            )
                        ) {
                            val dialogView =
                                progressDialog?.findViewById<View>(android.R.id.progress) as ProgressBar
                            dialogView.indeterminateDrawable.setColorFilter(
                                Color.parseColor(
                                    accentColor
                                ), PorterDuff.Mode.SRC_IN
                            )
                        }

                    } else {
                        val progressDialog2 = activity.progressDialog
                        if (progressDialog2 != null) {
                            progressDialog2.show()
                        }
                    }
                } else {
                    // The dialog is dismissed and dropped only while it is showing. A dialog that
                    // is not showing stays referenced and is reused by the next true.
                    val progressDialog3 = activity.progressDialog
                    if (progressDialog3 != null && progressDialog3.isShowing) {
                        progressDialog3.dismiss()
                        activity.progressDialog = null
                    }
                }
            }

            // Selector 5 reports the ErrorResponse to the checkout listener, if one is registered,
            // and then closes the activity either way.
            5 -> {
                //error
                val checkoutProListener = SdkUiInitializer.checkoutProListener
                checkoutProListener?.onError(o as ErrorResponse)
                activity.finish()
            }

            // Selector 6 closes checkout on true: it first dismisses a showing progress dialog and
            // then finishes the activity. A false value does nothing.
            6 -> {
                val loading : Boolean = (o as Boolean)
                if (loading) {
                    val progressDialog = activity.progressDialog
                    if (progressDialog?.isShowing == true) {
                        progressDialog.dismiss()
                        activity.progressDialog = null
                    }
                    activity.finish()
                }
            }

            else -> {
                // Every other selector toggles the overlay: true hides it and false shows it.
                // Nothing changes when the activity has no overlay.
                val loading : Boolean = (o as Boolean)
                if (loading) {
                    activity.rlOverlay?.setVisibility(View.GONE)
                } else {
                    activity.rlOverlay?.setVisibility(View.VISIBLE)
                }
            }
        }
    }
}
