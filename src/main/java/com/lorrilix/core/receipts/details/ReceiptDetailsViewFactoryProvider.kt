/*
 * Supplies the shared factory; it defaults to DefaultReceiptDetailsViewFactory and can be
 * reassigned.
 */
package com.lorrilix.core.receipts.details

import com.lorrilix.util.util.mutableLazy

object ReceiptDetailsViewFactoryProvider {

    @JvmStatic
    var factory: ReceiptDetailsViewFactory by mutableLazy { DefaultReceiptDetailsViewFactory() }
}
