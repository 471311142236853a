/*
 * Homework network jobs written as suspend function objects that emit into a LiveData scope. One
 * loads a homework's students. The other Base64-encodes picture files and posts them. Both read
 * apiService from the view model, so it must be injected first. Both emit an error Resource
 * instead of throwing.
 */
package dynamic.school.ui.teacher.homeworkandassignment

import android.util.Base64
import androidx.lifecycle.*
import dynamic.school.data.model.teachermodel.homework.*
import dynamic.school.data.remote.ApiService
import dynamic.school.data.remote.apiresponse.Resource
import dynamic.school.ui.ResultErrorMapper
import java.io.File
import javax.inject.Inject

class HomeworkAssignmentViewModel : ViewModel() {
    @Inject lateinit var apiService: ApiService
}

class HomeworkListLoadCoroutine(val title: String, val viewModel: HomeworkAssignmentViewModel, val homeworkId: Int) :
    suspend (LiveDataScope<Resource<List<HwStudent>>>) -> Unit {
    /**
     * With title "T" and an HTTP 500 whose body is "x", the emitted message is "T: 500: x".
     */
    override suspend fun invoke(scope: LiveDataScope<Resource<List<HwStudent>>>) = try {
        scope.emit(Resource.success(viewModel.apiService.getHomeworkStudents(homeworkId)))
    } catch (e: Exception) {
        scope.emit(Resource.error("$title: ${ResultErrorMapper.toResource(e, Resource, null).message}", null))
    }
}

class HomeworkFileUploadCoroutine(val param: AssignmentCheckParam, val files: List<File>, val viewModel: HomeworkAssignmentViewModel) :
    suspend (LiveDataScope<Resource<Any>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Resource<Any>>) = try {
        // Files are read inside the try, so an unreadable file also ends as an error Resource.
        // NO_WRAP keeps each encoded string free of line breaks.
        viewModel.apiService.checkAssignment(param.copy(files = files.map { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }))
        scope.emit(Resource.success(Unit))
    } catch (e: Exception) {
        scope.emit(ResultErrorMapper.toResource(e, Resource, null))
    }
}
