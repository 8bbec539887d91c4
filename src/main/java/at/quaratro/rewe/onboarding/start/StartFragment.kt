/*
 * Onboarding start step that inflates its layout through view binding and reports itself completed
 * to mListener as soon as its view exists, so this step needs no user input. It exposes the phone
 * and title image views for code outside the fragment.
 */
package at.quaratro.rewe.onboarding.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import at.quaratro.rewe.databinding.FragmentStartBinding

import com.lorrilix.core.onboarding.BaseOnBoardingFragment
import com.lorrilix.util.util.viewLifecycleValues

class StartFragment : BaseOnBoardingFragment() {

    private var binding by viewLifecycleValues<FragmentStartBinding>()

    override fun getRootView(): View? =
        view

    /**
     * Reads through binding, which is assigned in onCreateView, so use it only after that call.
     */
    val phoneView: View
        get() = binding.fsPhoneImg

    val titleView: View
        get() = binding.fsTitleImg

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Completion is signalled right after the view is created.
        mListener.onStepCompleted(this)
    }

    override fun onTrackScreen() {
        // do nothing
    }

}
