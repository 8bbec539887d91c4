/*
 * Values passed to the Cancellable spot check dismissal callback.
 */
package com.lorrilix.core.payment.forced_verification

enum class SpotCheckDismissalDestination {
  CART,
  PAYMENT_METHOD_CHOOSER
}
