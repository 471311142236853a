// Stands in for the outside image-editor library's paint panel and brush.
package iamutkarshtiwari.github.io.ananas.editimage.fragment.paint

import android.graphics.Paint
import androidx.fragment.app.Fragment

/** The paint panel; [brush] is its brush, or null when none is set. */
class PaintPanelFragment : Fragment() {
    var brush: Fragment? = null
    var erasing = false

    /** Leaves eraser mode, so strokes paint again. */
    fun stopEraser() {
        erasing = false
    }
}

/** The brush: [applyBrushColor] applies [brushColor] to its [paint]. */
class BrushFragment : Fragment() {
    var brushColor = 0
    val paint = Paint()

    fun applyBrushColor() {
        paint.color = brushColor
    }
}
