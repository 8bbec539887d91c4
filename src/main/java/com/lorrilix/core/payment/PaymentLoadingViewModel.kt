/*
 * Turns the shared PaymentViewModel's LiveData payment state into a two-value loading state for a
 * loading screen. The flow starts from the state's current value. The init block then keeps it
 * updated by collecting the LiveData as a flow in viewModelScope, and that collection stops when
 * this view model is cleared. The private constructor leaves the nested factory as the only way to
 * build it.
 */
package com.lorrilix.core.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class PaymentLoadingViewModel private constructor(
    private val paymentViewModel: PaymentViewModel
) : ViewModel() {

    /**
     * Declared before the init block, so this flow already exists when collection starts.
     */
    private val _loadingPaymentMethodsState = MutableStateFlow(paymentViewModel.paymentState.value.toLoadingPaymentMethodsState())
    val loadingPaymentMethodsState: StateFlow<LoadingPaymentMethodsState> = _loadingPaymentMethodsState

    fun isPreparingPaymentMethods() = paymentViewModel.getPaymentInitType() is PaymentInitType.SelectPaymentMethod

    /**
     * Only InitPaymentState gives InitPayment; null and every other state, a finished one
     * included, give ProcessingPayment.
     */
    private fun PaymentState?.toLoadingPaymentMethodsState(): LoadingPaymentMethodsState {
        return if (this is InitPaymentState) {
            LoadingPaymentMethodsState.InitPayment
        } else {
            LoadingPaymentMethodsState.ProcessingPayment
        }
    }

    fun shouldShowConfirmationAnimationWhenDisappearing(): Boolean {
        // A null state counts as not done.
        return paymentViewModel.paymentState.value?.isPaymentDone ?: false
    }

    class PaymentLoadingViewModelProvider(private val paymentViewModel: PaymentViewModel) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(PaymentLoadingViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return PaymentLoadingViewModel(paymentViewModel) as T
            }
            throw IllegalStateException("Unknown ViewModel class")
        }
    }

    init {
        viewModelScope.launch {
            paymentViewModel.paymentState.asFlow()
                .map { it.toLoadingPaymentMethodsState() }
                .collect {
                    _loadingPaymentMethodsState.emit(it)
                }
        }
    }
}
