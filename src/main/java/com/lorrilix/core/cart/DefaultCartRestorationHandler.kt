/*
 * Shows a non-cancelable dialog asking whether a persisted cart should be restored, running the
 * request's onRestore or onDiscard callback for the chosen action.
 */
package com.lorrilix.core.cart

import androidx.appcompat.app.AppCompatActivity

import at.quaratro.common.R

import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog

class DefaultCartRestorationHandler(val activity: AppCompatActivity): CartRestorationHandler() {

    /**
     * Both listeners are read only when the dialog is built, so they must be set before
     * showCartRestorationConfirmation is called to take effect.
     */
    internal var onDismissListener: Runnable? = null
    internal var onShowListener: Runnable? = null

    override fun showCartRestorationConfirmation(params: CartRestorationConfirmationRequestParams) {
        // The count is passed twice below: once to pick the plural form and once as the format
        // argument, so 3 products prints 3.
        val totalNumberOfProducts = params.persistedCart.totalNumberOfProducts
        CustomDialog.Builder(activity, activity.supportFragmentManager)
            .setTitle(R.string.sc_persisted_cart_title)
            .setMessage(activity.resources.getQuantityString(R.plurals.sc_persisted_cart_message, totalNumberOfProducts, totalNumberOfProducts))
            .addAction(Action.Primary(activity.getString(R.string.sc_persisted_cart_restore)) { params.onRestore.run() })
            .addAction(Action.Neutral(activity.getString(R.string.sc_button_cancel)) { params.onDiscard.run() })
            .setOnShowListener(onShowListener)
            .setOnDismissListener(onDismissListener)
            .setCancelable(false)
            .show()
    }

}
