/*
 * Google Pay outcome: authorized payment data, cancellation, or error; because the class is
 * sealed, a when over it can cover all three.
 */
package com.lorrilix.core.payment

import com.google.android.gms.wallet.PaymentData
import com.lorrilix.core.networking.payment.PaymentError

sealed class GooglePayResult {
    data class AuthorizationSuccess(val paymentData: PaymentData): GooglePayResult()
    object Cancelled : GooglePayResult()
    data class Error(val error: PaymentError): GooglePayResult()
}
