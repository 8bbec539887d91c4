/*
 * Asks the repository whether any receipts exist and hands that answer to the callback, only after
 * the repository call returns.
 */
package com.lorrilix.core.receipts

internal class CheckReceiptsAvailableAction(
    private val callback: ReceiptRepository.ReceiptsAvailableCallback,
    private val repository: ReceiptRepository,
) {

    suspend fun run() {
        val hasReceipts = repository.checkReceiptsAvailable()
        callback.onCheckComplete(hasReceipts)
    }
}
