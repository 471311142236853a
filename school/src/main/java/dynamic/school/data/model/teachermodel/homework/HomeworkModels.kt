/*
 * Shapes of the homework-check request and of a student row.
 */
package dynamic.school.data.model.teachermodel.homework

// files: the checked pictures, Base64 PNG.
data class AssignmentCheckParam(val homeworkId: Int, val studentId: Int, val files: List<String> = listOf())

/**
 * submitted, checked and remarks are var, so the bulk-check controls can change rows in place.
 */
data class HwStudent(
    val name: String,
    val rollNo: Int,
    val username: String,
    val section: String,
    val type: Int,
    var submitted: Boolean,
    var checked: Boolean,
    var remarks: String?
)
