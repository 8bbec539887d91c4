/*
 * Shared CartRepository, built by the lambda through mutableLazy and replaceable.
 */
package com.lorrilix.core.cart

import com.lorrilix.util.util.mutableLazy

object CartRepositoryProvider {
    @JvmStatic
    var repository by mutableLazy {
        CartRepository()
    }
}
