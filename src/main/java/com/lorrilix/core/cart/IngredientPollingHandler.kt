/*
 * Returns a new main-thread Handler on each call for posting work.
 */
package com.lorrilix.core.cart

import android.os.Handler
import android.os.Looper

internal object IngredientPollingHandler : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
