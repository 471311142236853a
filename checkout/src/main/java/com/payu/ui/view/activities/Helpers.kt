/*
 * Two callbacks for the checkout sheet: ImageCallback puts a fetched payment option image into the
 * sheet, and MaxLengthWatcher turns the input field's length into CheckoutViewModel.enablePay.
 */
package com.payu.ui.view.activities

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.payu.base.models.DrawableType
import com.payu.base.models.ImageDetails
import com.payu.base.models.OnFetchImageListener
import com.payu.ui.R

/** Shows the payment option's image in the sheet [view]. */
class ImageCallback(private val view: View?) : OnFetchImageListener {
    override fun onImageGenerated(result: ImageDetails) {
        // Nothing happens when the sheet or its image view is missing.
        val image = view?.findViewById<ImageView>(R.id.ivPaymentOption) ?: return
        when (result.type) {
            // result.image must match result.type, or the cast throws ClassCastException.
            DrawableType.Bitmap -> image.setImageBitmap(result.image as Bitmap)
            DrawableType.PictureDrawable -> {
                image.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                image.setImageDrawable(result.image as Drawable)
            }
            DrawableType.Resource -> image.setImageResource(result.image as Int)
        }
    }
}

/** Asks for the pay button to be enabled exactly while the field holds [maxLength] characters. */
class MaxLengthWatcher(private val activity: CheckoutActivity, private val maxLength: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Example with maxLength 3: "12" gives false and "123" gives true; a null Editable gives
        // false.
        activity.checkoutViewModel?.enablePay?.value = s?.length == maxLength
    }
}
