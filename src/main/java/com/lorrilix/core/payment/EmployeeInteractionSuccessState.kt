package com.lorrilix.core.payment

/**
 * A single shared instance; only isPaymentDone is given, so cancellation keeps the
 * PaymentState default.
 */
internal data object EmployeeInteractionSuccessState: PaymentState(isPaymentDone = false)
