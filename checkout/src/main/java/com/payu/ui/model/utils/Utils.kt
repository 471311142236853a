/*
 * Colour and view helpers for the checkout theme: a configured colour string is used when it
 * parses, otherwise a colour resource is used, and GlobalLayoutListener ties an overlay's
 * visibility to a bottom sheet.
 */
package com.payu.ui.model.utils

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.payu.ui.model.models.ViewState
import kotlin.jvm.internal.Ref

object ColorUtils {
    /**
     * null is rejected up front; Color.parseColor throws IllegalArgumentException on anything it
     * cannot read, such as "#12" or "", and runCatching turns that into false.
     */
    fun isValidColor(color: String?) = color != null && runCatching { Color.parseColor(color) }.isSuccess
}

object ViewColorBinder {
    /**
     * Example: "#00FF00" gives opaque green, while "#12" falls back to the colour resource
     * colorId.
     */
    private fun color(context: Context, color: String?, colorId: Int) =
        if (ColorUtils.isValidColor(color)) Color.parseColor(color) else ContextCompat.getColor(context, colorId)

    fun applyBackgroundColor(context: Context, view: View?, color: String?, colorId: Int) =
        view?.setBackgroundColor(color(context, color, colorId))

    fun applyTextColor(context: Context, view: TextView?, color: String?, colorId: Int) =
        view?.setTextColor(color(context, color, colorId))

    /**
     * SRC_IN keeps the image's shape and alpha and replaces its colours.
     */
    fun applyImageTint(context: Context, view: ImageView?, color: String?, colorId: Int) =
        view?.setColorFilter(color(context, color, colorId), PorterDuff.Mode.SRC_IN)

    fun setButtonBackgroundColor(context: Context, button: Button?, color: String?, colorId: Int) {
        // A tint list recolours the button's own background drawable instead of replacing it, so
        // the button keeps its shape.
        button?.backgroundTintList = ColorStateList.valueOf(color(context, color, colorId))
    }

    /**
     * There is no fallback here: an unreadable colour leaves the current text colour as it is.
     */
    fun setButtonTextColor(button: Button?, color: String?) {
        if (ColorUtils.isValidColor(color)) button?.setTextColor(Color.parseColor(color))
    }

    fun openWebPage(url: String?, iconRes: Int, activity: Activity) {
        // Each call creates a new WebView and dialog; a null url shows the dialog with nothing
        // loaded.
        val webView = WebView(activity)
        url?.let { webView.loadUrl(it) }
        AlertDialog.Builder(activity).setIcon(iconRes).setView(webView).show()
    }

    fun applyViewState(context: Context, contentView: View?, bottomSheet: View?, state: ViewState) {
        contentView?.visibility = state.content
        bottomSheet?.visibility = state.sheet
    }
}

/** Keeps the overlay shown exactly while the bottom sheet is shown; stores itself in [ref]. */
class GlobalLayoutListener(
    ref: Ref.ObjectRef<ViewTreeObserver.OnGlobalLayoutListener>,
    private val bottomSheet: View?,
    private val overlay: View?
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Writing this into ref during construction lets whoever holds the Ref reach the listener
     * without a separate assignment.
     */
    init {
        ref.element = this
    }

    override fun onGlobalLayout() {
        // isShown is false when the sheet or any ancestor is not visible or not attached; a null
        // sheet hides the overlay.
        overlay?.visibility = if (bottomSheet?.isShown == true) View.VISIBLE else View.GONE
    }
}
