/*
 * Parcelable pair of an error message and a transaction id, written to and read from a parcel by
 * hand.
 */
package com.lorrilix.core.payment.error

import android.os.Parcel
import android.os.Parcelable

data class ErrorDownloadingOrderData(
    val errorMessage: String,
    val transactionId: String
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Fields must be read back in exactly this order, message first and transaction id second.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(errorMessage)
        dest.writeString(transactionId)
    }

    class Creator : Parcelable.Creator<ErrorDownloadingOrderData> {
        override fun createFromParcel(source: Parcel): ErrorDownloadingOrderData {
            val errorMessage = source.readString()
            val transactionId = source.readString()
            // The !! throws a NullPointerException if either read returned null.
            return ErrorDownloadingOrderData(errorMessage = errorMessage!!, transactionId = transactionId!!)
        }

        override fun newArray(size: Int): Array<ErrorDownloadingOrderData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorDownloadingOrderData> = Creator()
    }
}
