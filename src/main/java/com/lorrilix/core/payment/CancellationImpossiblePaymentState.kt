/*
 * Singleton payment state whose cancellation rule is CANNOT_CANCEL, created once with the default
 * showWarning of true; equality, hashing and text are fixed.
 */
package com.lorrilix.core.payment

object CancellationImpossiblePaymentState : PaymentState(cancellationState = CancellationState.CANNOT_CANCEL()) {
    override fun hashCode(): Int {
        return -2112364582
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CancellationImpossiblePaymentState) return false
        return true
    }

    override fun toString(): String {
        return "CancellationImpossiblePaymentState"
    }
}
