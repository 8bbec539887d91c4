/*
 * Holds a receipt summary built from either an order response or a receipts-list response, so both
 * sources give the same shape, with the price stored as an integer.
 */
package com.lorrilix.core.db.model

import com.lorrilix.core.networking.payment.response.OrderResponse
import com.lorrilix.core.networking.payment.response.ReceiptsResponse
import com.lorrilix.core.support.ui.helper.AddressUtil
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

data class ReceiptEntity(
    val transactionId: String,
    val date: Date,
    val price: Int,
    val addressLine: String?,
    val moneySaved: Int?,
    val receiptState: ReceiptsResponse.ReceiptResponse.ReceiptState
) {
    /**
     * Order responses supply no savings or state here, so moneySaved is fixed at 0 and the state
     * at Ready, while the address line is built by AddressUtil from the street.
     */
    constructor(orderResponse: OrderResponse) : this(
        transactionId = orderResponse.transactionId,
        date = orderResponse.orderDate,
        price = BigDecimal.valueOf(orderResponse.orderTotal)
            .setScale(2, RoundingMode.CEILING)
            .movePointRight(2)
            .toInt(),
        addressLine = AddressUtil.getSiteAddress(orderResponse.street),
        moneySaved = 0,
        receiptState = ReceiptsResponse.ReceiptResponse.ReceiptState.Ready
    )

    /**
     * Copies each field unchanged, since the receipts response already supplies the integer price,
     * the savings and the state.
     */
    constructor(receiptResponse: ReceiptsResponse.ReceiptResponse) : this(
        transactionId = receiptResponse.transactionId,
        date = receiptResponse.date,
        price = receiptResponse.price,
        addressLine = receiptResponse.addressLine,
        moneySaved = receiptResponse.moneySaved,
        receiptState = receiptResponse.receiptState
    )
}
