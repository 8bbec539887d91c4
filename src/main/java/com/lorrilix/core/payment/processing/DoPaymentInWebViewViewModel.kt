/*
 * Adapts the shared PaymentViewModel for a web view payment screen by turning its LiveData payment
 * state into one StateFlow of screen state. One coroutine records whether cancellation is allowed
 * and maps each payment state to an action state. A second coroutine combines those two flows with
 * the real-payment setting. User actions go straight back to the PaymentViewModel. The constructor
 * is private, so instances come only from the nested factory.
 */
package com.lorrilix.core.payment.processing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.lorrilix.core.networking.payment.PaymentError
import com.lorrilix.core.payment.AddNativeFormPaymentState
import com.lorrilix.core.payment.CancellationState
import com.lorrilix.core.payment.DoPaymentInWebviewPaymentState
import com.lorrilix.core.payment.LoadDeepLink
import com.lorrilix.core.payment.PaymentAction
import com.lorrilix.core.payment.PaymentState
import com.lorrilix.core.payment.PaymentViewModel
import com.lorrilix.core.payment.ResolvePaymentState
import com.lorrilix.core.payment.SwitchToWebFormPaymentState
import com.lorrilix.core.support.preference.LorrilixSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class DoPaymentInWebViewViewModel private constructor(
    private val paymentViewModel: PaymentViewModel
) : ViewModel() {

    /**
     * Holds Loading until the first payment state that has a mapping arrives. After that it keeps
     * the last mapped action, because unmapped states never reach it.
     */
    private val _doPaymentInWebViewPaymentActionState =
        MutableStateFlow<DoPaymentInWebViewPaymentActionState>(DoPaymentInWebViewPaymentActionState.Loading)


    private val _isCancellationAllowed =
        MutableStateFlow(false)


    /**
     * The seed value is Loading with both flags false. Collectors therefore get a complete state
     * before either init coroutine has emitted anything.
     */
    private val _doPaymentInWebViewState =
        MutableStateFlow(
            DoPaymentInWebViewState(
                doPaymentInWebViewPaymentActionState = _doPaymentInWebViewPaymentActionState.value,
                isRealPaymentAllowed = false,
                isCancellationAllowed = false
            )
        )

    val doPaymentInWebViewState: StateFlow<DoPaymentInWebViewState>
        get() = _doPaymentInWebViewState

    init {
        viewModelScope.launch {
            // Each LiveData emission first updates the cancellation flag and is then mapped. Any
            // state other than the five listed types maps to null and is dropped by filterNotNull.
            // Such a state can still change isCancellationAllowed, but it leaves the action state
            // untouched.
            paymentViewModel.paymentState.asFlow()
                .onEach(::emitCancellationAllowanceState)
                .map { paymentState ->
                    when (paymentState) {
                        is DoPaymentInWebviewPaymentState -> DoPaymentInWebViewPaymentActionState.DoPaymentInWebView(
                            paymentState.transactionId,
                            paymentState.paymentType,
                            paymentState.paymentMethodId,
                            paymentState.paymentRedirectResponse
                        )
                        is LoadDeepLink -> DoPaymentInWebViewPaymentActionState.LoadDeepLink(paymentState.returnUrl)
                        is AddNativeFormPaymentState -> DoPaymentInWebViewPaymentActionState.AddNativeForm
                        is ResolvePaymentState -> DoPaymentInWebViewPaymentActionState.Resolve
                        is SwitchToWebFormPaymentState -> DoPaymentInWebViewPaymentActionState.SwitchToWebForm
                        else -> null
                    }
                }
                .filterNotNull()
                .collect(_doPaymentInWebViewPaymentActionState::emit)
        }

        viewModelScope.launch {
            // The combined state is rebuilt whenever either flow changes.
            // LorrilixSettings.realPaymentAllowed is read only at that moment, so a later settings
            // change shows up only on the next emission.
            combine(
                _doPaymentInWebViewPaymentActionState,
                _isCancellationAllowed
            ) { paymentActionState, isCancellationAllowed ->
                DoPaymentInWebViewState(
                    doPaymentInWebViewPaymentActionState = paymentActionState,
                    isRealPaymentAllowed = LorrilixSettings.realPaymentAllowed,
                    isCancellationAllowed = isCancellationAllowed
                )
            }.collect(_doPaymentInWebViewState::emit)
        }
    }

    /**
     * Only ASK_BEFORE_CANCELLATION and CANCELLATION_ALLOWED give true; every other cancellation
     * state gives false. MutableStateFlow ignores a value equal to its current one. Two states in
     * a row that both allow cancellation therefore emit true only once and do not rebuild the
     * combined state on their own.
     */
    private suspend fun emitCancellationAllowanceState(paymentState: PaymentState) {
        _isCancellationAllowed.emit(
            when (paymentState.cancellationState) {
                is CancellationState.ASK_BEFORE_CANCELLATION,
                is CancellationState.CANCELLATION_ALLOWED -> true
                else -> false
            }
        )
    }

    fun onCreditCardSubmit() = paymentViewModel.onCreditCardSubmit()

    fun onPaymentFailure(error: PaymentError) = paymentViewModel.onPaymentFailure(error)

    fun onPaymentCancel(isReinitializationDelayRequired: Boolean) {
        paymentViewModel.onPaymentCancel(isReinitializationDelayRequired)
    }

    /**
     * By default no actions are ignored. Both arguments are passed through unchanged.
     */
    fun waitForPaymentActionUpdate(
        paymentActionsToIgnore: List<PaymentAction> = listOf(),
        successVibrateOnAdvance: Boolean
    ) = paymentViewModel.waitForPaymentActionUpdate(paymentActionsToIgnore, successVibrateOnAdvance)

    fun onInitialPageLoaded() = paymentViewModel.onInitialPageLoaded()

    /**
     * The cancellation state is read from the current LiveData value. That value can be null if no
     * payment state has been set yet, and the null is forwarded as is, together with true.
     */
    fun tryToCancelPayment() {
        paymentViewModel.tryCancelByCancellationState(paymentViewModel.paymentState.value?.cancellationState, true)
    }

    internal class DoPaymentInWebViewViewModelFactory(
        private val paymentViewModel: PaymentViewModel
    ) : ViewModelProvider.Factory {
        /**
         * isAssignableFrom is true when the requested class is this view model or one of its
         * supertypes. In that case a new instance wraps the given PaymentViewModel. Any other
         * class ends in the IllegalStateException below.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(DoPaymentInWebViewViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return DoPaymentInWebViewViewModel(
                    paymentViewModel = paymentViewModel
                ) as T
            }
            throw IllegalStateException("Unknown ViewModel class")
        }
    }
}
