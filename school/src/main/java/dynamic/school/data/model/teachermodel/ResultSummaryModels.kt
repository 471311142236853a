/*
 * Request and response shapes of the result-summary calls, converted by Gson under these field
 * names.
 */
package dynamic.school.data.model.teachermodel

data class AddExamCommentParam(val studentId: Int, val examMasterId: Int, val comment: String?)

data class GetObtainMarkParam(val classId: Int, val examTypeId: Int)

data class ClassTeacherClass(val classId: Int, val className: String)

data class ExamConfiguration(val name: String, val value: String)

data class ExamType(val examTypeId: Int, val name: String)

/**
 * comment is var because the comment box in ObtainMarkAdapter writes into it.
 */
data class ObtainMark(val studentId: Int, val name: String, val obtainMark: Double, var comment: String?)
