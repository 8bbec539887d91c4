/*
 * Wraps the repository's step for clearing receipt PDFs as a suspending action.
 */
package com.lorrilix.core.receipts

internal class ClearReceiptPdfsAction(private val repository: ReceiptRepository) {

    suspend fun run() {
        repository.clearReceiptPdfs()
    }
}
