/*
 * Singleton payment state built with PaymentState's default arguments; any value of its type
 * equals it, and hashCode and toString return fixed constants.
 */
package com.lorrilix.core.payment

object AgeVerificationSuccessState : PaymentState() {
    override fun hashCode(): Int {
        return -1658955151
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgeVerificationSuccessState) return false
        return true
    }

    override fun toString(): String {
        return "AgeVerificationSuccessState"
    }
}
