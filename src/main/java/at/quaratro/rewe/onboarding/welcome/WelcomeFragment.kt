/*
 * Shows the onboarding welcome screen: onCreateView inflates the binding and onViewCreated wires
 * the clicks. The welcome button reports this step as finished to the listener inherited from the
 * base onboarding fragment, while logo taps feed a counter that can open the settings screen. The
 * public getters hand out the text, button, background and logo views, and the root view. They
 * read the binding, so they only work while the view exists.
 */
package at.quaratro.rewe.onboarding.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import at.quaratro.rewe.R
import at.quaratro.rewe.databinding.FragmentWelcomeBinding
import at.quaratro.rewe.tracking.ReweTrack
import at.quaratro.rewe.tracking.ReweTrackingEvent

import com.lorrilix.core.IntentProvider
import com.lorrilix.core.onboarding.BaseOnBoardingFragment
import com.lorrilix.util.util.viewLifecycleValues

class WelcomeFragment : BaseOnBoardingFragment() {

    /**
     * Held on the fragment rather than the view, so it keeps counting across view recreation but
     * restarts at zero for a new fragment instance.
     */
    private var mSettingsClickCount = 0

    /**
     * Assigned in onCreateView, and every getter below reads it, so none of them may be called
     * before that.
     */
    private var binding: FragmentWelcomeBinding by viewLifecycleValues()

    override fun getRootView(): View = mRootView
    /**
     * The text comes first and the button second.
     */
    fun getWelcomeViews(): List<View> = listOf(binding.fwWelcomeTxt, binding.fwWelcomeBtn)

    fun getBackgroundView(): View = binding.fwBackgroundImg

    fun getLogoView(): View = binding.fwLogoImg

    private val mRootView: FrameLayout
        get() = binding.root

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        binding = FragmentWelcomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passing this tells the listener which onboarding step finished.
        binding.fwWelcomeBtn.setOnClickListener { mListener.onStepCompleted(this) }
        // Every tenth tap on the logo opens the settings when test data access is allowed
        binding.fwLogoImg.setOnClickListener {
            if (resources.getBoolean(R.bool.sc_prefs_allow_test_data_access)) {
                // Taps only count while the flag is true, so the 10th and 20th counted taps open
                // settings and taps made while it is false are ignored.
                ++mSettingsClickCount
                if (mSettingsClickCount % 10 == 0) {
                    val intent = IntentProvider.getIntent(IntentProvider.Type.SETTINGS)
                    // When the provider returns no intent for SETTINGS, the tap does nothing.
                    intent?.let { startActivity(it) }
                }
            }
        }
    }

    override fun onTrackScreen() {
        ReweTrack.screenView(ReweTrackingEvent.ScreenView.Onboarding)
    }

}
