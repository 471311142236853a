/*
 * Renders the photo editor's canvas to a bitmap with default save settings, hands it to the
 * callback, then closes the dialog.
 */
package dynamic.school.ui.teacher.homeworkandassignment.checkhomework

import android.app.AlertDialog
import android.graphics.Bitmap
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.SaveSettings

class PhotoEditorSaveCoroutine(
    private val onEdited: (Bitmap) -> Unit,
    private val photoEditor: PhotoEditor,
    private val dialog: AlertDialog
) {
    suspend operator fun invoke() {
        onEdited(
            photoEditor.saveAsBitmap(
                SaveSettings.Builder().build()
            )
        )
        // Runs only after the callback returns, so an exception from saving or the callback leaves
        // the dialog open.
        dialog.dismiss()
    }
}
