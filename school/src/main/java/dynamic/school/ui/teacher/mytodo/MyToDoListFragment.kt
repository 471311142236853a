/*
 * Shows a teacher's to-do screen made of a month calendar and a list of to-do items. The
 * calendar's date system and language come from AppSettings when the view is created. Picking a
 * date writes that date's label into a text view. The toolbar's add action and the previous and
 * next buttons are wired to dispatcher objects instead of inline listeners.
 */
package dynamic.school.ui.teacher.mytodo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import dynamic.school.base.AppSettings
import dynamic.school.base.BaseFragment
import dynamic.school.databinding.FragmentMyTodoListBinding
import dynamic.school.gyaJyoPubSch.R
import java.util.Calendar
import timber.log.Timber

class MyToDoListFragment : BaseFragment() {

    /**
     * Set in onCreateView and dereferenced with !! afterwards, so it must be assigned before any
     * code that uses it.
     */
    var binding: FragmentMyTodoListBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the add action would not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_add, menu)
        super.onCreateOptionsMenu(menu, inflater)
        // The listener goes on the item's action view, not the menu item. If the menu layout gives
        // the item no action view, no click handler is attached. A click opens the today dialog
        // through ClickDispatcher.
        menu.findItem(R.id.add).actionView?.setOnClickListener(ClickDispatcher(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is inflated without attaching to the container, because the fragment attaches
        // the view it returns.
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_teacher_my_todo_list,
                container,
                false
            )
        // Captured once when the view is created. The date listener only writes it to the log.
        val currentDate = Calendar.getInstance().timeInMillis

        setupCalendarView(currentDate, binding!!)
        // The item callback is an empty lambda, so tapping a row triggers nothing from here.
        binding!!.rvTodo.adapter = TodoAdapter {}
        return binding!!.root
    }

    private fun setupCalendarView(currentDate: Long, myCal: FragmentMyTodoListBinding) {

        // The settings are assigned inside apply, so they are already set when drawMonth() is called on
        // the same view.
        myCal.calendarView.apply {
            // The BS calendar is used when the Nepali-date setting is on, otherwise AD. The Nepali
            // language applies only when the language code equals "ne" exactly.
            calendarType = if (AppSettings.isNepaliDate) com.puskal.merocalendar.enum_.CalendarType.BS
            else com.puskal.merocalendar.enum_.CalendarType.AD
            language = if (AppSettings.LANGUAGE_CODE == "ne") com.puskal.merocalendar.enum_.LanguageType.NEPALI_NP
            else com.puskal.merocalendar.enum_.LanguageType.ENGLISH_US
            onDateSelectListener = object : com.puskal.merocalendar.OnDateSelectListener {
                override fun onDateSelect(mCalendar: com.puskal.merocalendar.model.DateModel) {
                    Timber.d(
                        "selectd date ${(mCalendar.calendar).time}   current date ${currentDate}"
                    )

                    // The label shows the selected model's label field as it is, with no formatting
                    // here.
                    myCal.tvSelectedDate.text = mCalendar.label
                }
            }

        }.drawMonth()

        // Both buttons share the same binding and differ only in the index passed, 0 for previous
        // and 1 for next.
        myCal.btnPrevious.setOnClickListener(BindingClickDispatcher(myCal, 0))
        myCal.btnNext.setOnClickListener(BindingClickDispatcher(myCal, 1))
    }

    companion object {
        const val initialIndex = 0
    }
}
