// Stands in for the outside image-editor library's paint panel and brush.
package iamutkarshtiwari.github.io.ananas.editimage.fragment.paint

import android.graphics.Paint
import androidx.fragment.app.Fragment

/** The paint panel; [x0] is its brush, or null when none is set. */
class a_2 : Fragment() {
    var x0: Fragment? = null
    var erasing = false

    /** Leaves eraser mode, so strokes paint again. */
    fun y0() {
        erasing = false
    }
}

/** The brush: [C0] applies colour [u0] to its [paint]. */
class d_2 : Fragment() {
    var u0 = 0
    val paint = Paint()

    fun C0() {
        paint.color = u0
    }
}
