/*
 * Narrows the shared payment flow to what a pay-at-cash-register screen needs. The view model
 * observes the PaymentViewModel's paymentState LiveData as a flow and maps the two register
 * waiting states onto PayAtCashRegisterState. It exposes the result as a StateFlow that starts at
 * Loading. Cancellation and register types are passed straight through to the shared view model.
 * Because the constructor is private, the factory must supply that shared view model.
 */
package com.lorrilix.core.payment.pay_at_cash_register

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.lorrilix.core.networking.payment.AvailableCashRegisterTypes
import com.lorrilix.core.payment.PaymentViewModel
import com.lorrilix.core.payment.WaitForCashRegisterHandoverPaymentState
import com.lorrilix.core.payment.WaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheckPaymentState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class PayAtCashRegisterViewModel private constructor(private val paymentViewModel: PaymentViewModel) : ViewModel() {

    /**
     * Holds Loading until the first matching payment state arrives. After that it keeps the last
     * forwarded waiting state, even when the payment moves on to a state that is dropped.
     */
    private val _payAtCashRegisterState = MutableStateFlow<PayAtCashRegisterState>(PayAtCashRegisterState.Loading)
    val payAtCashRegisterState: StateFlow<PayAtCashRegisterState> = _payAtCashRegisterState

    /**
     * Read through on each access, so it reflects the shared view model's current value rather
     * than a snapshot.
     */
    val availableCashRegisterTypes: AvailableCashRegisterTypes get() = paymentViewModel.availableCashRegisterTypes

    init {
        // Only the cash register waiting states are forwarded; all other payment states are dropped
        viewModelScope.launch {
            // Collection is tied to viewModelScope and ends when this view model is cleared.
            paymentViewModel.paymentState.asFlow()
                .map { paymentState ->
                    when (paymentState) {
                        is WaitForCashRegisterHandoverPaymentState -> {
                            PayAtCashRegisterState.WaitForCashRegisterHandoverState(
                                paymentState.payAtCashRegisterParams,
                                paymentState.initPaymentResponse,
                                paymentState.numProducts
                            )
                        }

                        is WaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheckPaymentState -> {
                            PayAtCashRegisterState.WaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheckState(
                                paymentState.payAtCashRegisterParams,
                                paymentState.initPaymentResponse,
                                paymentState.numProducts
                            )
                        }

                        else -> null
                    }
                }
                .filterNotNull()
                .collect { _payAtCashRegisterState.emit(it) }
        }
    }

    fun cancelPacPayment() {
        paymentViewModel.cancelPACPayment()
    }

    class PayAtCashRegisterViewModelFactory(private val paymentViewModel: PaymentViewModel) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts a request for a supertype such as ViewModel itself;
            // any other class throws.
            if (modelClass.isAssignableFrom(PayAtCashRegisterViewModel::class.java)) {
                return PayAtCashRegisterViewModel(paymentViewModel) as T
            }
            throw IllegalStateException("Unknown ViewModel class")
        }
    }
}
