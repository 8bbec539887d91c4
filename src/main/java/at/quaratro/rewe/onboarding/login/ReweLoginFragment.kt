/*
 * Base for login screens that supply form, forgot-password and logo views; on success it opens
 * scan and go and finishes the host activity.
 */
package at.quaratro.rewe.onboarding.login

import android.view.View
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.onboarding.BaseOnBoardingFragment

abstract class ReweLoginFragment : BaseOnBoardingFragment() {

    abstract val loginFormViews: List<View>

    abstract val forgotPasswordButton: View

    abstract val logoView: View

    fun onLoginSuccess() {
        activity?.let {
            startActivity(IntentProvider.standaloneScanAndGoIntentFactory.createIntent(it))
            it.finish()
        }
    }
}
