/*
 * Routes clicks for many unrelated screens and widgets through one View.OnClickListener. Each
 * public constructor stores a fixed numeric tag together with its target object. onClick switches
 * on that tag, casts the target back to its concrete type and runs that screen's action. Examples
 * include opening a dialog, toggling a selection, submitting exam comments, closing dialogs or
 * screens, applying a picked color, finishing text input and removing a graphic from a photo
 * editor.
 */
package dynamic.school.ui.teacher.mytodo

import android.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.liveData
import dynamic.school.data.model.teachermodel.AddExamCommentParam
import dynamic.school.databinding.FragmentTeacherProfileBinding
import dynamic.school.databinding.ItemResultDispatchBinding
import dynamic.school.ui.teacher.resultsummary.AddExamCommentCallback
import dynamic.school.ui.teacher.resultsummary.AddExamCommentContinuation
import dynamic.school.ui.teacher.resultsummary.ResultSummaryFragment
import dynamic.school.ui.teacher.timetable.TimeTableFragment
import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity
import iamutkarshtiwari.github.io.ananas.editimage.fragment.TextPanelFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

/**
 * The primary constructor is private, so each tag only ever comes paired with the target type that
 * its branch in onClick casts to. Type 12 has no branch of its own and is handled by the else
 * case.
 */
class ClickDispatcher private constructor(val type: Int, val target: Any) : View.OnClickListener {

	constructor(dialog: AlertDialog) : this(6, dialog)

	constructor(profileBinding: FragmentTeacherProfileBinding) : this(3, profileBinding)

	constructor(dispatchBinding: ItemResultDispatchBinding) : this(1, dispatchBinding)

	constructor(fragment: MyToDoListFragment) : this(0, fragment)

	constructor(fragment: ResultSummaryFragment) : this(2, fragment)

	constructor(fragment: TimeTableFragment) : this(4, fragment)

	constructor(activity: EditImageActivity) : this(7, activity)

	constructor(holder: iamutkarshtiwari.github.io.ananas.editimage.adapter.ColorListAdapter.ColorViewHolder) : this(8, holder)

	constructor(fragment: iamutkarshtiwari.github.io.ananas.editimage.fragment.ToolPanelFragment) : this(9, fragment)

	constructor(fragment: iamutkarshtiwari.github.io.ananas.editimage.fragment.TwoPagePanelFragment) : this(10, fragment)

	constructor(fragment: TextPanelFragment) : this(11, fragment)

	constructor(removeTarget: ja.burhanrashid52.photoeditor.RemovableGraphic) : this(12, removeTarget)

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
						// Each click flips the selected state, so a second click restores the
						// previous look.
						isSelected = !isSelected

					}

				}
			}

			2 -> {
				(target as ResultSummaryFragment).apply {
					// Builds one parameter per adapter row, each carrying that row's student id
					// and comment and the fragment's examMasterId.
					val addExamCommentList = obtainMarkAdapter().items.map { data ->
						AddExamCommentParam(data.studentId, examMasterId, data.comment)
					}
					showLoading()
					Log.d("nep",addExamCommentList.filter { it -> it.comment !=null }.toString())

					val viewModel = resultSummaryViewModel()
					// The continuation runs on Dispatchers.IO inside the liveData builder, and
					// only rows whose comment is not null are sent. Its emitted result reaches the
					// observer, which is bound to viewLifecycleOwner, so results stop arriving
					// once the fragment's view is destroyed.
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
			// The dialog is read from the Ref at click time, so a dialog stored after this
			// listener was built is still found. A null element makes the click do nothing.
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
				(target as iamutkarshtiwari.github.io.ananas.editimage.adapter.ColorListAdapter.ColorViewHolder).apply {
					val adapter = colorAdapter
					val listener = adapter.colorListener
					if (listener != null) {
						// The holder's layoutPosition picks which entry of the adapter's colorList
						// was tapped. Nothing happens when the adapter has no listener.
						val colorCode = adapter.colorList[layoutPosition].toInt()
						// The picked color goes either to the text editor or to the paint brush
						// Type 20 sends the color to the text fragment. Every other type goes to
						// the paint fragment.
						when (listener.panelType) {
							20 -> {
								val textFragment = listener.panel as TextPanelFragment
								textFragment.textColor = colorCode
								textFragment.inputText.setTextColor(colorCode)
							}
							else -> {
								val paintFragment = listener.panel as iamutkarshtiwari.github.io.ananas.editimage.fragment.paint.PaintPanelFragment
								// Without a brush the color is dropped. When a brush exists, the
								// eraser is stopped first so that the new color is painted rather
								// than erased.
								if (paintFragment.brush != null) {
									paintFragment.stopEraser()
									val brush = paintFragment.brush as iamutkarshtiwari.github.io.ananas.editimage.fragment.paint.BrushFragment
									brush.brushColor = colorCode
									brush.applyBrushColor()
								}
							}
						}
					}
				}
			}
			9->{
				(target as iamutkarshtiwari.github.io.ananas.editimage.fragment.ToolPanelFragment).apply {
					backToMain()
				}
			}
			10->{
				(target as iamutkarshtiwari.github.io.ananas.editimage.fragment.TwoPagePanelFragment).apply {
					flipper.showPrevious()
				}
			}
			11->{
				(target as TextPanelFragment).apply {
					// The keyboard is hidden first. Blank text never reaches the listener, but
					// showInput(false, false, false) runs either way.
					inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
					val content = inputText.text.toString()
					if (!TextUtils.isEmpty(content)) {
						val listener = textListener
						if (listener != null) {
							listener.onTextDone(content, textColor)
						}
					}
					showInput(false, false, false)

				}
			}
			else ->{
				(target as ja.burhanrashid52.photoeditor.RemovableGraphic).apply {
					val manager = graphicManager
					if (manager != null) {
						val childView = rootView
						val viewState = manager.viewState
						val views = viewState.addedViews
						// A view that is not in addedViews is left alone, so repeated clicks on an
						// already removed graphic do nothing. A removed view is pushed onto
						// redoViews, and the listener receives the count taken after the removal.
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
