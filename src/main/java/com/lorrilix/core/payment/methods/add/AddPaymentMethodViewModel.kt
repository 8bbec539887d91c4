/*
 * Runs the add-payment-method flow: it requests a redirect from the repository, picks the native
 * card form or the web form once the first page loads, and publishes the final outcome. All state
 * reaches the UI through LiveData. Submitting the card form blocks cancellation and schedules two
 * delayed callbacks on the Handler: one falls back to the web form and one re-allows cancellation.
 * Each outcome method removes both callbacks before it sets the result, so neither can fire after
 * the flow has ended.
 */
package com.lorrilix.core.payment.methods.add

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrilix.core.networking.payment.PaymentError
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.networking.payment.response.PaymentRedirectResponse
import com.lorrilix.core.payment.AddNativeFormPaymentState
import com.lorrilix.core.payment.CancellationState
import com.lorrilix.core.payment.PaymentConstants
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.payment.PaymentState
import com.lorrilix.core.payment.ResolvePaymentState
import com.lorrilix.core.payment.SwitchToWebFormPaymentState
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.ContextProvider

class AddPaymentMethodViewModel : ViewModel() {
    /**
     * Holds which form the screen shows: AddNativeFormPaymentState, SwitchToWebFormPaymentState,
     * or ResolvePaymentState while a card submit is pending.
     */
    private val mutablePaymentState: MutableLiveData<PaymentState> = MutableLiveData()
    val cancellationState: LiveData<CancellationState>
        get() = mutableCancellationState
    private val mutableCancellationState: MutableLiveData<CancellationState> = MutableLiveData()
    private val mutableResult: MutableLiveData<Resource<Boolean>> = MutableLiveData()
    private val mutablePaymentRedirectResponse: MutableLiveData<Resource<PaymentRedirectResponse>> =
        MutableLiveData()
    /**
     * Read from settings on every access, so a settings change shows up without recreating the
     * view model.
     */
    val allowRealPayment: Boolean
        get() = LorrilixSettings.realPaymentAllowed
    val paymentState: LiveData<PaymentState>
        get() = mutablePaymentState
    val result: LiveData<Resource<Boolean>>
        get() = mutableResult
    val paymentRedirectResponse: LiveData<Resource<PaymentRedirectResponse>>
        get() = mutablePaymentRedirectResponse

    /**
     * Handler() binds to the looper of the thread that builds the view model, and both runnables
     * below run on that looper.
     */
    private val handler = Handler()

    /**
     * Read once in init, so onInitialPageLoaded ignores any later change to the repository flag.
     */
    private var mockCreditCardForm: Boolean = false

    init {
        mutableCancellationState.value = CancellationState.ASK_BEFORE_CANCELLATION
        mockCreditCardForm = PaymentRepositoryProvider.repository.isMockCreditCardFormEnabled
    }

    /**
     * Runs only if no outcome method removed it before NATIVE_FORM_TIMEOUT elapsed.
     */
    private val nativeFormTimeoutRunnable = Runnable {
        mutablePaymentState.value = SwitchToWebFormPaymentState
    }

    private val addPaymentMethodCancellationAllowedRunnable = Runnable {
        mutableCancellationState.value = CancellationState.ASK_BEFORE_CANCELLATION
    }

    fun addNewPaymentMethod(id: String) {
        // Loading is published first so observers can show progress until the repository callback
        // replaces it with its success or error resource.
        mutablePaymentRedirectResponse.value = Resource.loading(null)
        PaymentRepositoryProvider.repository.addPaymentMethod(id) { response ->
            mutablePaymentRedirectResponse.value = response
        }
    }

    fun onNewPaymentMethodAddedSuccess() {
        // Both removals keep a late timeout from switching to the web form or re-enabling
        // cancellation once the result is final.
        handler.removeCallbacks(nativeFormTimeoutRunnable)
        handler.removeCallbacks(addPaymentMethodCancellationAllowedRunnable)
        mutableResult.value = Resource.success(true)
    }

    fun onNewPaymentMethodAddedCancelled() {
        handler.removeCallbacks(nativeFormTimeoutRunnable)
        handler.removeCallbacks(addPaymentMethodCancellationAllowedRunnable)
        mutableResult.value = Resource.Companion.success(false)
    }

    fun onNewPaymentMethodAddedFailure(error: PaymentError) {
        handler.removeCallbacks(nativeFormTimeoutRunnable)
        handler.removeCallbacks(addPaymentMethodCancellationAllowedRunnable)
        // The error message is resolved with the app context, and the resource still carries false
        // as its data.
        mutableResult.value = Resource.Companion.error(
            ResourceError.withMessage(error.message(ContextProvider.context)),
            false
        )
    }

    fun onInitialPageLoaded(paymentType: PaymentType) {
        // The native form is used only when the mock flag is on and the type is CCARD. For
        // example, mock off with CCARD, or mock on with any other type, both lead to the web form.
        if (mockCreditCardForm
            && paymentType === PaymentType.CCARD
        ) {
            mutablePaymentState.value = AddNativeFormPaymentState
        } else {
            mutablePaymentState.value = SwitchToWebFormPaymentState
        }
    }

    fun onCreditCardSubmit() {
        // Cancellation is blocked before the state changes, so the user cannot back out while the
        // card is being resolved.
        mutableCancellationState.value = CancellationState.CANNOT_CANCEL()
        mutablePaymentState.value = ResolvePaymentState()
        // Fall back to the web form and re-allow cancellation if no result arrives in time
        handler.postDelayed(nativeFormTimeoutRunnable, PaymentConstants.NATIVE_FORM_TIMEOUT)
        // This timer runs independently of the form fallback, so cancellation may be re-allowed
        // before or after the switch, depending on the two constants.
        handler.postDelayed(addPaymentMethodCancellationAllowedRunnable, PaymentConstants.CANCEL_ADD_PAYMENT_METHOD_TIMEOUT)
    }

}
