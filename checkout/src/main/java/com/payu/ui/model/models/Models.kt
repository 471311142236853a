/*
 * Plain value holders that the view models post through LiveData to the checkout screen's
 * observers; none has behaviour of its own.
 */
package com.payu.ui.model.models

import androidx.fragment.app.Fragment

class FragmentRequest(val fragment: Fragment, val tag: String?, val addToBackStack: Boolean)

class ResourceMessage(val message: String?, val iconRes: Int)

class AdsEvent

/** Visibilities (View.VISIBLE, View.GONE...) for the content and the bottom sheet. */
class ViewState(val content: Int, val sheet: Int)
