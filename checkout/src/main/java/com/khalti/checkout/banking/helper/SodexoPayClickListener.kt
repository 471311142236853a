/*
 * Click handler that hands its SodexoCardOption to the activity's CheckoutViewModel as the current
 * payment option; nothing happens while checkoutViewModel is still null.
 */
package com.khalti.checkout.banking.helper

import android.view.View
import com.payu.base.models.SodexoCardOption
import com.payu.ui.view.activities.CheckoutActivity

/** The Sodexo pay button: pays with its card. */
class SodexoPayClickListener(private val activity: CheckoutActivity, private val option: SodexoCardOption) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.checkoutViewModel?.handlePaymentOption(option)
    }
}
