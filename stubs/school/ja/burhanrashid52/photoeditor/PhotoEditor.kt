// Stands in for the outside photo-editor library: its view, editor, save settings and view listener.
package ja.burhanrashid52.photoeditor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/** The picture being edited ([source]) with the views added on top of it. */
class PhotoEditorView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val source = ImageView(context).also { addView(it, LayoutParams(-1, -1)) }
}

/** The editor of one [PhotoEditorView]: [c] tracks the added views, [d] hears of removals. */
class l(val b: PhotoEditorView) {
    val c = androidx.navigation.s()
    var d: k? = null

    /** The picture as drawn in the view, with the added views on it. */
    fun e(settings: u): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(1, b.width), maxOf(1, b.height), Bitmap.Config.ARGB_8888)
        if (settings.a.a) b.draw(Canvas(bitmap)) else b.source.draw(Canvas(bitmap))
        return bitmap
    }
}

/** Save settings built from [a_2]; the second argument is an unused marker. */
class u(val a: a_2, @Suppress("UNUSED_PARAMETER") marker: Any?) {
    /** [a]: keep the added views in the saved picture. */
    class a_2 { var a = true }
}

/** The remove target of an added view [c] of kind [a] in editor [b]. */
class h_2(val a: String, val b: l?, val c: View)

/** Told the kind of a removed view and how many added views are left. */
fun interface k { fun a(kind: String, count: Int) }
