/*
 * Shows a dialog, which cannot be cancelled, asking whether to restore the persisted session for
 * its site. The primary button runs the params' restore callback and the neutral button runs the
 * discard callback.
 */
package com.lorrilix.core.site

import androidx.fragment.app.FragmentActivity

import at.quaratro.common.R

import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog

class DefaultSessionRestorationHandler(
    val activity: FragmentActivity,
) : SessionRestorationHandler {

    override fun showSessionRestorationConfirmation(params: SessionRestorationHandler.ConfirmationRequestParams) {
        // Destructuring follows ConfirmationRequestParams' property order: session, restore,
        // discard.
        val (persistedSession, onRestore, onDiscard) = params

        CustomDialog.Builder(activity, activity.supportFragmentManager)
            .setTitle(R.string.sc_persisted_session_title)
            .setMessage(activity.getString(R.string.sc_persisted_session_message, persistedSession.site.name))
            .addAction(Action.Primary(activity.getString(R.string.sc_persisted_cart_restore)) { onRestore.run() })
            .addAction(Action.Neutral(activity.getString(R.string.sc_button_cancel)) { onDiscard.run() })
            .setCancelable(false)
            .show()
    }

}
