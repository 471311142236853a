/*
 * Robolectric tests that drive the teacher screens against a local SchoolServer. Each test seeds
 * the server over plain HTTP and opens a destination in a fresh MainActivity. It then waits for
 * the background loads by idling the main looper and polling. Finally it checks the views and
 * reads back what the app posted.
 */
package dynamic.school

import android.app.AlertDialog.BUTTON_POSITIVE
import android.net.ConnectivityManager
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.*
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import dynamic.school.base.AppSettings
import dynamic.school.data.model.teachermodel.ExamType
import dynamic.school.databinding.FragmentHwBulkCheckBinding
import dynamic.school.gyaJyoPubSch.R
import dynamic.school.server.SchoolServer
import dynamic.school.ui.MainActivity
import dynamic.school.ui.teacher.homeworkandassignment.checkhomework.CheckHomeworkFragment
import dynamic.school.ui.teacher.homeworkandassignment.homeworkdetails.classwisehwbulkcheck.*
import dynamic.school.ui.teacher.resultsummary.*
import java.net.URL
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog

@RunWith(RobolectricTestRunner::class)
class TeacherDataJobsTest {
    private val server = SchoolServer()

    @Before
    fun start() = run { AppSettings.BASE_URL = "http://localhost:${server.start(0)}/" }

    @After
    fun stop() = server.stop()

