/*
 * Pairs a cart event from the payment request with the timestamp when it happened.
 */
package com.lorrilix.core.db.model

import com.lorrilix.core.networking.payment.request.InitPaymentRequest

data class CartModificationEntity(val timestamp: Long, val event: InitPaymentRequest.Event)
