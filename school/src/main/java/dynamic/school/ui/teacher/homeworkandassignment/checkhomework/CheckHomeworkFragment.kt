/*
 * Screen for marking up pictures of one student's homework and uploading them. Each Save in the
 * editor dialog runs PhotoEditorSaveCoroutine with addCheckedFile, which writes a PNG to the cache
 * and appends it to checkedFiles. Submit hands the homeworkId and studentId arguments to
 * SubmitCheckedFilesCoroutine. showStatus and CheckHomeworkResultObserver report the outcome in
 * the tv_status text.
 */
package dynamic.school.ui.teacher.homeworkandassignment.checkhomework

import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.*
import android.widget.TextView
import androidx.lifecycle.*
import dynamic.school.MyApp
import dynamic.school.base.BaseFragment
import dynamic.school.data.model.teachermodel.homework.AssignmentCheckParam
import dynamic.school.data.remote.apiresponse.*
import dynamic.school.gyaJyoPubSch.R
import dynamic.school.ui.teacher.homeworkandassignment.HomeworkAssignmentViewModel
import dynamic.school.ui.teacher.mytodo.ClickDispatcher
import ja.burhanrashid52.photoeditor.*
import java.io.File
import kotlinx.coroutines.*

// Checks the homework of the arguments homeworkId and studentId; each picture saved from the editor is a checked file.
class CheckHomeworkFragment : BaseFragment() {
    // Replaced, not changed, so an upload keeps the list it read.
    var checkedFiles = listOf<File>()
    // Created on first use and injected at once, so apiService is set before any job reads it. The
    // first use must come after the fragment is attached.
    val viewModel by lazy { ViewModelProvider(this)[HomeworkAssignmentViewModel::class.java].also(MyApp.getAppComponent()::inject) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_check_homework, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_edit).setOnClickListener { openEditor() }
        view.findViewById<View>(R.id.btn_submit).setOnClickListener {
            // The arguments are read at click time, and a missing key gives 0. files stays at its
            // empty default here.
            val param = requireArguments().run { AssignmentCheckParam(getInt("homeworkId"), getInt("studentId")) }
            // MainScope is not tied to the fragment's lifecycle, so the job keeps running if the
            // screen closes.
            MainScope().launch { SubmitCheckedFilesCoroutine(this@CheckHomeworkFragment, param)(this) }
        }
    }

    private fun openEditor() {
        // The editor marks on a blank sheet: the library saves the picture in its source view.
        val editor = PhotoEditorView(requireContext()).apply { minimumHeight = 400; source.setImageBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) }
        // The buttons get null listeners here, and their real listeners are set after show. This
        // bypasses AlertDialog's own handling, which would dismiss the dialog on any click.
        val dialog = AlertDialog.Builder(context).setView(editor).setNegativeButton("Close", null).setPositiveButton("Save", null).show()
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(ClickDispatcher(dialog))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // Each Save builds a new PhotoEditor over the same view and passes the dialog along
            // with addCheckedFile.
            MainScope().launch { PhotoEditorSaveCoroutine(::addCheckedFile, PhotoEditor.Builder(requireContext(), editor).build(), dialog)() }
        }
    }

    private fun addCheckedFile(picture: Bitmap) {
        // Named by the list size: the first save is checked_0.png, the next checked_1.png. A new
        // fragment starts from an empty list, so it writes over earlier files with the same names.
        val file = File(requireContext().cacheDir, "checked_${checkedFiles.size}.png")
        // PNG at quality 100. use closes the stream even if compress throws.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        checkedFiles = checkedFiles + file
    }

    // requireView throws if the view is already destroyed.
    fun showStatus(text: String?) = requireView().findViewById<TextView>(R.id.tv_status).setText(text)
}

class CheckHomeworkResultObserver(val fragment: CheckHomeworkFragment, type: Int) : Observer<Resource<Any>> {
    /**
     * Success shows a fixed text, and any error shows the resource's message.
     */
    override fun onChanged(t: Resource<Any>) = fragment.showStatus(if (t.status == Status.SUCCESS) "Checked files uploaded" else t.message)
}