    /**
     * With a body, enabling output makes the connection a POST, used to seed the server. Without
     * one, it is a GET that reads back what the server holds. Reading the input stream sends the
     * request, and a failing reply throws.
     */
    private fun http(path: String, body: String? = null) = URL(AppSettings.BASE_URL + path).openConnection().run {
        if (body != null) apply { doOutput = true }.getOutputStream().use { it.write(body.toByteArray()) }
        getInputStream().reader().readText()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 100 times, idling and then sleeping 30 ms after each miss, which gives a
     * condition about 3 seconds. The assertion fails if the condition never holds.
     */
    private fun await(done: () -> Boolean) = assertTrue((1..100).any { idle(); done().also { if (!it) Thread.sleep(30) } })

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Each call builds a new activity, navigates with the Int pairs as a Bundle, and returns the
     * nav host's current destination.
     */
    private fun open(destination: Int, vararg args: Pair<String, Int>) = Robolectric.buildActivity(MainActivity::class.java).setup().get().run {
        findNavController(R.id.nav_host).navigate(destination, bundleOf(*args))
        idle()
        supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
    }

    @Test
    fun resultSummarySendsCommentsAndReadsOffline() {
        http("classteacher/class", """[{"classId":7,"className":"7A"}]""")
        http("exam/types", """[{"examTypeId":1,"name":"T1"},{"examTypeId":2,"name":"T2"}]""")
        // A and B have exam type 2 in class 7, and C has type 1.
        http("exam/marks", """[{"studentId":1,"name":"A","classId":7,"examTypeId":2},
            {"studentId":2,"name":"B","classId":7,"examTypeId":2},{"studentId":3,"name":"C","classId":7,"examTypeId":1}]""")
        val fragment = open(R.id.resultSummary) as ResultSummaryFragment
        val view = fragment.requireView()
        val types = view.findViewById<ListView>(R.id.lv_exam_types)
        // Waits until both types are listed and some load has written the status line.
        await { types.count == 2 && view.text(R.id.tv_status) != "" }
        // No exam configuration was seeded, so that load's HTTP error fills the status line while
        // the class label shows 7A.
        assertEquals("7A 404: nothing kept at /exam/configuration", view.text(R.id.tv_class) + " " + view.text(R.id.tv_status))
        // Position 1 is T2, so marks are asked for class 7, exam type 2, which gives the two rows
        // A and B.
        types.performItemClick(null, 1, 0)
        await { fragment.obtainMarkAdapter().itemCount == 2 }
        (view.findViewById<RecyclerView>(R.id.rv_marks).findViewHolderForAdapterPosition(1) as ObtainMarkAdapter.Row).comment.setText("Good")
        // Only row 1, B, was given a comment before sending.
        view.click(R.id.btn_send)
        // The loading text must show at once, before the send completes.
        assertEquals("Loading…", view.text(R.id.tv_status))
        await { view.text(R.id.tv_status) == "Comments saved" }
        // The posted body holds only B, with examMasterId 2 from the clicked type.
        assertEquals("""[{"studentId":2,"examMasterId":2,"comment":"Good"}]""", http("exam/comments"))

        // Offline the exam types come from the local store, which the online list filled.
        fun examTypes() = fragment.resultSummaryViewModel().examTypeList().run { observeForever {}; Thread.sleep(300); idle(); value }
        val context = fragment.requireContext()
        // With no active network, the expected list can only come from what saveAllExamType stored
        // when the online list loaded.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(listOf(ExamType(1, "T1"), ExamType(2, "T2")), examTypes()!!.data)
        // Once the store is cleared, the load gives no value at all.
        context.getSharedPreferences("local_store", 0).edit().clear().commit()
        assertNull(examTypes())
    }

    @Test
    fun bulkCheckListsSortsAndMarks() {
        // Dan has another type and Eve another homework, so only Cat, ben and Abi should appear
        // for homework 5, type 1.
        http("homework/students", """[{"name":"Cat","rollNo":3,"username":"Ann","section":"C","type":1,"homeworkId":5},
            {"name":"ben","rollNo":2,"username":"carl","section":"B","type":1,"homeworkId":5},
            {"name":"Abi","rollNo":10,"username":"bob","section":"A","type":1,"homeworkId":5},
            {"name":"Dan","type":2,"homeworkId":5},{"name":"Eve","type":1,"homeworkId":6}]""")
        val fragment = open(R.id.hwBulkCheck, "homeworkId" to 5, "type" to 1)
        val binding = DataBindingUtil.getBinding<FragmentHwBulkCheckBinding>(fragment.requireView())!!
        val adapter = binding.rvStudents.adapter as ClasswiseHwBulkCheckAdapter
        await { adapter.itemCount == 3 }
        // Spinner positions 1 to 4 sort by name, roll number, username and section. Each order is
        // recorded as the names' first letters.
        val orders = (1..4).map { binding.spSort.setSelection(it); idle(); adapter.items.joinToString("") { it.name.take(1) } }
        // For example, by roll number ben 2, Cat 3, Abi 10 gives "bCA", and by username Ann, bob,
        // carl gives "CAb".
        assertEquals(listOf("AbC", "bCA", "CAb", "AbC"), orders)
        binding.cbAllSubmitted.isChecked = true
        binding.cbAllChecked.isChecked = true
        // Checked with no idle in between, so the check-box listeners must act synchronously.
        assertTrue(adapter.items.all { it.submitted && it.checked })
        binding.btnRemarks.performClick()
        // The remarks button opens an AlertDialog whose only view is the text field.
        val dialog = getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("Neat")
        dialog.getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(adapter.items.all { it.remarks == "Neat" })
    }

    @Test
    fun checkHomeworkUploadsSavedPicture() {
        // homeworkId 5 and studentId 9 become the fragment arguments read on submit.
        val fragment = open(R.id.checkHomework, "homeworkId" to 5, "studentId" to 9) as CheckHomeworkFragment
        val view = fragment.requireView()
        view.click(R.id.btn_edit)
        val dialog = getLatestAlertDialog()
        // Saving the untouched editor stores the blank sheet as checked_0.png.
        dialog.getButton(BUTTON_POSITIVE).performClick()
        // The closed dialog is the sign that the save has finished.
        await { !dialog.isShowing }
        view.click(R.id.btn_submit)
        await { view.text(R.id.tv_status) == "Checked files uploaded" }
        // The server returns the upload stored for this homework and student.
        val kept = JsonParser().parse(http("homework/check?homeworkId=5&studentId=9")).asJsonArray[0].asJsonObject
        // The first uploaded Base64 string must decode to exactly the bytes of the saved file.
        assertArrayEquals(fragment.checkedFiles[0].readBytes(), Base64.decode(kept["files"].asJsonArray[0].asString, 0))
    }
}
