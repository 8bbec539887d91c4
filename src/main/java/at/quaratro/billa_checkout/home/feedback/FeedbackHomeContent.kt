/*
 * Supplies the feedback banner as a home-screen content block. init stores the activity, and
 * getView wraps a ComposeView around FeedbackScreen. FeedbackScreen gets a FeedbackViewModel from
 * viewModel(), collects its state, refreshes it on every resume and passes rate as the send
 * callback to Feedback.
 */
package at.quaratro.billa_checkout.home.feedback

import android.view.View

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel

import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.joe.OnResumeListener

import com.lorrilix.core.home.content.HomeContent

class FeedbackHomeContent : HomeContent() {
    /**
     * Set only by init, so init must run before getView; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentActivity: FragmentActivity

    override fun init(activity: FragmentActivity) {
        fragmentActivity = activity
    }

    override fun getView(): View {
        return ComposeView(fragmentActivity).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is detached, so a detach and reattach keeps the same composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                FeedbackScreen()
            }
        }
    }

    @Composable
    private fun FeedbackScreen(
        viewModel: FeedbackViewModel = viewModel()
    ) {
        val feedbackState = viewModel.state.collectAsState()

        // Each resume asks the view model to reload, so returning to the home screen can turn the
        // banner into ThankYou or remove it.
        OnResumeListener {
            viewModel.refresh()
        }

        // Changes of state animate between banners, and a null state renders nothing, which hides
        // the banner entirely.
        AnimatedContent(targetState = feedbackState.value) { state ->
            state?.let {
                val padding = dimensionResource(id = R.dimen.sc_default_margin)
                // start, top and end get the default margin; bottom stays 0
                Feedback(
                    modifier = Modifier.padding(padding, padding, padding),
                    onSendFeedback = viewModel::rate,
                    state = it
                )
            }
        }
    }
}
