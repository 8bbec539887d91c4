/*
 * Process-wide, reassignable holder of the empty-view factory, with the default factory supplied
 * through the mutableLazy lambda.
 */
package com.lorrilix.core.receipts

import com.lorrilix.util.util.mutableLazy

object ReceiptListEmptyViewFactoryProvider {

    var factory: ReceiptListEmptyViewFactory by mutableLazy { DefaultReceiptListEmptyViewFactory() }
}
