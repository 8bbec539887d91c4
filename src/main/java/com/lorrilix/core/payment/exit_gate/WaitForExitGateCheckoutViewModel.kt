/*
 * View model that exposes the payment view model's paymentInfo for tracking. Its private
 * constructor means it is built only through the nested factory.
 */
package com.lorrilix.core.payment.exit_gate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrilix.core.payment.PaymentViewModel

internal class WaitForExitGateCheckoutViewModel private constructor(
	private val paymentViewModel: PaymentViewModel
) : ViewModel() {

	/**
	 * Read on each access, so it gives the current paymentInfo rather than a snapshot.
	 */
	val trackingInfo get() = paymentViewModel.paymentInfo

	class WaitForExitGateCheckoutViewModelFactory(
		private val paymentViewModel: PaymentViewModel
	) : ViewModelProvider.Factory {

		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			if (modelClass.isAssignableFrom(WaitForExitGateCheckoutViewModel::class.java)) {
				@Suppress("UNCHECKED_CAST")
				return WaitForExitGateCheckoutViewModel(paymentViewModel) as T
			}
			// Any requested class that is not assignable from this view model makes create throw.
			throw IllegalStateException("Unknown ViewModel class")
		}
	}
}
