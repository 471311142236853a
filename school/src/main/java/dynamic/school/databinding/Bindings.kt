/*
 * Binding classes for four layouts. Each one looks up its views once, at construction.
 * PlainBinding makes them usable through DataBindingUtil: it tags the root view and turns every
 * binding-expression hook into a no-op, since these layouts bind no variables or observables.
 */
package dynamic.school.databinding

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.puskal.merocalendar.CalendarView
import dynamic.school.gyaJyoPubSch.R

// Bindings of layouts with no binding expressions: each holds the views found by id in its root.
abstract class PlainBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    init {
        // The root tag lets DataBindingUtil.getBinding(root) find this binding later.
        // bulkCheckAdapter and the tests rely on this.
        setRootTag(root)
    }

    /**
     * No observable is watched, so no field change ever asks for a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    /**
     * No variables are accepted. false tells the caller the variable is unknown.
     */
    override fun setVariable(variableId: Int, value: Any?) = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    /**
     * Nothing is ever pending, so executing pending bindings does nothing.
     */
    override fun hasPendingBindings() = false
}

/**
 * A layout lacking any of these ids makes construction throw, because each lookup result goes into
 * a non-null property.
 */
class FragmentMyTodoListBinding(root: View) : PlainBinding(root) {
    val calendarView: CalendarView = root.findViewById(R.id.calendarView)
    val tvSelectedDate: TextView = root.findViewById(R.id.tvSelectedDate)
    val btnPrevious: View = root.findViewById(R.id.btnPrevious)
    val btnNext: View = root.findViewById(R.id.btnNext)
    val rvTodo: RecyclerView = root.findViewById(R.id.rvTodo)
}

class FragmentHwBulkCheckBinding(root: View) : PlainBinding(root) {
    val rvStudents: RecyclerView = root.findViewById(R.id.rvStudents)
    val spSort: Spinner = root.findViewById(R.id.spSort)
    val cbAllSubmitted: CompoundButton = root.findViewById(R.id.cbAllSubmitted)
    val cbAllChecked: CompoundButton = root.findViewById(R.id.cbAllChecked)
    val btnRemarks: View = root.findViewById(R.id.btnRemarks)
}

class FragmentTeacherProfileBinding(root: View) : PlainBinding(root) {
    val layoutDetails: View = root.findViewById(R.id.layoutDetails)
    val btnClose: Button = root.findViewById(R.id.btnClose)
}

class ItemResultDispatchBinding(root: View) : PlainBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
}
