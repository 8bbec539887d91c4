/*
 * Shows the startup screen and acts on the single decision published by StartViewModel, which does
 * the version check and the login attempt itself. Once the activity is created, it collects the
 * view model's state. An incompatible-version state opens a non-cancelable dialog whose button
 * sends the user to the app store. Otherwise, the whole task is replaced by the onboarding
 * activity.
 */
package at.quaratro.rewe.start

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import at.quaratro.rewe.R
import at.quaratro.rewe.onboarding.ReweOnBoardingActivity

import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.util.util.BrowseUriUtils

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

open class StartActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, StartActivity::class.java)
        }
    }

    private val viewModel by viewModels<StartViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)

        lifecycleScope.launchWhenCreated {
            // filterNotNull skips the initial null held until the version check answers, and
            // collectLatest drops work on an older state if a newer one arrives.
            viewModel.state
                .filterNotNull()
                .collectLatest { state ->
                    when (state) {
                        StartViewModel.State.SHOW_COMPATIBILITY_WARNING -> {
                            showAlertDialog()
                        }
                        StartViewModel.State.PROCEED_TO_ONBOARDING -> {
                            startActivity(ReweOnBoardingActivity.createIntent(this@StartActivity).apply {
                                // NEW_TASK together with CLEAR_TASK removes this activity and
                                // everything else in the task, so Back cannot return to the start
                                // screen.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            })
                            // Zero enter and exit animations make the switch to onboarding appear
                            // instant.
                            overridePendingTransition(0, 0)
                            finish()
                        }
                    }
                }
        }
    }

    private fun showAlertDialog() {
        CustomDialog.Builder(this, supportFragmentManager)
            .setTitle(R.string.sc_error_old_version_title)
            .setMessage(getString(R.string.sc_error_old_version_message, getString(R.string.app_name)))
            .addAction(Action.Primary(
                getString(R.string.sc_button_ok),
                {
                    BrowseUriUtils.openUrlInAppStore(this)
                },
                false,
                false
            ))
            .setCancelable(false)
            .show()
    }
}
