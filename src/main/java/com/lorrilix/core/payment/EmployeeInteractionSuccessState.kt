package com.lorrilix.core.payment

/**
 * A single shared instance; only shouldScanNextItem is given, so cancellation keeps the
 * PaymentState default.
 */
internal data object EmployeeInteractionSuccessState: PaymentState(shouldScanNextItem = false)
