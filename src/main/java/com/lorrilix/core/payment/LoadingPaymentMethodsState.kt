/*
 * Sealed interface with exactly two singleton cases, so a `when` over it can be exhaustive.
 */
package com.lorrilix.core.payment

sealed interface LoadingPaymentMethodsState {
    object InitPayment : LoadingPaymentMethodsState
    object ProcessingPayment : LoadingPaymentMethodsState
}
