/*
 * Singleton payment state whose cancellation rule is ASK_BEFORE_CANCELLATION; as with the other
 * object states, equality reduces to a type check, and hashCode and toString are constants.
 */
package com.lorrilix.core.payment

object AddNativeFormPaymentState : PaymentState(cancellationState = CancellationState.ASK_BEFORE_CANCELLATION) {
    override fun hashCode(): Int {
        return 2082368976
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddNativeFormPaymentState) return false
        return true
    }

    override fun toString(): String {
        return "AddNativeFormPaymentState"
    }
}
