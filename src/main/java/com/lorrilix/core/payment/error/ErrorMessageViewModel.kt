/*
 * Exposes error messages taken from a shared PaymentViewModel and passes retry requests back to
 * it. On creation it watches payment state, keeps only error states, turns each into display text
 * and publishes it on a StateFlow that starts as Loading; the private constructor leaves the
 * nested factory as the only way to build it.
 */
package com.lorrilix.core.payment.error

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.lorrilix.core.payment.ErrorPaymentState
import com.lorrilix.core.payment.PaymentState
import com.lorrilix.core.payment.PaymentViewModel
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.util.ContextProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

class ErrorMessageViewModel private constructor(
    private val paymentViewModel: PaymentViewModel
) : ViewModel() {
    private val _errorMessageState = MutableStateFlow<ErrorMessageState>(ErrorMessageState.Loading)
    val errorMessageState: StateFlow<ErrorMessageState> = _errorMessageState

    init {
        // Collection runs in viewModelScope, so it stops when this view model is cleared.
        viewModelScope.launch {
            // Non-error states map to null and are dropped, so the exposed state keeps showing the
            // last error instead of going back to Loading.
            paymentViewModel.paymentState
                .asFlow()
                .mapNotNull { state: PaymentState ->
                    when (state) {
                        is ErrorPaymentState -> ErrorMessageState.PaymentError(
                            state.paymentError.message(context = ContextProvider.context)
                        )
                        else -> null
                    }
                }
                .collect {
                    _errorMessageState.emit(it)
                    LorrilixLogger.w("Payment Screen", message = "Error shown: $it", sendToGraylog = true)
                }
        }
    }

    /**
     * Retry goes straight to the shared payment view model; any new error comes back through the
     * collector above.
     */
    fun startPayment(forceManualPay: Boolean = false) {
        paymentViewModel.startPayment(forceManualPay = forceManualPay)
    }

    class ErrorMessageViewModelProvider(
        private val paymentViewModel: PaymentViewModel
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ErrorMessageViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ErrorMessageViewModel(paymentViewModel = paymentViewModel) as T
            }
            // Any other requested class fails with IllegalStateException.
            error("Unknown ViewModel class")
        }
    }
}
