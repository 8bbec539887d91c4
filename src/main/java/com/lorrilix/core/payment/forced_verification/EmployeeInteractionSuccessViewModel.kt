/*
 * Wraps a shared PaymentViewModel and exposes its next payment action button params to
 * EmployeeInteractionSuccessFragment. The nested factory is how that PaymentViewModel gets passed
 * in, since ViewModelProvider's default creation takes no constructor arguments.
 */
package com.lorrilix.core.payment.forced_verification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrilix.core.payment.NextPaymentActionButtonParams
import com.lorrilix.core.payment.PaymentViewModel

/**
 * ViewModel containing the state required for the [EmployeeInteractionSuccessFragment].
 */
class EmployeeInteractionSuccessViewModel(
  private val paymentViewModel: PaymentViewModel
) : ViewModel() {

  internal class EmployeeInteractionSuccessViewModelFactory(
    private val paymentViewModel: PaymentViewModel
  ) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      if (modelClass.isAssignableFrom(EmployeeInteractionSuccessViewModel::class.java)) {
        @Suppress("UNCHECKED_CAST")
        return EmployeeInteractionSuccessViewModel(paymentViewModel) as T
      }
      throw IllegalStateException("Unknown ViewModel class")
    }
  }

  /**
   * Reads through to paymentViewModel on each access rather than caching. When it is null, the
   * fragment adds the button without calling updateState.
   */
  internal val nextPaymentActionButtonParamsOrRestartPayment: NextPaymentActionButtonParams?
    get() = paymentViewModel.nextPaymentActionButtonParamsOrRestartPayment
}
