/*
 * Row kinds whose ordinals serve as receipt list view types; reordering them changes those
 * numbers.
 */
package com.lorrilix.core.receipts

enum class ReceiptHolderTypes {
    HEADER_TYPE,
    RECEIPT_TYPE,
    RECEIPT_SLIP_TYPE,
    LOADING_TYPE
}
