/*
 * Profile screen inflated through DataBindingUtil, which returns the FragmentTeacherProfileBinding
 * built by the mapper. Its close button goes to a ClickDispatcher that is given the binding.
 */
package dynamic.school.ui.teacher.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import dynamic.school.base.BaseFragment
import dynamic.school.databinding.FragmentTeacherProfileBinding
import dynamic.school.gyaJyoPubSch.R
import dynamic.school.ui.teacher.mytodo.ClickDispatcher

class TeacherProfileFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Relies on the mapper knowing this layout id. An unknown id would give null here and
        // throw.
        val binding: FragmentTeacherProfileBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_teacher_profile, container, false)
        binding.btnClose.setOnClickListener(ClickDispatcher(binding))
        return binding.root
    }
}
