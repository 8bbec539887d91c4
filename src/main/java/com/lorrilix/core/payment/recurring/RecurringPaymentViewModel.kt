/*
 * Adapts a shared PaymentViewModel for the recurring payment flow, publishing one StateFlow of
 * RecurringPaymentState and passing user actions straight to the shared model. Two coroutines in
 * viewModelScope keep that state current. One turns payment type chooser states into the action
 * state. The other merges the action state with the shared model's methods, selection and
 * completion LiveData. The nested factory exists because the constructor is private and needs the
 * shared model.
 */
package com.lorrilix.core.payment.recurring

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.lorrilix.core.payment.PaymentAction
import com.lorrilix.core.payment.PaymentViewModel
import com.lorrilix.core.payment.ShowPaymentTypeChooserPaymentState
import com.lorrilix.core.payment.methods.PaymentMethod

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class RecurringPaymentViewModel private constructor(private val paymentViewModel: PaymentViewModel) : ViewModel() {
    /**
     * Builds only this view model class; a request for any other class ends in the
     * IllegalStateException below.
     */
    class RecurringPaymentViewModelProvider(private val paymentViewModel: PaymentViewModel) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if(modelClass.isAssignableFrom(RecurringPaymentViewModel::class.java)) {
                return RecurringPaymentViewModel(paymentViewModel = paymentViewModel) as T

            }
            throw IllegalStateException("Unknown ViewModel class")
        }
    }

    /**
     * Starts as Loading and afterwards keeps the last chooser state, since non-chooser payment
     * states never reach it.
     */
    private val _recurringPaymentActionState = MutableStateFlow<RecurringPaymentActionState>(RecurringPaymentActionState.Loading)
    /**
     * Seeded from the current LiveData values so collectors get a usable state before combine
     * emits; null methods become an empty list and a null completion flag becomes false.
     */
    private val _recurringPaymentState: MutableStateFlow<RecurringPaymentState> = MutableStateFlow(
        value = RecurringPaymentState(
            recurringPaymentActionState = _recurringPaymentActionState.value,
            paymentMethods = paymentViewModel.paymentMethods.value ?: emptyList(),
            selectedPaymentMethod = paymentViewModel.selectedPaymentMethod.value,
            isPaymentRequestCompleted = paymentViewModel.paymentRequestComplete.value ?: false
        )
    )
    val recurringPaymentState: StateFlow<RecurringPaymentState> = _recurringPaymentState

    val lastInitPaymentResponseTotal get() = paymentViewModel.lastInitPaymentResponseTotal

    fun doNextPaymentAction(nextPaymentAction: PaymentAction) = paymentViewModel.doNextPaymentAction(nextPaymentAction)

    fun onSelectPaymentMethod(paymentMethod: PaymentMethod) = paymentViewModel.onSelectPaymentMethod(paymentMethod)

    /**
     * Uses the shared model's current cancellation state, which is null while no payment state is
     * set.
     */
    fun tryToCancel() = paymentViewModel.tryCancelByCancellationState(paymentViewModel.paymentState.value?.cancellationState, false)

    init {
        // Turn payment type chooser states into the recurring action state; other states are skipped
        viewModelScope.launch {
            val paymentState = paymentViewModel.paymentState.asFlow()
            paymentState.map {
                if (it is ShowPaymentTypeChooserPaymentState) {
                    RecurringPaymentActionState.ShowRecurringPaymentTypeChooser(initPaymentResponse = it.initPaymentResponse)
                } else {
                    null
                }
            }.filterNotNull().collect { newActionState ->
                _recurringPaymentActionState.emit(newActionState)
            }
        }

        viewModelScope.launch {
            // combine emits only after each of the four flows has produced a value, and asFlow
            // produces nothing while a LiveData is unset, so the seeded value above stands until
            // then.
            combine(
                _recurringPaymentActionState,
                paymentViewModel.paymentMethods.asFlow(),
                paymentViewModel.selectedPaymentMethod.asFlow(),
                paymentViewModel.paymentRequestComplete.asFlow()
            ) { actionState, methods, selectedMethod, isPaymentRequestComplete ->
                RecurringPaymentState(
                    recurringPaymentActionState = actionState,
                    paymentMethods = methods,
                    selectedPaymentMethod = selectedMethod,
                    isPaymentRequestCompleted = isPaymentRequestComplete
                )
            }.collect {
                // StateFlow drops a value equal to the current one, so a snapshot whose data class
                // fields are all unchanged does not reach collectors.
                _recurringPaymentState.emit(value = it)
            }
        }
    }
}
