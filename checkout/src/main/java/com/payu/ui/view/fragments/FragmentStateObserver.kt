/*
 * Applies one observed string to a PaymentFragment's views, with kind choosing the part it drives:
 * 0 a success message plus a focus request, 1 a result panel, 2 the primary field's validation
 * state, and any other value the secondary field's. For the two field kinds, null means valid and
 * gives a neutral border with a hidden hint. Any non-null string, even an empty one, is treated as
 * an error and gets a red border.
 */
package com.payu.ui.view.fragments

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.payu.ui.R

internal class FragmentStateObserver(private val fragment: PaymentFragment, private val kind: Int) :
    Observer<String?> {
    override fun onChanged(value: String?) {
        when (kind) {
            0 -> {
                // A non-empty value is shown in green below the input; context!! throws if the
                // fragment is detached.
                if (!value.isNullOrEmpty()) {
                    fragment.inputContainer
                        ?.setBackgroundResource(R.drawable.payu_rounded_corner_image_for_edittext)
                    fragment.errorText?.text = value
                    fragment.errorText?.visibility = View.VISIBLE
                    fragment.errorText?.setTextColor(
                        ContextCompat.getColor(fragment.context!!, R.color.payu_color_36b37e)
                    )
                } else {
                    fragment.errorText?.visibility = View.GONE
                }
                // Runs for every value, including empty ones; focus is requested only while the
                // view model reports focusHandled as false, not when the view model is null.
                fragment.focusTarget?.let { if (fragment.viewModel?.focusHandled == false) it.requestFocus() }
            }

            // A null or empty value leaves the result panel as it was, since nothing here hides
            // it.
            1 -> if (!value.isNullOrEmpty()) {
                fragment.resultContainer?.visibility = View.VISIBLE
                fragment.resultText?.text = value
            }

            2 -> if (value == null) {
                fragment.requireContext()
                    .run {
                        // mutate() gives this view its own drawable state, so the 3px stroke does
                        // not change other views that share the background; a background that is
                        // not a GradientDrawable throws.
                        fragment.primaryBorder?.background?.let {
                            (it as GradientDrawable).mutate()
                            it.setStroke(3, ContextCompat.getColor(this, R.color.payu_color_338f9dbd))
                        }
                    }
                fragment.primaryHint?.visibility = View.GONE
            } else {
                fragment.requireContext()
                    .run {
                        fragment.primaryBorder?.background?.let {
                            (it as GradientDrawable).mutate()
                            it.setStroke(3, ContextCompat.getColor(this, R.color.payu_color_de350b))
                        }
                    }
                fragment.primaryHint?.visibility = View.VISIBLE

                // The hint shows the string itself, so an empty value gives a visible but blank
                // hint.
                fragment.primaryHint?.text = value
            }

            else -> if (value == null) {
                fragment.requireContext()
                    .run {
                        fragment.secondaryBorder?.background?.let {
                            (it as GradientDrawable).mutate()
                            it.setStroke(3, ContextCompat.getColor(this, R.color.payu_color_338f9dbd))
                        }
                    }
                fragment.secondaryHint?.visibility = View.GONE
            } else {
                fragment.requireContext()
                    .run {
                        fragment.secondaryBorder?.background?.let {
                            (it as GradientDrawable).mutate()
                            it.setStroke(3, ContextCompat.getColor(this, R.color.payu_color_de350b))
                        }
                    }
                fragment.secondaryHint?.visibility = View.VISIBLE
                fragment.secondaryHint?.text = value
            }
        }
    }
}
