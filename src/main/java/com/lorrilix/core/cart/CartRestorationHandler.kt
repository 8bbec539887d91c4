package com.lorrilix.core.cart

/**
 * Base class to handle cart restoration by the client application.
 */
abstract class CartRestorationHandler {

    /**
     * Lorrilix will call this method to let the client app show the restore / discard dialogs.
     *
     * @param params Includes the persisted cart and the actions to call when the User makes a choice.
     */
    abstract fun showCartRestorationConfirmation(
        params: CartRestorationConfirmationRequestParams
    )

    /**
     * Holds the persisted cart and the two callbacks. The client app runs one of them once the
     * user chooses to restore or discard.
     */
    data class CartRestorationConfirmationRequestParams(
        val persistedCart: PersistedCart,
        val onRestore: Runnable,
        val onDiscard: Runnable
    )

}
