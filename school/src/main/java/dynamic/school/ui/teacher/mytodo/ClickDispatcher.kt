package dynamic.school.ui.teacher.mytodo

import android.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.camera.camera2.internal.e1
import androidx.lifecycle.liveData
import dynamic.school.data.model.teachermodel.AddExamCommentParam
import dynamic.school.databinding.FragmentTeacherProfileBinding
import dynamic.school.databinding.ItemResultDispatchBinding
import dynamic.school.ui.teacher.resultsummary.AddExamCommentCallback
import dynamic.school.ui.teacher.resultsummary.AddExamCommentContinuation
import dynamic.school.ui.teacher.resultsummary.ResultSummaryFragment
import dynamic.school.ui.teacher.timetable.TimeTableFragment
import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity
import iamutkarshtiwari.github.io.ananas.editimage.fragment.s
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

/**
 * One listener serves many screens. Each constructor fixes a type code, and onClick uses that code
 * to pick a branch and cast target back to that constructor's type. Any code without its own
 * branch falls to the last branch, which is code 12.
 */
class ClickDispatcher private constructor(val type: Int, val target: Any) : View.OnClickListener {

	constructor(dialog: AlertDialog) : this(6, dialog)

	constructor(profileBinding: FragmentTeacherProfileBinding) : this(3, profileBinding)

	constructor(dispatchBinding: ItemResultDispatchBinding) : this(1, dispatchBinding)

	constructor(fragment: MyToDoListFragment) : this(0, fragment)

	constructor(fragment: ResultSummaryFragment) : this(2, fragment)

	constructor(fragment: TimeTableFragment) : this(4, fragment)

	constructor(activity: EditImageActivity) : this(7, activity)

	constructor(holder: iamutkarshtiwari.github.io.ananas.editimage.adapter.a_2.b_2) : this(8, holder)

	constructor(fragment: iamutkarshtiwari.github.io.ananas.editimage.fragment.l) : this(9, fragment)

	constructor(fragment: iamutkarshtiwari.github.io.ananas.editimage.fragment.r) : this(10, fragment)

	constructor(fragment: s) : this(11, fragment)

	constructor(removeTarget: ja.burhanrashid52.photoeditor.RemovableGraphic) : this(12, removeTarget)

	/**
	 * The dialog is read from the ref at click time, so it can be assigned after this listener is
	 * built. A null element means the click does nothing.
	 */
	constructor(dialogRef: Ref.ObjectRef<*>) : this(5, dialogRef)

	override fun onClick(view: View) {
		when (type) {
			0 -> {
				(target as MyToDoListFragment).apply {
					TodoTodayDialogFragment().show(
						requireActivity().supportFragmentManager,
						TodoTodayDialogFragment::class.simpleName
					)
				}
			}

			1 -> {
				(target as ItemResultDispatchBinding).also {
					it.tvTitle.apply {
						isSelected = !isSelected

					}

				}
			}

			2 -> {
				(target as ResultSummaryFragment).apply {
					// A request is built for every adapter row, but only entries with a non-null
					// comment are sent.
					val addExamCommentList = obtainMarkAdapter().items.map { data ->
						AddExamCommentParam(data.studentId, examMasterId, data.comment)
					}
					showLoading()
					Log.d("nep",addExamCommentList.filter { it -> it.comment !=null }.toString())

					val viewModel = resultSummaryViewModel()
					liveData(
						Dispatchers.IO,
						block = { AddExamCommentContinuation(
							viewModel,
							addExamCommentList.filter { it -> it.comment !=null},
							this
						)() }
					).observe(viewLifecycleOwner, com.puskal.ridegps.AddExamCommentObserver(this, AddExamCommentCallback))
				}
			}

			3 -> {
				(target as FragmentTeacherProfileBinding).also {
					it.layoutDetails.apply {
						visibility = View.GONE

					}

				}
			}

			4 -> {
				(target as TimeTableFragment).apply {
					requireActivity().onBackPressed()
				}
			}
			5 -> {
				(target as Ref.ObjectRef<*>).apply {
					(element as AlertDialog?)?.dismiss()
				}
			}

			6 -> {
				(target as AlertDialog).apply {
					dismiss()
				}
			}


			7->{
				(target as EditImageActivity).apply {
					onBackPressed()
				}
			}
			8->{
				(target as iamutkarshtiwari.github.io.ananas.editimage.adapter.a_2.b_2).apply {
					val adapter = `this$0`
					val listener = adapter.c
					if (listener != null) {
						// The clicked row's position indexes the adapter's color list.
						val colorCode = adapter.b[f()].toInt()
						// The picked color goes either to the text editor or to the paint brush
						val callback = listener as e1
						// Type 20 sends the color to the text fragment. Every other type goes to
						// the paint fragment.
						when (callback.a) {
							20 -> {
								val textFragment = callback.b as s
								textFragment.z0 = colorCode
								textFragment.x0.setTextColor(colorCode)
							}
							else -> {
								val paintFragment = callback.b as iamutkarshtiwari.github.io.ananas.editimage.fragment.paint.a_2
								// When the paint fragment has no brush set, the color is dropped.
								if (paintFragment.x0 != null) {
									paintFragment.y0()
									val brush = paintFragment.x0 as iamutkarshtiwari.github.io.ananas.editimage.fragment.paint.d_2
									brush.u0 = colorCode
									brush.C0()
								}
							}
						}
					}
				}
			}
			9->{
				(target as iamutkarshtiwari.github.io.ananas.editimage.fragment.l).apply {
					z0()
				}
			}
			10->{
				(target as iamutkarshtiwari.github.io.ananas.editimage.fragment.r).apply {
					j0.showPrevious()
				}
			}
			11->{
				(target as s).apply {
					// The keyboard is hidden first. Blank text never reaches the listener, but
					// A0(false, false, false) runs either way.
					y0.hideSoftInputFromWindow(view.windowToken, 0)
					val content = x0.text.toString()
					if (!TextUtils.isEmpty(content)) {
						val listener = A0
						if (listener != null) {
							listener.d(content, z0)
						}
					}
					A0(false, false, false)

				}
			}
			else ->{
				(target as ja.burhanrashid52.photoeditor.RemovableGraphic).apply {
					val manager = graphicManager
					if (manager != null) {
						val childView = rootView
						val viewState = manager.viewState
						val views = viewState.addedViews
						// Only a view still in the tracked list is removed. It is pushed onto the
						// stack, and then the listener is told.
						if (views.contains(childView)) {
							manager.photoEditorView.removeView(childView)
							views.remove(childView)
							viewState.redoViews.push(childView)
							val listener = manager.onPhotoEditorListener
							listener?.onRemoveViewListener(viewType, viewState.addedViewsCount())
						}
					}
				}
			}
		}

	}
}
