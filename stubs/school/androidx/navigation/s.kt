// Stands in for the photo editor's view state (named like this in the editor library's build).
package androidx.navigation

import android.view.View
import java.util.Stack

/** [c]: added views on the picture, [d]: removed views kept for redo. */
class s {
    val c = mutableListOf<View>()
    val d = Stack<View>()

    fun q() = c.size
}
