/*
 * Login page of the tutorial: inflates its layout with view binding and, when the login button is
 * tapped, calls setTutorialLoginResult from ReweTutorialLoginFragment. It meets that interface by
 * returning itself as fragment, and instances come from newInstance, which the factory calls.
 */
package at.quaratro.rewe.onboarding.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import at.quaratro.rewe.databinding.FragmentTutorialLoginBinding

import com.lorrilix.util.util.viewLifecycleValues

/**
 * Default implementation of the ReweTutorialLoginFragment.
 *
 * The layout for this fragment is defined in R.layout.fragment_tutorial_login.
 *
 * Clicking the login button sets the tutorial login result via setTutorialLoginResult.
 */
class DefaultReweTutorialLoginFragment : Fragment(), ReweTutorialLoginFragment {

    private var binding by viewLifecycleValues<FragmentTutorialLoginBinding>()

    /**
     * Lets code holding only the interface reach the Fragment object itself.
     */
    override val fragment: Fragment
        get() = this

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTutorialLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached here because binding is only assigned in onCreateView.
        binding.loginButton.setOnClickListener {
            setTutorialLoginResult()
        }
    }

    companion object {

        fun newInstance(): DefaultReweTutorialLoginFragment {
            return DefaultReweTutorialLoginFragment()
        }
    }
}
