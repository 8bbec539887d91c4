package com.lorrilix.core.payment

import com.lorrilix.core.networking.payment.response.InitPaymentResponse

// Cancellation state is left at the PaymentState default
data class ShowPaymentTypeChooserPaymentState(val initPaymentResponse: InitPaymentResponse) : PaymentState(isPaymentDone = false)
