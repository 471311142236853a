/*
 * Loads the exam type list and chooses its source by network state: the remote API when connected,
 * otherwise the local store. The result is emitted into the LiveData scope as a success resource.
 */
package dynamic.school.ui.teacher.resultsummary

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.LiveDataScope
import dynamic.school.MyApp
import dynamic.school.data.remote.apiresponse.Resource
import dynamic.school.ui.ResultErrorMapper

class ExamTypeListContinuation(
    private val viewModel: ResultSummaryViewModel,
    private val scope: LiveDataScope<Resource<Any>>
) {
    suspend operator fun invoke() {
        try {
            val connectivityManager =
                MyApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
            // A missing active network counts as offline, so null network info also takes the
            // local path.
            val isConnected: Boolean = activeNetwork?.isConnected == true

            if (!isConnected) {
                // Offline: fall back to the locally stored exam types
                val result = viewModel.localApiService.getAllExamType()
                // When the local store returns null, nothing is emitted, so observers receive no
                // value for this call.
                if (result != null) {
                    scope.emit(Resource.success(result))
                }
            } else {
                val result = viewModel.apiService.getExamTypeList()
                scope.emit(Resource.success(result))
            }
        } catch (e: Exception) {
            scope.emit(ResultErrorMapper.toResource(e, Resource, null))
        }
    }
}
