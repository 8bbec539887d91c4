/*
 * Singleton payment state built with PaymentState's default arguments; any value of its type
 * equals it, and hashCode and toString return fixed constants.
 */
package com.lorrilix.core.payment

object AgeVerificationFailedState : PaymentState() {
    override fun hashCode(): Int {
        return -1077505583
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgeVerificationFailedState) return false
        return true
    }

    override fun toString(): String {
        return "AgeVerificationFailedState"
    }
}
