/*
 * Carries a payment receipt summary that can be built from an OrderResponse and passed through a
 * Parcel. writeToParcel and Creator.createFromParcel must handle the fields in exactly the same
 * order and with the same encodings. CREATOR is the entry point Android uses to read a parcel
 * back.
 */
package com.lorrilix.core.payment.success

import android.os.Parcel
import android.os.Parcelable
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.networking.payment.response.OrderResponse
import com.lorrilix.core.receipts.ReceiptRepositoryProvider
import com.lorrilix.core.support.ui.helper.AddressUtil
import java.util.Date

data class MobilePaymentReceipt(
        val transactionId: String,
        val date: Date,
        val total: Double,
        val addressLine: String,
        val numProducts: Int,
        val earnedLoyaltyPoints: Int,
        val hasPdfReceipt: Boolean,
        val paymentType: PaymentType,
        val paymentTypeName: String?,
        val barcodeDisplay: BarcodeDisplay
) : Parcelable {

    /**
     * Chooses which barcode format the receipt card displays.
     */
    enum class BarcodeDisplay {
        QRCode,
        Code128
    }

    /**
     * The product count sums quantities over all positions, so positions of 2 and 3 give 5; the
     * barcode format is fixed from the repository setting at construction time.
     */
    constructor(orderResponse: OrderResponse) :
            this(
                    transactionId = orderResponse.transactionId,
                    date = orderResponse.orderDate,
                    total = orderResponse.orderTotal,
                    addressLine = AddressUtil.getSiteAddress(orderResponse.street),
                    numProducts = orderResponse.orderPositions.sumOf { it.quantity },
                    earnedLoyaltyPoints = orderResponse.earnedLoyaltyPoints,
                    hasPdfReceipt = orderResponse.hasInvoice,
                    paymentType = orderResponse.paymentType,
                    paymentTypeName = orderResponse.paymentTypeName,
                    barcodeDisplay = if (ReceiptRepositoryProvider.repository.useQRCodeInReceiptCard) BarcodeDisplay.QRCode else BarcodeDisplay.Code128
            )

    override fun describeContents(): Int = 0

    /**
     * Every write has a matching read in createFromParcel in the same order; reordering one side
     * corrupts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(transactionId)
        out.writeSerializable(date)
        out.writeDouble(total)
        out.writeString(addressLine)
        out.writeInt(numProducts)
        out.writeInt(earnedLoyaltyPoints)
        // The boolean is stored as 1 or 0 and read back as any non-zero value meaning true.
        out.writeInt(if (hasPdfReceipt) 1 else 0)
        // Enums are written by name and restored with valueOf, so renaming a constant makes older
        // parcels throw on read.
        out.writeString(paymentType.name)
        // paymentTypeName may be null and is the only string read back without !!.
        out.writeString(paymentTypeName)
        out.writeString(barcodeDisplay.name)
    }

    class Creator : Parcelable.Creator<MobilePaymentReceipt> {
        /**
         * The !! reads throw if a required string was written as null.
         */
        override fun createFromParcel(p: Parcel) = MobilePaymentReceipt(
                p.readString()!!,
                p.readSerializable() as Date,
                p.readDouble(),
                p.readString()!!,
                p.readInt(),
                p.readInt(),
                p.readInt() != 0,
                PaymentType.valueOf(p.readString()!!),
                p.readString(),
                BarcodeDisplay.valueOf(p.readString()!!)
        )

        override fun newArray(size: Int): Array<MobilePaymentReceipt?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobilePaymentReceipt> = Creator()
    }
}
