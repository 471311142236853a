/*
 * Uploads the fragment's checked files for an assignment check. It runs an upload block inside a
 * LiveData builder and sends the emitted results to a result observer tied to the fragment's view
 * lifecycle.
 */
package dynamic.school.ui.teacher.homeworkandassignment.checkhomework

import dynamic.school.data.model.teachermodel.homework.AssignmentCheckParam
import dynamic.school.ui.teacher.homeworkandassignment.HomeworkFileUploadCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubmitCheckedFilesCoroutine(
    private val fragment: CheckHomeworkFragment,
    private val param: AssignmentCheckParam
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val dispatcher = Dispatchers.Main
        // The list reference is read once here, before the coroutine is launched.
        val checkedFiles = fragment.checkedFiles

        // The Main dispatcher is needed because LiveData.observe must be called on the main
        // thread.
        scope.launch(dispatcher) {
            // With a 5000 ms timeout, the builder block keeps running that long after the last
            // observer goes inactive, and is cancelled if none returns.
            androidx.lifecycle.liveData(
                kotlin.coroutines.EmptyCoroutineContext,
                5000L,
                HomeworkFileUploadCoroutine(
                    param,
                    checkedFiles,
                    fragment.viewModel
                ),
            )
                .observe(
                    fragment.viewLifecycleOwner,
                    CheckHomeworkResultObserver(fragment, 0)
                )
        }
    }
}
