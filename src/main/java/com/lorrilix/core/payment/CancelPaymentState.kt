/*
 * Singleton payment state built with PaymentState's default arguments; equality reduces to a type
 * check, and hashCode and toString are constants.
 */
package com.lorrilix.core.payment

object CancelPaymentState : PaymentState() {
    override fun hashCode(): Int {
        return -1287382692
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CancelPaymentState) return false
        return true
    }

    override fun toString(): String {
        return "CancelPaymentState"
    }
}
