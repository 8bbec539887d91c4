/*
 * A payment method that keeps all of its values from the base PaymentMethod.
 */
package com.lorrilix.core.payment.methods

import com.lorrilix.core.networking.payment.methods.response.PaymentMethodResponse

data class Default(val paymentMethodResponse: PaymentMethodResponse) : PaymentMethod(paymentMethodResponse)
