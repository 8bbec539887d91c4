package at.quaratro.billa_checkout.user

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import at.quaratro.billa_checkout.R
import at.quaratro.rewe.onboarding.login.ReweLoginActivity
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User
import at.quaratro.rewe.privacy.PrivacyRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.LocalBackend

/**
 * The test customer's profile against the backend replacement: the analytics consent set there is
 * what the profile shows when it opens again, and logout asks first, then returns to the login.
 */
@RunWith(RobolectricTestRunner::class)
class BillaATUserProfileActivityTest {

    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())

    private fun open(): ActivityController<BillaATUserProfileActivity> =
        Robolectric.buildActivity(BillaATUserProfileActivity::class.java).setup().also { screen ->
            LocalBackend.await { consent(screen) != null }
        }

    private fun consent(screen: ActivityController<BillaATUserProfileActivity>) = all(screen.get().window.decorView)
        .filterIsInstance<CheckBox>().firstOrNull { it.text == screen.get().getString(R.string.sc_user_profile_analytics_consent) }

    @Test
    fun `the analytics consent stays as set when the profile opens again, and logout asks, then returns to the login`() {
        LocalBackend.fresh()
        var result: Any? = null
        MainScope().launch { result = ReweUserRepository.login(User.LoggedIn.ReweUser.Credentials("test@example.com", "test1234")) }
        LocalBackend.await { result != null }

        val first = open()
        assertFalse(consent(first)!!.isChecked)
        consent(first)!!.performClick()
        assertTrue(PrivacyRepository.isAnalyticsConsentGiven)
        first.pause().stop().destroy()

        val profile = open()
        assertTrue(consent(profile)!!.isChecked)

        profile.get().findViewById<View>(R.id.aupBottomBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(profile.get()).nextStartedActivity)
        val dialog = profile.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        var logout = all(dialog.requireDialog().window!!.decorView)
            .first { it is TextView && it.text == profile.get().getString(R.string.sc_user_profile_logout_logout) }
        while (!logout.isClickable) logout = logout.parent as View
        logout.performClick()

        LocalBackend.await { ReweUserRepository.user.value == User.NotLoggedIn }
        LocalBackend.await { shadowOf(profile.get()).peekNextStartedActivity() != null }
        assertEquals(ReweLoginActivity::class.java.name, shadowOf(profile.get()).nextStartedActivity.component?.className)
    }
}
