/*
 * Parts of the homework bulk-check screen: the students' list adapter, a way to reach that adapter
 * through the view binding, the navigation arguments, comparators for the sort choices, and a
 * listener that sets one flag on every row. Every change edits the adapter's items in place and
 * then refreshes the whole list.
 */
package dynamic.school.ui.teacher.homeworkandassignment.homeworkdetails.classwisehwbulkcheck

import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavArgs
import androidx.recyclerview.widget.RecyclerView
import dynamic.school.data.model.teachermodel.homework.HwStudent
import dynamic.school.databinding.FragmentHwBulkCheckBinding

// A long press on a row gives its student's username to the callback.
class ClasswiseHwBulkCheckAdapter(val callback: (String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable: observers, listeners and the remarks dialog change it directly, then
     * call notifyDataSetChanged.
     */
    val items = mutableListOf<HwStudent>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(items[position]) {
        (holder.itemView as TextView).text = "$rollNo. $name ($username, $section) submitted: $submitted, checked: $checked ${remarks ?: ""}"
        // The listener is set again on every bind, so a recycled row reports the student it now
        // shows. Returning true consumes the long press.
        holder.itemView.setOnLongClickListener { callback(username); true }
    }
}

fun ClasswiseHwBulkCheckFragment.bulkCheckAdapter() =
    DataBindingUtil.getBinding<FragmentHwBulkCheckBinding>(requireView())!!.rvStudents.adapter as ClasswiseHwBulkCheckAdapter

class ClasswiseHwBulkCheckArgs(val homeworkId: Int, val type: Int) : NavArgs {
    companion object {
        /**
         * Missing keys read as 0.
         */
        @JvmStatic fun fromBundle(bundle: Bundle) = ClasswiseHwBulkCheckArgs(bundle.getInt("homeworkId"), bundle.getInt("type"))
    }
}

/**
 * Name, username and section compare without case, so "ben" sorts between "Abi" and "Cat". Roll
 * numbers compare as numbers, so 10 comes after 3.
 */
class NameComparator : Comparator<HwStudent> by compareBy(String.CASE_INSENSITIVE_ORDER, { it.name })

class RollNoComparator : Comparator<HwStudent> by compareBy({ it.rollNo })

class UsernameComparator : Comparator<HwStudent> by compareBy(String.CASE_INSENSITIVE_ORDER, { it.username })

class SectionComparator : Comparator<HwStudent> by compareBy(String.CASE_INSENSITIVE_ORDER, { it.section })

// Toggle 0 marks all students' homework submitted or not, toggle 1 checked or not.
class HwCheckedChangeListener(binding: FragmentHwBulkCheckBinding, val fragment: ClasswiseHwBulkCheckFragment, val toggle: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) = fragment.bulkCheckAdapter().run {
        // Any toggle other than 0 sets checked. Every row in items follows the box, including rows
        // changed one by one before.
        items.forEach { if (toggle == 0) it.submitted = isChecked else it.checked = isChecked }
        notifyDataSetChanged()
    }
}
