/*
 * Classifies a stored payment method as usable, expired or otherwise invalid.
 */
package com.lorrilix.core.networking.payment

enum class PaymentMethodValidity {
    VALID, EXPIRED, INVALID_FOR_UNKNOWN_REASONS
}
