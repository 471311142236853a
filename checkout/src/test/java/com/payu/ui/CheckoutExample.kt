/*
 * Shows the caller's minimum sequence: set SdkUiInitializer.apiLayer and checkoutProListener
 * before building CheckoutActivity, then check that setup leaves it running.
 */
package com.payu.ui

import com.payu.base.models.*
import com.payu.ui.view.activities.CheckoutActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The caller's part: hand in the payment core and a listener, then launch. */
@RunWith(RobolectricTestRunner::class)
class CheckoutExample {
    @Test
    fun launch() {
        SdkUiInitializer.apiLayer = StandInApiLayer(CheckoutConfig("#FFFFFF", "#00796B", "#004D40", "#FFC107"))
        SdkUiInitializer.checkoutProListener = object : CheckoutListener {
            override fun onError(errorResponse: ErrorResponse) = println("checkout error")
        }
        // isFinishing false means no error path closed the screen during create, start and resume.
        assertFalse(Robolectric.buildActivity(CheckoutActivity::class.java).setup().get().isFinishing)
    }
}
