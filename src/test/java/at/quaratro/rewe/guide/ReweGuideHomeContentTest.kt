package at.quaratro.rewe.guide

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import at.quaratro.rewe.R
import com.lorrilix.core.guide.GuideRepository
import com.lorrilix.core.guide.GuideStep
import com.lorrilix.util.util.PreferencesUtil
import device.DeviceRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode

/**
 * The home's guide card: a step done lets the next one show; once every step is done the card says
 * so and offers the rating, only while a shopping session waits for its rating.
 */
@RunWith(DeviceRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReweGuideHomeContentTest {

    @Test
    fun `all done offers the rating only for a shopping session to rate`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = ReweGuideHomeContent {}.apply { init(activity) }.view
        val subtitle = card.findViewById<TextView>(R.id.homeItemSubtitle)
        val rating = card.findViewById<View>(R.id.lhsc_addition_card_view)
        assertEquals("Enter the store", subtitle.text.toString())

        // completing a step before the unlocked one changes nothing; a later one skips ahead
        GuideRepository.getInstance().setCompletedStep(GuideStep.SCAN_PRODUCT)
        GuideRepository.getInstance().setCompletedStep(GuideStep.ENTER_STORE)
        assertEquals("Pay", subtitle.text.toString())
        assertEquals(View.GONE, rating.visibility)

        GuideRepository.getInstance().setCompletedStep(GuideStep.CHECKOUT)
        assertEquals("All done", card.findViewById<TextView>(R.id.homeItemTitle).text.toString())
        assertEquals(View.GONE, rating.visibility)

        PreferencesUtil.of(activity).putString(at.quaratro.common.R.string.prefs_shopping_session_id_to_rate_key, "session-1")
        val rated = ReweGuideHomeContent {}.apply { init(activity) }.view
        assertEquals(View.VISIBLE, rated.findViewById<View>(R.id.lhsc_addition_card_view).visibility)
    }
}
