/*
 * Adapts the shared user profile screen of the base activity to this app by overriding its setup
 * hooks. Content lists go into a lazily built adapter, whose callbacks handle login attempts and
 * notification toggles. The bottom button opens a logout confirmation dialog, and the version
 * label combines the app and SDK versions. Each resume asks the view model to update the
 * notification setting.
 */
package at.quaratro.billa_checkout.user

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import at.quaratro.billa_checkout.R
import at.quaratro.rewe.onboarding.login.ReweLoginActivity
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.user.UserProfileActivity
import com.lorrilix.core.user.UserProfileContent
import com.lorrilix.util.util.RuntimeUtils

class BillaATUserProfileActivity : UserProfileActivity() {

    override val viewModel by viewModels<BillaATUserProfileViewModel>()

    /**
     * Built lazily, so the adapter and its two callbacks are created only when something first
     * reads it. The login callback reuses the activity's fragment manager.
     */
    private val adapter: BillaATUserProfileAdapter by lazy {
        BillaATUserProfileAdapter(
            this,
            supportFragmentManager,
            onAnonymousUserAttemptsLogin = { onUserAttemptsLogin(this, supportFragmentManager) },
            // The app cannot switch notifications itself; the system screen does, and onResume
            // reads the setting back.
            onNotificationSettingToggle = {
                startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName),
                )
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // contentRv is read only after super.onCreate has run.
        contentRv.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        viewModel.onNotificationsSettingUpdate()
    }

    override fun setupBottomButton() {
        bottomBtn.setOnClickListener {
            CustomDialog.Builder(this, supportFragmentManager)
                .setTitle(R.string.sc_user_profile_logout_title)
                .setMessage(R.string.sc_user_profile_logout_message)
                .addAction(
                    Action.Primary(getString(R.string.sc_user_profile_logout_logout)) {
                        // The coroutine belongs to the activity's lifecycle scope, so it is
                        // cancelled if the activity is destroyed. The login screen starts only
                        // after ReweUserRepository.logout has returned.
                        lifecycleScope.launchWhenCreated {
                            ReweUserRepository.logout()

                            // CLEAR_TASK together with NEW_TASK empties the current task before
                            // the login screen starts. Back therefore cannot return to the profile
                            // or to other screens opened before the logout.
                            startActivity(
                                ReweLoginActivity
                                    .createIntent(this@BillaATUserProfileActivity)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK),
                            )
                        }
                    },
                )
                .addAction(Action.Neutral(getString(R.string.sc_user_profile_logout_cancel)))
                .show()
        }
    }

    override fun setupUserProfileContent(content: List<UserProfileContent>) {
        // Each call hands the adapter the whole list, replacing the one set before.
        adapter.content = content
    }

    override fun setupAppVersion() {
        // Example: a version string of 2.1.0 and an SDK version of 5.3 give "2.1.0 (SDK v5.3)".
        binding.aupAppVersionTxt.text =
            "${RuntimeUtils.versionString(this)} (SDK v${LorrilixSettings.sdkVersion})"
    }
}
