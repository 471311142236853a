/*
 * Retrofit description of the school backend. Each suspend call makes one HTTP request against the
 * base URL given to the builder and returns the Gson-parsed body. A non-2xx reply throws
 * HttpException.
 */
package dynamic.school.data.remote

import dynamic.school.data.model.teachermodel.*
import dynamic.school.data.model.teachermodel.homework.AssignmentCheckParam
import dynamic.school.data.model.teachermodel.homework.HwStudent
import retrofit2.http.*

interface ApiService {
    @GET("classteacher/class") suspend fun getClassForClassTeacher(): List<ClassTeacherClass>

    @GET("exam/configuration") suspend fun getExamConfiguration(): List<ExamConfiguration>

    @GET("exam/types") suspend fun getExamTypeList(): List<ExamType>

    // A POST, so the search filter travels as the JSON body.
    @POST("exam/marks/search") suspend fun getObtainMark(@Body param: GetObtainMarkParam): List<ObtainMark>

    // Sends every comment in one request, as a JSON array.
    @POST("exam/comments") suspend fun addExamCommentParam(@Body params: List<AddExamCommentParam>)

    // homeworkId is added as a query parameter.
    @GET("homework/students") suspend fun getHomeworkStudents(@Query("homeworkId") homeworkId: Int): List<HwStudent>

    @POST("homework/check") suspend fun checkAssignment(@Body param: AssignmentCheckParam)
}
