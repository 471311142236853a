/*
 * Timetable screen. Its back button goes to a ClickDispatcher that is given the fragment.
 */
package dynamic.school.ui.teacher.timetable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dynamic.school.base.BaseFragment
import dynamic.school.gyaJyoPubSch.R
import dynamic.school.ui.teacher.mytodo.ClickDispatcher

class TimeTableFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_time_table, container, false).apply {
        // this@TimeTableFragment is needed because plain this inside apply is the inflated view.
        findViewById<View>(R.id.btnBack).setOnClickListener(ClickDispatcher(this@TimeTableFragment))
    }
}
