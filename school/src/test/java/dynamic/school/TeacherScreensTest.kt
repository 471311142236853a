/*
 * Robolectric tests that drive the teacher screens of MainActivity and the image-editor panels by
 * clicking views, then check the state each click leaves behind. Most clicks go through
 * ClickDispatcher, which is built around whatever the click acts on: a row binding, a dialog, a
 * Ref, a view holder, a fragment or an activity. launch() must come first. idle() must follow any
 * click that navigates or shows a dialog, before screen() or a lookup reads the result.
 * AppSettings is global, so it is reset after every test.
 */
package dynamic.school

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.puskal.merocalendar.enum_.CalendarType
import com.puskal.merocalendar.enum_.LanguageType
import dynamic.school.base.AppSettings
import dynamic.school.databinding.FragmentTeacherProfileBinding
import dynamic.school.databinding.ItemResultDispatchBinding
import dynamic.school.gyaJyoPubSch.R
import dynamic.school.ui.MainActivity
import dynamic.school.ui.teacher.mytodo.ClickDispatcher
import dynamic.school.ui.teacher.mytodo.MyToDoListFragment
import dynamic.school.ui.teacher.mytodo.TodoTodayDialogFragment
import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity
import iamutkarshtiwari.github.io.ananas.editimage.adapter.ColorListAdapter
import iamutkarshtiwari.github.io.ananas.editimage.adapter.ColorListener
import iamutkarshtiwari.github.io.ananas.editimage.fragment.TextPanelFragment
import iamutkarshtiwari.github.io.ananas.editimage.fragment.ToolPanelFragment
import iamutkarshtiwari.github.io.ananas.editimage.fragment.TwoPagePanelFragment
import iamutkarshtiwari.github.io.ananas.editimage.fragment.paint.BrushFragment
import iamutkarshtiwari.github.io.ananas.editimage.fragment.paint.PaintPanelFragment
import ja.burhanrashid52.photoeditor.GraphicViewManager
import ja.burhanrashid52.photoeditor.OnPhotoEditorListener
import ja.burhanrashid52.photoeditor.PhotoEditorView
import ja.burhanrashid52.photoeditor.RemovableGraphic
import ja.burhanrashid52.photoeditor.ViewType
import java.lang.reflect.Proxy
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.LocalDate
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TeacherScreensTest {
    /**
     * Runs the tasks queued on the main looper; fragment transactions from navigation or from
     * showing a dialog take effect only then.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume and makes it visible; the idle
     * lets the first screen attach before screen() reads it.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * The activity's primary navigation fragment is the nav host, and that host's child manager's
     * primary fragment is the destination shown now; either !! throws if none is set.
     */
    private fun MainActivity.screen() =
        supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * The to-do test expects AD and English at its first launch and then sets Nepali itself, so
     * the globals are put back after every test, whatever order the tests run in.
     */
    @After
    fun resetSettings() {
        AppSettings.isNepaliDate = false
        AppSettings.LANGUAGE_CODE = "en"
    }

    @Test
    fun myTodoCalendarFollowsSettingsAndAddOpensDialog() {
        val english = (launch().screen() as MyToDoListFragment).binding!!.calendarView
        assertEquals(CalendarType.AD to LanguageType.ENGLISH_US, english.calendarType to english.language)

        AppSettings.isNepaliDate = true
        AppSettings.LANGUAGE_CODE = "ne"
        val activity = launch()
        val binding = (activity.screen() as MyToDoListFragment).binding!!
        // Shown from a fixed day (2024-01-01, in BS 2080 Poush), so the BS date is known.
        binding.calendarView.apply { day = LocalDate.of(2024, 1, 1) }.drawMonth()
        // The grid holds blank cells and then one button per day, so its last child is the month's
        // last day; the month holding 2024-01-01 has 29 days, hence BS 2080-09-29 in Devanagari
        // digits.
        binding.calendarView.grid.children.last().performClick()
        assertEquals("२०८०-०९-२९", binding.tvSelectedDate.text)
        val month = binding.calendarView.title.text.toString()
        // Next must change the title and Previous must bring the same title back.
        binding.btnNext.performClick()
        assertNotEquals(month, binding.calendarView.title.text.toString())
        binding.btnPrevious.performClick()
        assertEquals(month, binding.calendarView.title.text.toString())

        // The dialog is shown through a fragment transaction, so it can be found by its tag only
        // after idle().
        activity.findViewById<View>(R.id.add).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("TodoTodayDialogFragment") is TodoTodayDialogFragment)
    }

    @Test
    fun smallClicks() {
        val activity = launch()
        val row = DataBindingUtil.inflate<ItemResultDispatchBinding>(activity.layoutInflater, R.layout.item_result_dispatch, null, false)
        // A new dispatcher for each click still toggles, so the selected state lives on the view:
        // the first click selects, the second clears.
        ClickDispatcher(row).onClick(row.tvTitle)
        assertTrue(row.tvTitle.isSelected)
        ClickDispatcher(row).onClick(row.tvTitle)
        assertFalse(row.tvTitle.isSelected)

        shadowOf(activity).clickMenuItem(R.id.teacherProfile)
        idle()
        val profile = DataBindingUtil.getBinding<FragmentTeacherProfileBinding>(activity.screen().requireView())!!
        profile.btnClose.performClick()
        assertEquals(View.GONE, profile.layoutDetails.visibility)

        shadowOf(activity).clickMenuItem(R.id.timeTable)
        idle()
        activity.findViewById<View>(R.id.btnBack).performClick()
        idle()
        assertEquals(R.id.teacherProfile, activity.findNavController(R.id.nav_host).currentDestination!!.id)

        // The dialog itself, and a Ref.ObjectRef holding it, must each get it dismissed; the
        // dialog is shown again in between so that the second check counts.
        val dialog = AlertDialog.Builder(activity).create().apply { show() }
        ClickDispatcher(dialog).onClick(row.root)
        assertFalse(dialog.isShowing)
        dialog.show()
        ClickDispatcher(Ref.ObjectRef<AlertDialog>().apply { element = dialog }).onClick(row.root)
        assertFalse(dialog.isShowing)
        // An empty ObjectRef has no assertion: the test only needs onClick to return without
        // throwing.
        ClickDispatcher(Ref.ObjectRef<AlertDialog>()).onClick(row.root)
    }

    @Test
    fun imageEditorClicks() {
        val editor = Robolectric.buildActivity(EditImageActivity::class.java).setup().get()
        // commitNow runs onCreateView before it returns, which the text and two-page panels need
        // for their views and lateinit fields; the paint fragments are never hosted.
        fun <F : Fragment> F.hosted() = apply {
            editor.supportFragmentManager.beginTransaction().add(android.R.id.content, this).commitNow()
        }
        // 0xFF00FF00 is a Long; toInt keeps its low 32 bits, which gives the colour int -16711936.
        val green = 0xFF00FF00.toInt()
        fun pick(type: Int, panel: Any) {
            val adapter = ColorListAdapter(longArrayOf(0xFFFF0000, 0xFF00FF00), ColorListener(type, panel))
            // Binding position 1 puts the second colour, green, on the swatch that is clicked.
            val holder = adapter.createViewHolder(FrameLayout(editor), 0).also { adapter.bindViewHolder(it, 1) }
            ClickDispatcher(holder).onClick(holder.itemView)
        }
        val text = TextPanelFragment().hosted()
        pick(20, text)
        assertEquals(green to green, text.textColor to text.inputText.currentTextColor)
        val paint = PaintPanelFragment().apply { erasing = true }
        // With no brush set, the pick must leave eraser mode on; once a brush is set, it clears
        // erasing and colours the brush's paint.
        pick(0, paint)
        assertTrue(paint.erasing)
        val brush = BrushFragment()
        paint.brush = brush
        pick(0, paint)
        assertEquals(false to green, paint.erasing to brush.paint.color)

        val panel = ToolPanelFragment().hosted()
        // The decor view serves only as the clicked view; the click must remove the panel from its
        // fragment manager.
        ClickDispatcher(panel).onClick(editor.window.decorView)
        assertFalse(panel.isAdded)
        val flipper = TwoPagePanelFragment().hosted()
        flipper.flipper.displayedChild = 1
        ClickDispatcher(flipper).onClick(flipper.flipper)
        assertEquals(0, flipper.flipper.displayedChild)

        var said = ""
        text.textListener = TextPanelFragment.Listener { words, colour -> said += "$words $colour" }
        // Empty text must still hide the panel but must not reach the listener, so only "Done"
        // with the earlier green is recorded.
        for (words in listOf("", "Done")) {
            text.inputText.setText(words)
            text.showInput(true, false, false)
            ClickDispatcher(text).onClick(text.inputText)
            assertEquals(View.GONE, text.requireView().visibility)
        }
        assertEquals("Done $green", said)

        val photo = GraphicViewManager(PhotoEditorView(editor))
        val added = View(editor).also { photo.photoEditorView.addView(it); photo.viewState.addedViews.add(it) }
        var removed = ""
        // A dynamic proxy implements the listener without writing out each method; it records only
        // onRemoveViewListener calls and returns null for every call.
        photo.onPhotoEditorListener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OnPhotoEditorListener::class.java)) { _, method, args ->
            if (method.name == "onRemoveViewListener") removed += "${args[0]} ${args[1]};"
            null
        } as OnPhotoEditorListener
        // The first click must remove the view, report TEXT with 0 once and push the view onto the
        // redo stack; the second click finds it gone and reports nothing.
        repeat(2) { ClickDispatcher(RemovableGraphic(ViewType.TEXT, photo, added)).onClick(added) }
        assertEquals("TEXT 0;", removed)
        assertNull(added.parent)
        assertEquals(added, photo.viewState.redoViews.single())

        ClickDispatcher(editor).onClick(added)
        assertTrue(editor.isFinishing)
    }
}
