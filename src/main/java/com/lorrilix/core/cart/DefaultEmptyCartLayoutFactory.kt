/*
 * Default EmptyCartLayoutFactory that builds a new DefaultEmptyCartLayout for each call.
 */
package com.lorrilix.core.cart

import android.content.Context

class DefaultEmptyCartLayoutFactory: EmptyCartLayoutFactory {

    override fun createEmptyCartLayout(context: Context): DefaultEmptyCartLayout {
        return DefaultEmptyCartLayout(context)
    }
}
