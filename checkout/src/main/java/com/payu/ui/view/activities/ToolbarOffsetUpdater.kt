/*
 * Switches the CheckoutActivity header between a collapsed and an expanded look for one app bar
 * scroll position, then fades the title and resizes the back icon. Each instance holds a single
 * vertical offset and is run once. The offset is compared with the app bar's total scroll range
 * twice: first against a 90% threshold that sets title, logo and subtitle state, then as a
 * collapsed fraction that sets title alpha and back icon size. Colors come from the SDK config's
 * base text color when it parses, otherwise from resources.
 */
package com.payu.ui.view.activities

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.appbar.AppBarLayout
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.ColorUtils
import kotlin.math.abs
import kotlin.math.roundToInt

internal class ToolbarOffsetUpdater(
    private val verticalOffset: Int,
    private val appBarLayout: AppBarLayout,
    private val context: CheckoutActivity
) : Runnable {
    override fun run() {
        // Collapsed once the offset passes 90% of the range: with a range of 200, an offset of
        // -190 gives 190 > 180 and takes this branch, while -180 does not.
        if (abs(verticalOffset) > appBarLayout.totalScrollRange * 0.9) {
            val expandedTitle = context.titleTextView?.text

            if (!SdkUiInitializer.apiLayer?.config?.baseTextColor.isNullOrEmpty()) {
                if (ColorUtils.isValidColor(SdkUiInitializer.apiLayer?.config?.baseTextColor))
                    context.collapsingToolbar?.setCollapsedTitleTextColor(
                        Color.parseColor(
                            SdkUiInitializer.apiLayer?.config?.baseTextColor
                        )
                    )
            }


            // The expanded title is appended after titleText, so the collapsed bar shows both
            // texts.
            context.collapsingToolbar?.title = context.titleText.plus(" ").plus(
                expandedTitle
            )
            context.logoImage?.visibility = View.VISIBLE
            context.logoImage?.let { logo ->
                (logo.layoutParams as LinearLayout.LayoutParams).apply {
                    // While collapsed the logo is flush at the end with a 4dp start gap;
                    // reassigning layoutParams makes the view lay out again.
                    marginEnd =
                        logo.resources.getDimension(R.dimen.payu_dimen_0dp).toInt()
                    marginStart =
                        logo.resources.getDimension(R.dimen.payu_dimen_4dp).toInt()
                    logo.layoutParams = this
                }
            }
            context.subtitleText?.visibility = View.GONE

            // Tint the logo with the configured text color, or the default one if it is missing or invalid
            val logoImage = context.logoImage
            val baseTextColor = SdkUiInitializer.apiLayer?.config?.baseTextColor
            if (!baseTextColor.isNullOrEmpty()) {
                if (ColorUtils.isValidColor(baseTextColor))
                    // The one-argument overload tints with SRC_ATOP, whereas the fallbacks use
                    // SRC_IN; logoImage!! throws if the logo view is null, unlike the safe calls
                    // above.
                    logoImage!!.setColorFilter(Color.parseColor(baseTextColor))
                else
                    logoImage!!.setColorFilter(
                        context.resources.getColor(R.color.one_payu_baseTextColor),
                        PorterDuff.Mode.SRC_IN
                    )
            } else {
                logoImage!!.setColorFilter(
                    context.resources.getColor(R.color.one_payu_baseTextColor),
                    PorterDuff.Mode.SRC_IN
                )
            }


        } else {
            // The expanded state shows only titleText, hides the logo but keeps its space, and
            // pulls it in with a negative end margin.
            context.collapsingToolbar?.title = context.titleText
            if (!SdkUiInitializer.apiLayer?.config?.baseTextColor.isNullOrEmpty()) {
                if (ColorUtils.isValidColor(SdkUiInitializer.apiLayer?.config?.baseTextColor))
                    context.collapsingToolbar?.setExpandedTitleColor(
                        Color.parseColor(SdkUiInitializer.apiLayer?.config?.baseTextColor)
                    )
            }
            context.logoImage?.visibility = View.INVISIBLE
            context.logoImage?.let { logo ->
                (logo.layoutParams as LinearLayout.LayoutParams).apply {
                    marginEnd =
                        logo.resources.getDimension(R.dimen.payu_ck_right_padding_negative)
                            .toInt()
                    marginStart =
                        logo.resources.getDimension(R.dimen.payu_dimen_0dp).toInt()
                    logo.layoutParams = this
                }
            }

            // Subtitle and secondary logo reappear only when items is non-empty; null or empty
            // hides both.
            if (!context.items.isNullOrEmpty()) {
                context.subtitleText?.visibility = View.VISIBLE
                context.secondaryLogo?.visibility = View.VISIBLE
            } else {
                context.subtitleText?.visibility = View.GONE
                context.secondaryLogo?.visibility = View.GONE
            }
        }
        // Fraction of the app bar that is collapsed
        val alpha = abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
        when {
            // Checked first, so exactly 0.15 lands here; at 0.95 the title alpha is (1 - 0.95) *
            // 0.35 = 0.0175.
            alpha in 0.15f..1.0f -> {
                context.titleTextView?.apply {
                    if (visibility != View.VISIBLE) visibility = View.VISIBLE
                    this.alpha = (1 - alpha) * 0.35f
                }
                context.backImage?.apply {
                    requestLayout()
                    if (alpha < 1.0f) {
                        // The icon shrinks linearly: an iconSize of 48 gives 24 at 0.5 and 2.4,
                        // rounded to 2, at 0.95; at exactly 1.0 the last size is kept.
                        val alphaValue = context.iconSize - (context.iconSize * alpha)
                        val existingParams = layoutParams
                        existingParams.height = alphaValue.roundToInt()
                        existingParams.width = alphaValue.roundToInt()
                    }

                }
            }

            // Full opacity is restored, but the icon size is reset only at exactly 0, so fractions
            // between 0 and 0.15 leave it unchanged.
            alpha in 0.0f..0.15f -> {
                context.titleTextView?.alpha = 1f
                context.backImage?.apply {
                    this.alpha = 1f
                    if (alpha == 0.0f) {
                        val existingParams = layoutParams
                        // layoutParams is reassigned only when the height differs, which avoids a
                        // layout request on every fully expanded offset.
                        if (existingParams.height != context.iconSize.toInt()) {
                            existingParams.height = context.iconSize.toInt()
                            existingParams.width = context.iconSize.toInt()
                            layoutParams = existingParams
                        }
                    }

                }
            }
        }
    }
}
