/*
 * A payment form that checks both fields again on every change. Each edit calls
 * PaymentViewModel.onInput, which sets per-field errors, a message and a combined result, and
 * FragmentStateObserver applies them to the view by list position. The view model is scoped to the
 * fragment, and the observers follow the view lifecycle.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.payu.ui.R

/** The payment form: a primary and a secondary field, checked as the user types. */
class PaymentFragment : Fragment(), TextWatcher {
    var viewModel: PaymentViewModel? = null
    /**
     * Looks the view up on every access, so these are null before onCreateView and after the view
     * is destroyed.
     */
    private fun <T : View> v(id: Int) = view?.findViewById<T>(id)
    val inputContainer get() = v<View>(R.id.inputContainer)
    val errorText get() = v<TextView>(R.id.errorText)
    val resultContainer get() = v<View>(R.id.resultContainer)
    val resultText get() = v<TextView>(R.id.resultText)
    val primaryBorder get() = v<EditText>(R.id.primaryBorder)
    val primaryHint get() = v<TextView>(R.id.primaryHint)
    val secondaryBorder get() = v<EditText>(R.id.secondaryBorder)
    val secondaryHint get() = v<TextView>(R.id.secondaryHint)
    val focusTarget get() = primaryBorder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.payu_fragment_payment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so its state survives a configuration change along with the
        // fragment.
        val vm = ViewModelProvider(this).get(PaymentViewModel::class.java)
        viewModel = vm
        listOf(vm.message, vm.result, vm.primaryError, vm.secondaryError)
            .forEachIndexed { i, data -> data.observe(viewLifecycleOwner, FragmentStateObserver(this, i)) }
        // The fragment watches both fields, so a keystroke in either one checks both again.
        primaryBorder?.addTextChangedListener(this)
        secondaryBorder?.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        viewModel?.onInput(primaryBorder?.text.toString(), secondaryBorder?.text.toString())
    }
}

class PaymentViewModel : ViewModel() {
    var focusHandled = false
    // Starts set (to no message) so the form asks for focus once it opens.
    val message = MutableLiveData<String?>(null)
    val result = MutableLiveData<String?>()
    val primaryError = MutableLiveData<String?>()
    val secondaryError = MutableLiveData<String?>()

    /** Each field is required (null error means valid); both filled give the message and result. */
    fun onInput(primary: String, secondary: String) {
        focusHandled = true
        // isBlank counts text made only of whitespace as missing.
        primaryError.value = if (primary.isBlank()) "Required" else null
        secondaryError.value = if (secondary.isBlank()) "Required" else null
        val done = primary.isNotBlank() && secondary.isNotBlank()
        message.value = if (done) "Details entered" else null
        // Example: ("4111", "") gives secondaryError "Required" with a null message and result;
        // ("4111", "Ann") gives "Details entered" and "4111 Ann". The input is not trimmed.
        result.value = if (done) "$primary $secondary" else null
    }
}
