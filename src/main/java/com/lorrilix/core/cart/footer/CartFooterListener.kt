/*
 * Callback through which the footer asks its host to start an intent.
 */
package com.lorrilix.core.cart.footer

import android.content.Intent

interface CartFooterListener {
    fun cartFooterRequestsActivityPresentation(intent: Intent)
}
