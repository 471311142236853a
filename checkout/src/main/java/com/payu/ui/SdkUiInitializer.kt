/*
 * A process-wide holder that the caller fills before CheckoutActivity starts; values stay until
 * overwritten, and the activity's registerViewProvider sets viewProvider.
 */
package com.payu.ui

import com.payu.base.models.BaseApiLayer
import com.payu.base.models.CheckoutListener
import com.payu.ui.view.activities.CheckoutActivity

/** What the library's caller hands in before it launches CheckoutActivity. */
object SdkUiInitializer {
    var apiLayer: BaseApiLayer? = null
    var checkoutProListener: CheckoutListener? = null
    var viewProvider: CheckoutActivity? = null
}
