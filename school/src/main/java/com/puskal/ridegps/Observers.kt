/*
 * Observers that react to network results. On success they run a callback or refill the bulk-check
 * list. On error they show the message in the screen's status line or as a toast.
 */
package com.puskal.ridegps

import android.widget.Toast
import androidx.lifecycle.Observer
import dynamic.school.data.model.teachermodel.homework.HwStudent
import dynamic.school.data.remote.apiresponse.*
import dynamic.school.ui.teacher.homeworkandassignment.homeworkdetails.classwisehwbulkcheck.*
import dynamic.school.ui.teacher.resultsummary.ResultSummaryFragment

class AddExamCommentObserver(val fragment: ResultSummaryFragment, val onSaved: (ResultSummaryFragment) -> Unit) : Observer<Resource<Any>> {
    /**
     * On success the fragment goes to onSaved. Otherwise the resource's message goes to the
     * fragment's status text.
     */
    override fun onChanged(t: Resource<Any>) = if (t.status == Status.SUCCESS) onSaved(fragment) else fragment.showMessage(t.message)
}

// Lists the loaded students whose homework is of the type.
class BulkCheckResultObserver(val fragment: ClasswiseHwBulkCheckFragment, val type: Int) : Observer<Resource<List<HwStudent>>> {
    override fun onChanged(t: Resource<List<HwStudent>>) {
        // On error the list keeps its rows, and only the message is toasted.
        if (t.status == Status.ERROR) return Toast.makeText(fragment.context, t.message, Toast.LENGTH_LONG).show()
        fragment.bulkCheckAdapter().apply {
            items.clear()
            // For example, with type 1 a loaded list of types 1, 1, 2 leaves two rows.
            items.addAll(t.data!!.filter { it.type == type })
            notifyDataSetChanged()
        }
    }
}
