/*
 * Sends the exam comment parameters given at construction to the remote API and reports the
 * outcome into the LiveData scope, emitting either success or a mapped error resource.
 */
package dynamic.school.ui.teacher.resultsummary

import androidx.lifecycle.LiveDataScope
import dynamic.school.data.model.teachermodel.AddExamCommentParam
import dynamic.school.data.remote.apiresponse.Resource
import dynamic.school.ui.ResultErrorMapper

class AddExamCommentContinuation(
    private val viewModel: ResultSummaryViewModel,
    private val examParams: List<AddExamCommentParam>,
    private val scope: LiveDataScope<Resource<Any>>
) {
    suspend operator fun invoke() {
        try {
            viewModel.apiService.addExamCommentParam(examParams)
            // Emits Unit, not the call's return value.
            scope.emit(Resource.success(Unit))
        } catch (e: Exception) {
            scope.emit(ResultErrorMapper.toResource(e, Resource, null))
        }
    }
}
