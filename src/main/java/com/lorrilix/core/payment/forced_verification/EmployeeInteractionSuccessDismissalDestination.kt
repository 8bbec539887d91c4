/*
 * Destinations passed to the cancellable success-state callback on dismissal.
 */
package com.lorrilix.core.payment.forced_verification

enum class EmployeeInteractionSuccessDismissalDestination {
    CART, PAYMENT_METHOD_CHOOSER
}
