/*
 * Holds a shared PaymentRepository, created through mutableLazy, that can be reassigned.
 */
package com.lorrilix.core.payment

import com.lorrilix.util.util.mutableLazy

internal object PaymentRepositoryProvider {

    @JvmStatic
    var repository by mutableLazy {
        PaymentRepository()
    }
}
