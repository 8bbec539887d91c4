/*
 * Lists the states a payment transaction can be reported in.
 */
package com.lorrilix.core.networking.payment

enum class PaymentStatus {
    INITIATED, SUCCESS, CANCEL, FAILURE, PENDING, ERROR, REDIRECT, HANDOVER_TO_CASH_REGISTER_COMPLETE
}
