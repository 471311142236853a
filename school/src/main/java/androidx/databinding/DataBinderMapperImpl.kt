/*
 * Maps a layout id to the binding object that wraps its inflated root view, so DataBindingUtil can
 * return the typed bindings in dynamic.school.databinding for these four layouts.
 */
package androidx.databinding

import android.view.View
import dynamic.school.databinding.FragmentHwBulkCheckBinding
import dynamic.school.databinding.FragmentMyTodoListBinding
import dynamic.school.databinding.FragmentTeacherProfileBinding
import dynamic.school.databinding.ItemResultDispatchBinding
import dynamic.school.gyaJyoPubSch.R

// The data-binding build step would generate these two; DataBindingUtil looks them up by name.
interface DataBindingComponent

class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * Each call builds a fresh binding over the given root. Any layout id not listed here yields
     * null.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.fragment_teacher_my_todo_list -> FragmentMyTodoListBinding(view)
            R.layout.fragment_hw_bulk_check -> FragmentHwBulkCheckBinding(view)
            R.layout.fragment_teacher_profile -> FragmentTeacherProfileBinding(view)
            R.layout.item_result_dispatch -> ItemResultDispatchBinding(view)
            else -> null
        }

    /**
     * Layouts with several root views are never mapped, so null is returned for every id.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null

    /**
     * No tag is resolved to a layout, and every tag gives 0.
     */
    override fun getLayoutId(tag: String?) = 0

    /**
     * No BR ids are named here, so every id gives null.
     */
    override fun convertBrIdToString(id: Int): String? = null
}
