/*
 * Supplies path prefixes, each empty unless a subclass overrides it.
 */
package com.lorrilix.core.receipts

open class ReceiptPathPrefixProvider {
    open fun getOrderPathPrefix(): String = ""
    open fun getInvoiceAvailablePathPrefix(): String = ""
    open fun getInvoicePathPrefix(): String = ""
}
