// Stands in for the photo-editor library's inner parts behind an added view's remove button: the
// added view, the editor's view manager and its view state (the library keeps these to itself).
package ja.burhanrashid52.photoeditor

import android.view.View
import java.util.Stack

/** An added view [rootView] of kind [viewType], kept by [graphicManager]. */
class RemovableGraphic(val viewType: ViewType, val graphicManager: GraphicViewManager?, val rootView: View)

/** The views added on [photoEditorView], with the listener told of their removal. */
class GraphicViewManager(val photoEditorView: PhotoEditorView) {
    val viewState = AddedViewsState()
    var onPhotoEditorListener: OnPhotoEditorListener? = null
}

/** [addedViews]: added views on the picture, [redoViews]: removed views kept for redo. */
class AddedViewsState {
    val addedViews = mutableListOf<View>()
    val redoViews = Stack<View>()

    fun addedViewsCount() = addedViews.size
}
