/*
 * Shows this app's user profile screen on top of the shared profile activity. Content lists arrive
 * through setupUserProfileContent and go into the RecyclerView adapter. The bottom button asks for
 * confirmation before logging out, and the version line joins the app and SDK versions. On logout
 * the view model is called first, and only then is the whole task replaced by the login screen.
 */
package at.quaratro.rewe.user

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import at.quaratro.rewe.R
import at.quaratro.rewe.onboarding.login.ReweLoginActivity
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.user.UserProfileActivity
import com.lorrilix.core.user.UserProfileAdapter
import com.lorrilix.core.user.UserProfileContent
import com.lorrilix.core.user.UserProfileViewModel
import com.lorrilix.util.util.RuntimeUtils

class ReweUserProfileActivity : UserProfileActivity() {

    /**
     * This is the same instance as the viewModel override below, because both use this activity's
     * ViewModelStore with the default key for ReweUserProfileViewModel. This typed handle is what
     * exposes logout.
     */
    private val reweViewModel by viewModels<ReweUserProfileViewModel>()

    private val adapter: UserProfileAdapter by lazy {
        UserProfileAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        contentRv.adapter = adapter
    }

    override fun setupBottomButton() {
        bottomBtn.setOnClickListener {
            CustomDialog.Builder(this, supportFragmentManager)
                .setTitle(R.string.sc_user_profile_logout_title)
                .setMessage(R.string.sc_user_profile_logout_message)
                .addAction(
                    Action.Primary(getString(R.string.sc_user_profile_logout_logout)) {
                        // Logout completes before navigation starts. The clear-task and new-task
                        // flags drop this screen and the rest of the back stack, so Back cannot
                        // return to the profile of the user who just logged out.
                        lifecycleScope.launchWhenCreated {
                            reweViewModel.logout()

                            startActivity(
                                ReweLoginActivity
                                    .createIntent(this@ReweUserProfileActivity)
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
        // Each call replaces the adapter's whole list, so the list passed in must be complete.
        adapter.content = content
    }

    override val viewModel: UserProfileViewModel
        get() = ViewModelProvider(this).get(ReweUserProfileViewModel::class.java)

    override fun setupAppVersion() {
        // The text has the form "<app version> (SDK v<sdk version>)".
        binding.aupAppVersionTxt.text =
            "${RuntimeUtils.versionString(this)} (SDK v${LorrilixSettings.sdkVersion})"
    }
}
