package com.lorrilix.core.site

import com.lorrilix.core.cart.CartRestorationHandler

/**
 * @suppress This class is not intended for external access. It is only used internally in the core module.
 */
internal class SiteRestoreCartRestorationHandler : CartRestorationHandler() {

    /**
     * Restores at once without showing the user any confirmation.
     */
    override fun showCartRestorationConfirmation(params: CartRestorationHandler.CartRestorationConfirmationRequestParams) {
        params.onRestore.run()
    }
}
