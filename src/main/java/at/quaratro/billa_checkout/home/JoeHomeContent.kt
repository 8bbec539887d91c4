/*
 * Home screen card that renders a large JoeBanner in Compose. init must be called before getView,
 * because getView uses the stored activity both as the ComposeView context and for the fragment
 * manager passed to the banner.
 */
package at.quaratro.billa_checkout.home

import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.joe.JoeBanner
import at.quaratro.billa_checkout.joe.Mode
import com.lorrilix.core.home.content.HomeContent

class JoeHomeContent: HomeContent() {

    private lateinit var fragmentActivity: FragmentActivity

    override fun init(activity: FragmentActivity) {
        this.fragmentActivity = activity
    }

    override fun getView(): View {
        return ComposeView(fragmentActivity).apply {
            // Disposes the composition when the lifecycle of the hosting view tree is destroyed,
            // not when the view is detached from its window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Resolved inside the composition so the padding follows the resource value; the
                // bottom edge is left without margin.
                val defaultMargin = dimensionResource(id = R.dimen.sc_default_margin)
                JoeBanner(
                    modifier = Modifier.padding(
                        start = defaultMargin,
                        top = defaultMargin,
                        end = defaultMargin,
                        bottom = 0.dp
                    ),
                    mode = Mode.Large,
                    fragmentManager = fragmentActivity.supportFragmentManager
                )
            }
        }
    }
}
