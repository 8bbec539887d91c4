/*
 * States an order's validation can take: pending, validated or denied.
 */
package com.lorrilix.core.networking.payment

enum class PaymentOrderValidation {
    PENDING, VALIDATED, DENIED
}
