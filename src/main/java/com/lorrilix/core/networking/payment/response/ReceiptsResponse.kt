/*
 * Gson model of the order history, with an entry count and one receipt per order read from the
 * JSON key orders.
 */
package com.lorrilix.core.networking.payment.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ReceiptsResponse(
    @SerializedName("numOfEntries")
    val numOfEntries: UInt,
    @SerializedName("orders")
    val receipts: List<ReceiptResponse>
) {
    /**
     * One order in the history; addressLine and moneySaved are its only nullable fields.
     */
    data class ReceiptResponse(
        @SerializedName("transactionId")
        val transactionId: String,
        @SerializedName("orderDate")
        val date: Date,
        @SerializedName("price")
        val price: Int,
        @SerializedName("addressLine")
        val addressLine: String?,
        @SerializedName("moneySaved")
        val moneySaved: Int?,
        @SerializedName("receiptState")
        val receiptState: ReceiptState
    ) {
        /**
         * Gson matches these constants by their SerializedName strings, so renaming a constant
         * does not change the JSON value it maps to.
         */
        enum class ReceiptState {

            @SerializedName("READY")
            Ready,
            @SerializedName("NOT_YET_READY")
            NotYetReady,
            @SerializedName("NO_DIGITAL_RECEIPT")
            NoDigitalReceipt

        }
    }
}
