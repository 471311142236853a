/*
 * Parts of the teacher to-do screen: an adapter of to-do strings, a dialog that appends a typed
 * to-do to that adapter, and a click listener that moves the calendar by a month. The dialog finds
 * the screen through the fragment managers, so it works only while MyToDoListFragment is the
 * navigation host's current destination.
 */
package dynamic.school.ui.teacher.mytodo

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import dynamic.school.databinding.FragmentMyTodoListBinding
import dynamic.school.gyaJyoPubSch.R

// The day's to-dos as text rows; a tapped row's to-do goes to onClick.
class TodoAdapter(private val onClick: (String) -> Unit) : RecyclerView.Adapter<TodoAdapter.Holder>() {
    /**
     * Held only in memory, so a new adapter starts empty.
     */
    private val items = mutableListOf<String>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun add(todo: String) {
        items.add(todo)
        // Only the new last position is announced, so existing rows are not rebound.
        notifyItemInserted(items.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position]
        // layoutPosition is read at click time, so the click gives the to-do the row shows then.
        holder.text.setOnClickListener { onClick(items[holder.layoutPosition]) }
    }

    override fun getItemCount() = items.size
}

// Asks for a to-do and adds it to the list of the to-do screen it was opened from.
class TodoTodayDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.add_todo)
            .setView(input)
            .setPositiveButton(R.string.add) { _, _ ->
                // The to-do screen is the navigation host's current destination.
                val screen = parentFragmentManager.primaryNavigationFragment!!
                    .childFragmentManager.primaryNavigationFragment as MyToDoListFragment
                // Blank or whitespace-only text adds nothing. Other text is appended as typed,
                // spaces included. The screen must still have its binding, or this throws.
                if (input.text.isNotBlank()) (screen.binding!!.rvTodo.adapter as TodoAdapter).add(input.text.toString())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}

// Shows the previous (type 0) or next (type 1) month of the to-do calendar.
class BindingClickDispatcher(private val binding: FragmentMyTodoListBinding, private val type: Int) :
    View.OnClickListener {
    /**
     * Type 0 moves back one month, and any other type moves forward one.
     */
    override fun onClick(view: View) = binding.calendarView.moveMonth(if (type == 0) -1 else 1)
}
