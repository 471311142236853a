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

/** A tool panel; [z0] closes it and goes back to the editor's main menu. */
class l : Fragment() {
    fun z0() {
        parentFragmentManager.beginTransaction().remove(this).commitNow()
    }
}

/** A two-page panel flipped by [j0]. */
class r : Fragment() {
    lateinit var j0: ViewFlipper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        ViewFlipper(inflater.context).also { j0 = it }.apply {
            repeat(2) { addView(TextView(context).apply { text = "${it + 1}" }) }
        }
}

/** The text panel: input [x0] in colour [z0]; done text goes to listener [A0]. */
class s : Fragment() {
    lateinit var x0: EditText
    lateinit var y0: InputMethodManager
    var z0 = -1
    var A0: Listener? = null

    fun interface Listener { fun d(text: String, color: Int) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        y0 = inflater.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return EditText(inflater.context).also { x0 = it }
    }

    /** Shows or hides the panel ([a]), focuses the input ([b]) and opens the keyboard ([c]). */
    fun A0(a: Boolean, b: Boolean, c: Boolean) {
        requireView().visibility = if (a) View.VISIBLE else View.GONE
        if (b) x0.requestFocus() else x0.clearFocus()
        if (c) y0.showSoftInput(x0, 0)
    }
}
