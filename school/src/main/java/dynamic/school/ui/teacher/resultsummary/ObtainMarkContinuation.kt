/*
 * Requests obtained marks from the remote API for the parameters given at construction and emits
 * the result, or a mapped error, into the LiveData scope each time it is invoked.
 */
package dynamic.school.ui.teacher.resultsummary

import androidx.lifecycle.LiveDataScope
import dynamic.school.data.model.teachermodel.GetObtainMarkParam
import dynamic.school.data.remote.apiresponse.Resource
import dynamic.school.ui.ResultErrorMapper

class ObtainMarkContinuation(
    private val viewModel: ResultSummaryViewModel,
    private val obtainMarkParam: GetObtainMarkParam,
    private val scope: LiveDataScope<Resource<Any>>
) {
    suspend operator fun invoke() {
        try {
            val result = viewModel.apiService.getObtainMark(obtainMarkParam)
            scope.emit(Resource.success(result))
        } catch (e: Exception) {
            scope.emit(ResultErrorMapper.toResource(e, Resource, null))
        }
    }
}
