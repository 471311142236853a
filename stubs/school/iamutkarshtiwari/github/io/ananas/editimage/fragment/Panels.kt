// Stands in for the outside image-editor library's panel fragments.
package iamutkarshtiwari.github.io.ananas.editimage.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment

/** A tool panel; [backToMain] closes it and goes back to the editor's main menu. */
class ToolPanelFragment : Fragment() {
    fun backToMain() {
        parentFragmentManager.beginTransaction().remove(this).commitNow()
    }
}

/** A two-page panel flipped by [flipper]. */
class TwoPagePanelFragment : Fragment() {
    lateinit var flipper: ViewFlipper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        ViewFlipper(inflater.context).also { flipper = it }.apply {
            repeat(2) { addView(TextView(context).apply { text = "${it + 1}" }) }
        }
}

/** The text panel: [inputText] in [textColor]; done text goes to [textListener]. */
class TextPanelFragment : Fragment() {
    lateinit var inputText: EditText
    lateinit var inputMethodManager: InputMethodManager
    var textColor = -1
    var textListener: Listener? = null

    fun interface Listener { fun onTextDone(text: String, color: Int) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        inputMethodManager = inflater.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return EditText(inflater.context).also { inputText = it }
    }

    /** Shows or hides the panel, focuses the input and opens the keyboard. */
    fun showInput(visible: Boolean, focus: Boolean, keyboard: Boolean) {
        requireView().visibility = if (visible) View.VISIBLE else View.GONE
        if (focus) inputText.requestFocus() else inputText.clearFocus()
        if (keyboard) inputMethodManager.showSoftInput(inputText, 0)
    }
}
