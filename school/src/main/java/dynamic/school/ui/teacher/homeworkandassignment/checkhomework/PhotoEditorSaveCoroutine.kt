package dynamic.school.ui.teacher.homeworkandassignment.checkhomework

import android.app.AlertDialog
import android.graphics.Bitmap
import ja.burhanrashid52.photoeditor.l
import ja.burhanrashid52.photoeditor.u

class PhotoEditorSaveCoroutine(
    private val onEdited: (Bitmap) -> Unit,
    private val photoEditor: l,
    private val dialog: AlertDialog
) {
    suspend operator fun invoke() {
        onEdited(
            photoEditor.e(
                u(u.a_2(), null)
            )
        )
        // The dialog is closed only after onEdited returns, so it stays open if onEdited throws.
        dialog.dismiss()
    }
}
