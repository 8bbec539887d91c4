/*
 * Decides what happens when a user starts a login from the profile screen. If the repository does
 * not report an anonymous user with receipts or payments, it logs out and opens the login screen
 * straight away. Otherwise it first shows a warning dialog, where the destructive action does the
 * same logout and the neutral action only closes it.
 */
package at.quaratro.billa_checkout.user

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentManager

import at.quaratro.billa_checkout.R
import at.quaratro.rewe.onboarding.login.ReweLoginActivity
import at.quaratro.rewe.onboarding.login.ReweUserRepository

import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog

private fun logout(context: Context) {
    ReweUserRepository.logout()
    // CLEAR_TASK with NEW_TASK removes the current task's activities, leaving the login screen as
    // the only one, so back cannot return to the logged-out profile.
    context.startActivity(ReweLoginActivity.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun onUserAttemptsLogin(context: Context, fragmentManager: FragmentManager) {
    if (!ReweUserRepository.isAnonymousAndHasReceiptsOrPayments()) {
        logout(context)
        return
    }

    CustomDialog.Builder(context, fragmentManager)
        .setTitle(R.string.sc_registration_anonymous_user_profile_login_dialog_title)
        .setMessage(R.string.sc_registration_anonymous_user_profile_login_dialog_description)
        .addAction(
            Action.Destructive(
            title = context.getString(R.string.sc_registration_anonymous_user_profile_login_dialog_login_label),
            action = {
                logout(context)
            }
        ))
        .addAction(Action.Neutral(context.getString(R.string.sc_registration_anonymous_user_profile_login_dialog_cancel_label)))
        .show()
}
