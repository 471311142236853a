/*
 * Fetches the exam configuration from the remote API and emits it as a success resource into the
 * scope when invoked.
 */
package dynamic.school.ui.teacher.resultsummary

import androidx.lifecycle.LiveDataScope
import dynamic.school.data.remote.apiresponse.Resource
import dynamic.school.ui.ResultErrorMapper

class ExamConfigurationContinuation(
    private val viewModel: ResultSummaryViewModel,
    private val scope: LiveDataScope<Resource<Any>>
) {
    suspend operator fun invoke() {
        try {
            val result = viewModel.apiService.getExamConfiguration()
            scope.emit(Resource.success(result))
        } catch (e: Exception) {
            // Exceptions are emitted as a mapped error resource instead of being rethrown.
            scope.emit(ResultErrorMapper.toResource(e, Resource, null))
        }
    }
}
