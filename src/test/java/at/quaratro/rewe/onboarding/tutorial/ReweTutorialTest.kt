package at.quaratro.rewe.onboarding.tutorial

import android.view.View
import androidx.viewpager.widget.ViewPager
import at.quaratro.billa_checkout.R
import at.quaratro.rewe.onboarding.ReweOnBoardingActivity
import device.DeviceRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import testing.LocalBackend

/** The onboarding's tutorial pages as the app shows them after its welcome step. */
@RunWith(DeviceRunner::class)
class ReweTutorialTest {

    @Test
    fun `the first page's next button still pages on after the screen is recreated`() {
        LocalBackend.fresh()
        val screen = Robolectric.buildActivity(ReweOnBoardingActivity::class.java).setup()
        LocalBackend.await { screen.get().findViewById<View>(R.id.fwWelcomeBtn) != null }
        screen.get().findViewById<View>(R.id.fwWelcomeBtn).performClick()
        LocalBackend.await { screen.get().findViewById<View>(R.id.ftsNextBtn) != null }

        // as after a rotation: the pages come back from saved state
        screen.recreate()
        LocalBackend.await { screen.get().findViewById<View>(R.id.ftsNextBtn) != null }
        screen.get().findViewById<View>(R.id.ftsNextBtn).performClick()
        LocalBackend.await { screen.get().findViewById<ViewPager>(R.id.ftPagerView).currentItem == 1 }
    }
}
