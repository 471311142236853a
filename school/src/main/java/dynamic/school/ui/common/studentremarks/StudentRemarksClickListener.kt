/*
 * Click handler of the bulk-check remarks button. It shows a dialog with a single text field, and
 * pressing Save writes that text into the rows of the fragment's list adapter.
 */
package dynamic.school.ui.common.studentremarks

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import dynamic.school.ui.teacher.homeworkandassignment.homeworkdetails.classwisehwbulkcheck.*

// Asks for a remark and gives it to every listed student.
class StudentRemarksClickListener(private val fragment: ClasswiseHwBulkCheckFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val input = EditText(v.context)
        AlertDialog.Builder(v.context).setTitle("Student remarks").setView(input).setPositiveButton("Save") { _, _ ->
            fragment.bulkCheckAdapter().apply {
                // The adapter's items are read when Save is pressed, not when the dialog opens. An
                // empty entry sets remarks to the empty string, not null.
                items.forEach { it.remarks = input.text.toString() }
                notifyDataSetChanged()
            }
        }.show()
    }
}
