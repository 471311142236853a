/*
 * Shows a class's students for one homework with sort and bulk-checkbox controls. onCreate creates
 * and injects the view model, and onViewCreated wires the list, the sort spinner and the
 * listeners. A LiveData builder loads the homework list for the navigation argument's id and
 * passes results to an observer that gets this fragment and the navigation type. The two checkbox
 * listeners share the binding and the fragment and differ only by a flag of 0 or 1.
 */
package dynamic.school.ui.teacher.homeworkandassignment.homeworkdetails.classwisehwbulkcheck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.puskal.ridegps.BulkCheckResultObserver
import dynamic.school.MyApp
import dynamic.school.base.BaseFragment
import dynamic.school.databinding.FragmentHwBulkCheckBinding
import dynamic.school.gyaJyoPubSch.R
import dynamic.school.ui.common.studentremarks.StudentRemarksClickListener
import dynamic.school.ui.teacher.homeworkandassignment.HomeworkAssignmentViewModel
import dynamic.school.ui.teacher.homeworkandassignment.HomeworkListLoadCoroutine

class ClasswiseHwBulkCheckFragment : BaseFragment() {

    /**
     * Set in onCreateView; every later access uses !!, so it must not be read before then.
     */
    private var binding: FragmentHwBulkCheckBinding? = null
    private lateinit var viewModel: HomeworkAssignmentViewModel
    private lateinit var adapter: ClasswiseHwBulkCheckAdapter
    private val navArgs by navArgs<ClasswiseHwBulkCheckArgs>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment and injected here, before onViewCreated reads the lateinit
        // property.
        viewModel = ViewModelProvider(this)[HomeworkAssignmentViewModel::class.java]
        MyApp.getAppComponent().inject(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_hw_bulk_check, container, false
        )
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This adapter's callback ignores every string it receives.
        adapter = ClasswiseHwBulkCheckAdapter(ClasswiseHwBulkCheckFragmentEmptyCallback)

        binding!!.rvStudents.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@ClasswiseHwBulkCheckFragment.adapter
        }


        binding!!.spSort.apply {
            // This local adapter shadows the fragment's field inside apply, so the listener below
            // reaches the list adapter through the qualified this.
            val adapter = ArrayAdapter<String>(
                requireContext(),
                R.layout.dropdown_spinner_item
            )
            // Position 0 is the "Sort by" placeholder, and positions 1 to 4 map in order to the
            // when branches below. Reordering these labels means reordering those branches.
            adapter.addAll(
                "Sort by",
                this.resources.getString(R.string.name),
                this.resources.getString(R.string.roll_no),
                this.resources.getString(R.string.username),
                this.resources.getString(R.string.section)
            )
            setAdapter(adapter)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val adapter = this@ClasswiseHwBulkCheckFragment.adapter
                    // Sorts the items in place; lists of 0 or 1 items are skipped. For example,
                    // position 2 sorts by RollNoComparator, while position 0 sorts nothing but
                    // still refreshes.
                    when (position) {
                        1 -> {
                            if (adapter.items.size > 1) adapter.items.sortWith(NameComparator())
                        }
                        2 -> {
                            if (adapter.items.size > 1) adapter.items.sortWith(RollNoComparator())
                        }
                        3 -> {
                            if (adapter.items.size > 1) adapter.items.sortWith(UsernameComparator())
                        }
                        4 -> {
                            if (adapter.items.size > 1) adapter.items.sortWith(SectionComparator())
                        }
                    }
                    // The whole list is refreshed because the sort reorders items without per-item
                    // change notifications.
                    adapter.notifyDataSetChanged()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

            }
        }

        val homeworkId = navArgs.homeworkId
        val type = navArgs.type

        viewModel.apply {
            // The load block keeps running for 5000 ms after the view stops observing and is
            // cancelled if no observer returns by then.
            androidx.lifecycle.liveData(
                kotlin.coroutines.EmptyCoroutineContext,
                5000L,
                HomeworkListLoadCoroutine("HomeWork List", this, homeworkId),
            )
                .observe(viewLifecycleOwner, BulkCheckResultObserver(
                    this@ClasswiseHwBulkCheckFragment, type
                ))
        }

        // Flag 0 tells this listener apart from the all-checked listener below, which passes 1.
        binding!!.cbAllSubmitted.setOnCheckedChangeListener(
            HwCheckedChangeListener(
                binding!!,
                this,
                0
            )
        )

        binding!!.cbAllChecked.setOnCheckedChangeListener(
            HwCheckedChangeListener(
                binding!!,
                this,
                1
            )
        )

        binding!!.btnRemarks.setOnClickListener(
            StudentRemarksClickListener(this)
        )

    }
}
