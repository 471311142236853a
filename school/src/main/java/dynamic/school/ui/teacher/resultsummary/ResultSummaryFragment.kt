/*
 * The class teacher's result-summary screen. On view creation it starts loads from
 * ResultSummaryViewModel, each a LiveData of Resource observed with the view's lifecycle. The exam
 * configuration and the teacher's class load first. The class result starts the exam-type list,
 * and a click on a type loads that class's marks into ObtainMarkAdapter. Typed comments go
 * straight into the loaded ObtainMark objects, and examMasterId keeps the last chosen type for the
 * send button's ClickDispatcher.
 */
package dynamic.school.ui.teacher.resultsummary

import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.*
import androidx.recyclerview.widget.*
import dynamic.school.MyApp
import dynamic.school.base.BaseFragment
import dynamic.school.data.local.LocalApiService
import dynamic.school.data.model.teachermodel.*
import dynamic.school.data.remote.ApiService
import dynamic.school.data.remote.apiresponse.*
import dynamic.school.gyaJyoPubSch.R
import dynamic.school.ui.teacher.mytodo.ClickDispatcher
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers

class ResultSummaryFragment : BaseFragment() {
    /**
     * Created on first use and injected at once, so both services are set before any load runs.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ResultSummaryViewModel::class.java].also(MyApp.getAppComponent()::inject) }
    private val adapter = ObtainMarkAdapter()
    /**
     * Stays 0 until an exam type is clicked.
     */
    var examMasterId = 0

    /**
     * Public accessors used by code outside the fragment, such as the tests.
     */
    fun obtainMarkAdapter() = adapter

    fun resultSummaryViewModel() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_result_summary, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list shows no rows until it has a layout manager.
        find<RecyclerView>(R.id.rv_marks).also { it.layoutManager = LinearLayoutManager(context) }.adapter = adapter
        find<View>(R.id.btn_send).setOnClickListener(ClickDispatcher(this))
        viewModel.examConfiguration().show<List<ExamConfiguration>> { list ->
            find<TextView>(R.id.tv_config).text = list.joinToString("\n") { "${it.name}: ${it.value}" }
        }
        // The marks are of the class, so the exam types are listed once it is known.
        viewModel.classForClassTeacher().show<List<ClassTeacherClass>> { classes ->
            find<TextView>(R.id.tv_class).text = classes[0].className
            // Only classes[0] is used, both for the label and for the marks query, and an empty
            // class list throws. If the class call fails, only its message shows and exam types
            // never load.
            viewModel.examTypeList().show<List<ExamType>> { types ->
                // Kept for the offline list.
                viewModel.localApiService.saveAllExamType(types)
                val list = find<ListView>(R.id.lv_exam_types)
                // Names are listed in server order, so a clicked position indexes straight back
                // into types.
                list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1, types.map { it.name })
                // Each click starts a fresh load with its own observer.
                list.setOnItemClickListener { _, _, position, _ ->
                    examMasterId = types[position].examTypeId
                    // With class 7 and the types T1 (1) and T2 (2), a click on position 1 asks for
                    // classId 7, examTypeId 2.
                    viewModel.obtainMark(GetObtainMarkParam(classes[0].classId, examMasterId)).show<List<ObtainMark>> {
                        // The new list replaces the old one whole, so comments typed into the
                        // previous rows are not kept in the adapter.
                        adapter.items = it
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * requireView throws once the view is gone.
     */
    private fun <T : View> find(id: Int) = requireView().findViewById<T>(id)

    @Suppress("UNCHECKED_CAST")
    private fun <T> LiveData<Resource<Any>>.show(onData: (T) -> Unit) = observe(viewLifecycleOwner) {
        // data is cast unchecked to the caller's T, so a mismatch would surface in onData. Any
        // non-success shows its message in the status line. Observing with viewLifecycleOwner
        // stops delivery once the view is destroyed.
        if (it.status == Status.SUCCESS) onData(it.data as T) else showMessage(it.message)
    }

    /**
     * Uses the same status line as errors, so a later message overwrites it.
     */
    fun showLoading() = showMessage("Loading…")

    fun showMessage(message: String?) = find<TextView>(R.id.tv_status).setText(message)
}

/**
 * Rows are built in code, with no layout. Each row's comment box edits the ObtainMark it is bound
 * to.
 */
class ObtainMarkAdapter : RecyclerView.Adapter<ObtainMarkAdapter.Row>() {
    var items = listOf<ObtainMark>()

    /**
     * A vertical row stacking the mark text above the comment box.
     */
    class Row(val mark: TextView, val comment: EditText) : RecyclerView.ViewHolder(LinearLayout(mark.context).apply {
        layoutParams = RecyclerView.LayoutParams(-1, -2)
        orientation = LinearLayout.VERTICAL
        addView(mark)
        addView(comment)
    })

    override fun getItemCount() = items.size

    // The comment box writes to the mark in its tag; a cleared one counts as no comment.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(TextView(parent.context), EditText(parent.context)).apply {
        // Set once per holder. Because the tag decides which mark gets the text, the listener
        // follows the row across rebinds.
        comment.doAfterTextChanged { (comment.tag as ObtainMark?)?.comment = it.toString().ifEmpty { null } }
    }

    override fun onBindViewHolder(row: Row, position: Int) = with(items[position]) {
        row.mark.text = "$name: $obtainMark"
        // Clearing the tag first stops setText from writing into the previous mark. For example,
        // when a row shown for A is rebound for B, A's comment stays as it was, and B's box then
        // shows B's comment.
        row.comment.tag = null
        row.comment.setText(comment)
        row.comment.tag = this
    }
}

/**
 * Each method returns a new LiveData whose block runs on Dispatchers.IO once the LiveData is
 * observed, so every call is a new request. The continuation objects are invoked with the view
 * model and the emitting scope.
 */
class ResultSummaryViewModel : ViewModel() {
    @Inject lateinit var apiService: ApiService

    @Inject lateinit var localApiService: LocalApiService

    /**
     * Every load is typed Resource<Any>, which is why the fragment casts data back to the expected
     * type.
     */
    private fun load(block: suspend LiveDataScope<Resource<Any>>.() -> Unit) = liveData(Dispatchers.IO, block = block)

    fun classForClassTeacher() = load { ClassForClassTeacherContinuation(this@ResultSummaryViewModel, this)() }

    fun examConfiguration() = load { ExamConfigurationContinuation(this@ResultSummaryViewModel, this)() }

    fun examTypeList() = load { ExamTypeListContinuation(this@ResultSummaryViewModel, this)() }

    fun obtainMark(param: GetObtainMarkParam) = load { ObtainMarkContinuation(this@ResultSummaryViewModel, param, this)() }
}

/**
 * Sets the status line to a fixed confirmation.
 */
object AddExamCommentCallback : (ResultSummaryFragment) -> Unit {
    override fun invoke(fragment: ResultSummaryFragment) = fragment.showMessage("Comments saved")
}
