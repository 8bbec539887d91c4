/*
 * Mirrors the shared payment state into a flag telling the exit-code scan screen whether it may
 * offer cancellation. Scans and cancel requests are passed to the wrapped payment view model.
 * Collection runs in viewModelScope, so it stops when this view model is cleared.
 */
package com.lorrilix.core.payment.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.lorrilix.core.payment.CancellationState
import com.lorrilix.core.payment.PaymentViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ScanExitCodeAfterPaymentViewModel(
    private val paymentViewModel: PaymentViewModel
) : ViewModel() {

    /**
     * Starts false, so cancellation is offered only once the first payment state arrives.
     */
    private val _isCancellationAllowed = MutableStateFlow(false)
    val isCancellationAllowed: StateFlow<Boolean> = _isCancellationAllowed

    init {
        viewModelScope.launch {
            paymentViewModel.paymentState.asFlow().collect {
                // True for ASK_BEFORE_CANCELLATION or CANCELLATION_ALLOWED; every other
                // cancellation state emits false.
                val isCancellationEnabled =
                    it.cancellationState is CancellationState.ASK_BEFORE_CANCELLATION ||
                    it.cancellationState is CancellationState.CANCELLATION_ALLOWED

                _isCancellationAllowed.emit(isCancellationEnabled)
            }
        }
    }

    suspend fun onExitCodeScan(scannedCode: String) : Boolean = paymentViewModel.onExitCodeScan(scannedCode)

    fun tryToCancel() {
        // The state passed is null while the payment LiveData holds no value yet.
        paymentViewModel.tryCancelByCancellationState(paymentViewModel.paymentState.value?.cancellationState, false)
    }

    class ScanExitCodeAfterPaymentViewModelProvider(
        private val paymentViewModel: PaymentViewModel
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts only this class or one of its supertypes; any other requested class throws.
            return if (modelClass.isAssignableFrom(ScanExitCodeAfterPaymentViewModel::class.java)) {
                ScanExitCodeAfterPaymentViewModel(paymentViewModel) as T
            } else {
                throw IllegalStateException("Unknown ViewModel class")
            }
        }
    }
}
