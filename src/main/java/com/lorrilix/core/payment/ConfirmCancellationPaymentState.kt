/*
 * Singleton payment state whose cancellation rule is ASK_BEFORE_CANCELLATION; equality reduces to
 * a type check, and hashCode and toString return fixed constants.
 */
package com.lorrilix.core.payment

object ConfirmCancellationPaymentState : PaymentState(cancellationState = CancellationState.ASK_BEFORE_CANCELLATION) {
    override fun hashCode(): Int {
        return 89716599
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfirmCancellationPaymentState) return false
        return true
    }

    override fun toString(): String {
        return "ConfirmCancellationPaymentState"
    }
}
