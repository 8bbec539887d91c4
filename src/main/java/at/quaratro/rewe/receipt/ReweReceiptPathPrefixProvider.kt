/*
 * Supplies fixed receipt path prefixes: orders go under "rewe/", while invoice availability and
 * invoices share "rewe/payment/".
 */
package at.quaratro.rewe.receipt

import com.lorrilix.core.receipts.ReceiptPathPrefixProvider

class ReweReceiptPathPrefixProvider : ReceiptPathPrefixProvider() {

    override fun getOrderPathPrefix(): String = "rewe/"

    override fun getInvoiceAvailablePathPrefix(): String = "rewe/payment/"

    override fun getInvoicePathPrefix(): String = "rewe/payment/"
}
