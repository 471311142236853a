/*
 * Robolectric smoke run. It starts the local SchoolServer, points AppSettings at it, then opens
 * each teacher screen through the activity's menu handling and prints the destination that
 * results.
 */
package dynamic.school

import android.os.Looper
import dynamic.school.base.AppSettings
import dynamic.school.gyaJyoPubSch.R
import dynamic.school.server.SchoolServer
import dynamic.school.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** Starts the backend stand-in and the app, then opens each teacher screen from the launcher's menu. */
@RunWith(RobolectricTestRunner::class)
class SchoolStart {
    @Test
    fun start() {
        val server = SchoolServer()
        // Set before the activity is built, because each ApiService reads BASE_URL when it is
        // provided.
        AppSettings.BASE_URL = "http://localhost:${server.start(0)}/"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (id in listOf(R.id.resultSummary, R.id.hwBulkCheck, R.id.checkHomework, R.id.timeTable, R.id.teacherProfile, R.id.myTodo)) {
            activity.onOptionsItemSelected(RoboMenuItem(id))
            // Idling the main looper runs the pending navigation before the current destination is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            println("opened " + activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.primaryNavigationFragment)
        }
        server.stop()
    }
}
