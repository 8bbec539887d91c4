/*
 * Gives the wait screen read-only access to the shared payment info, and the private constructor
 * means only the nested factory can create it.
 */
package com.lorrilix.core.payment.forced_verification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrilix.core.payment.PaymentViewModel
import com.lorrilix.core.tracking.TrackingEvent

class WaitForSpotCheckViewModel private constructor(
    private val paymentViewModel: PaymentViewModel,
) : ViewModel() {
    /**
     * Re-read on each access, so it follows the current paymentInfo and may be null.
     */
    val trackingInfo: TrackingEvent.PaymentInfo? get() = paymentViewModel.paymentInfo

    class WaitForSpotCheckViewModelFactory(
        private val paymentViewModel: PaymentViewModel,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Also matches supertypes such as ViewModel, while any unrelated class falls through
            // to the exception.
            return if (modelClass.isAssignableFrom(WaitForSpotCheckViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                WaitForSpotCheckViewModel(paymentViewModel) as T
            } else {
                throw IllegalStateException("Unknown ViewModel class")
            }
        }
    }
}
