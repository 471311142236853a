/*
 * A string callback that accepts any value and does nothing.
 */
package dynamic.school.ui.teacher.homeworkandassignment.homeworkdetails.classwisehwbulkcheck

object ClasswiseHwBulkCheckFragmentEmptyCallback : (String) -> Unit {
    override fun invoke(s: String) {

    }
}
