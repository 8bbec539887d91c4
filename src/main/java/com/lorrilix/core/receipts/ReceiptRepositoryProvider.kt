/*
 * Holds one lazily created receipt repository on the IO dispatcher, which callers may reassign.
 */
package com.lorrilix.core.receipts

import com.lorrilix.util.util.mutableLazy
import kotlinx.coroutines.Dispatchers

object ReceiptRepositoryProvider {
    @JvmStatic
    var repository by mutableLazy { ReceiptRepository(Dispatchers.IO) }
}
