/*
 * Singleton payment state built with PaymentState's default arguments; equality reduces to a type
 * check, and hashCode and toString return fixed constants.
 */
package com.lorrilix.core.payment

object AbandonPaymentState : PaymentState() {
    override fun hashCode(): Int {
        return -1513587575
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbandonPaymentState) return false
        return true
    }

    override fun toString(): String {
        return "AbandonPaymentState"
    }
}
