/*
 * Drives onboarding from the view model's state. Each emitted state either rebuilds the inherited
 * step queue and shows its first step, or hands off directly to the next activity. The tutorial
 * state queues the start, welcome, tutorial and login steps, while the login state queues only
 * start and login. getContentTransition supplies the animation for each pair of neighbouring
 * fragments and picks it by their types.
 */
package at.quaratro.rewe.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import at.quaratro.rewe.onboarding.login.ReweLoginFragment
import at.quaratro.rewe.onboarding.login.ReweLoginFragmentProvider
import at.quaratro.rewe.onboarding.start.StartFragment
import at.quaratro.rewe.onboarding.transition.StartToLoginFragmentTransitionManager
import at.quaratro.rewe.onboarding.transition.StartToWelcomeFragmentTransitionManager
import at.quaratro.rewe.onboarding.transition.TutorialToLoginFragmentTransitionManager
import at.quaratro.rewe.onboarding.transition.WelcomeToTutorialFragmentTransitionManager
import at.quaratro.rewe.onboarding.tutorial.ReweTutorialFragment
import at.quaratro.rewe.onboarding.welcome.WelcomeFragment
import com.lorrilix.core.onboarding.OnBoardingActivity
import com.lorrilix.core.support.BaseFragment
import com.lorrilix.core.support.transitions.BaseFragmentTransitionManager
import com.lorrilix.core.support.transitions.PushFromRightFragmentTransitionManager
import kotlinx.coroutines.flow.collectLatest

class ReweOnBoardingActivity : OnBoardingActivity() {

    /**
     * Scoped to the activity through viewModels(), so it survives configuration changes and keeps
     * its state.
     */
    private val viewModel: ReweOnBoardingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collection runs only while the activity is at least created and pauses otherwise.
        // collectLatest drops the handling of an older state as soon as a newer one arrives.
        lifecycleScope.launchWhenCreated {
            viewModel.onBoardingState.collectLatest {
                when (it) {
                    ReweOnBoardingViewModel.ReweOnBoardingState.SHOW_TUTORIAL -> {
                        // Clearing first means a repeated state replaces the queue rather than
                        // appending a second copy of the steps.
                        mOnBoardingStepQueue.clear()
                        mOnBoardingStepQueue.add(
                            StartFragment()
                        )
                        mOnBoardingStepQueue.add(WelcomeFragment())
                        mOnBoardingStepQueue.add(ReweTutorialFragment())
                        // factory must be set before this state arrives, because the !! throws a
                        // NullPointerException when it is null.
                        mOnBoardingStepQueue
                            .add(ReweLoginFragmentProvider.factory!!.getFragment())
                        // Shows the first queued step, StartFragment, unless a step restored with
                        // the saved state takes the place of its queued step.
                        showFirstStep()
                    }
                    ReweOnBoardingViewModel.ReweOnBoardingState.SHOW_LOGIN -> {
                        mOnBoardingStepQueue.clear()
                        mOnBoardingStepQueue
                            .add(StartFragment())
                        mOnBoardingStepQueue
                            .add(ReweLoginFragmentProvider.factory!!.getFragment())
                        showFirstStep()
                    }
                    // No steps are queued here and onboarding moves on to the next activity. Any
                    // other state is ignored.
                    ReweOnBoardingViewModel.ReweOnBoardingState.SHOW_SCAN_N_GO ->
                        showNextActivity()
                    else -> Unit
                }
            }
        }
    }

    override fun getContentTransition(
        from: Fragment,
        to: BaseFragment
    ): BaseFragmentTransitionManager<*, *> {
        // Checked top to bottom against the runtime types. For example, StartFragment followed by
        // a ReweLoginFragment, as in the login state's queue, gets
        // StartToLoginFragmentTransitionManager. A factory fragment that is not a
        // ReweLoginFragment falls through to push-from-right.
        return when {
            from is WelcomeFragment && to is ReweTutorialFragment ->
                WelcomeToTutorialFragmentTransitionManager(from, to)
            from is ReweTutorialFragment && to is ReweLoginFragment ->
                TutorialToLoginFragmentTransitionManager(from, to)
            from is StartFragment && to is WelcomeFragment ->
                StartToWelcomeFragmentTransitionManager(from, to)
            from is StartFragment && to is ReweLoginFragment ->
                StartToLoginFragmentTransitionManager(from, to)
            else ->
                PushFromRightFragmentTransitionManager(
                    from,
                    to
                )
        }
    }

    /**
     * Left empty because the steps are queued in onCreate each time a state is collected.
     */
    override fun addOnBoardingSteps() {}

    companion object {
        /**
         * Callers start onboarding with this intent, which carries no extras.
         */
        fun createIntent(ctx: Context) = Intent(ctx, ReweOnBoardingActivity::class.java)
    }
}
