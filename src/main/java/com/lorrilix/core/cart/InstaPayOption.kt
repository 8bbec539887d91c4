/*
 * A total paired with a payment init type. When both sides are Instant, equality also requires the
 * same payment method id.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.payment.PaymentInitType

class InstaPayOption(val total: Double, val paymentInitType: PaymentInitType) {

    /**
     * Equality needs equal total and paymentInitType, and for two Instant types also matching
     * paymentMethod ids.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InstaPayOption) return false
        return total == other.total
                && paymentInitType == other.paymentInitType
                && (paymentInitType !is PaymentInitType.Instant
                    || other.paymentInitType !is PaymentInitType.Instant
                    || paymentInitType.paymentMethod.id == other.paymentInitType.paymentMethod.id
        )
    }

    /**
     * Only total and paymentInitType are hashed, which stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = total.hashCode()
        result = 31 * result + paymentInitType.hashCode()
        return result
    }
}
