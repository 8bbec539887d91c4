/*
 * A single-method interface, so a lambda can supply any EmptyCartLayout for a context.
 */
package com.lorrilix.core.cart

import android.content.Context

fun interface EmptyCartLayoutFactory {

    fun createEmptyCartLayout(context: Context): EmptyCartLayout
}
