/*
 * Runs a checkout as a state machine: it publishes PaymentState values through paymentState for
 * the UI, while the payment repository holds the current server-side PaymentAction and does the
 * network work. startPayment initializes a transaction and then either jumps straight into a
 * payment action or shows the method chooser. doNextPaymentAction stores each new action in the
 * repository and dispatches it to a helper, and most helpers publish a waiting state and call
 * waitForPaymentActionUpdate, whose poll result feeds back into doNextPaymentAction.
 * Age-verification and spot-check results can park the next action until the UI calls
 * resumePaymentAfterCustomPaymentState. The transaction id comes from the last init response, so
 * most steps return early until an init response has arrived.
 */
package com.lorrilix.core.payment

import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import at.quaratro.common.R
import com.google.android.gms.wallet.PaymentData
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.cart.verification.AgeVerificationViewModel
import com.lorrilix.core.networking.payment.AvailableCashRegisterTypes
import com.lorrilix.core.networking.payment.CashRegisterType
import com.lorrilix.core.networking.payment.PaymentError
import com.lorrilix.core.networking.payment.PaymentStatus
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.networking.payment.methods.GooglePayDetailResponse
import com.lorrilix.core.networking.payment.methods.PayAtCashDetailResponse
import com.lorrilix.core.networking.payment.request.DoPaymentRequest
import com.lorrilix.core.networking.payment.request.PaymentDetailsRequest
import com.lorrilix.core.networking.payment.response.DoPaymentResponse
import com.lorrilix.core.networking.payment.response.InitPaymentResponse
import com.lorrilix.core.networking.payment.response.OrderResponse
import com.lorrilix.core.payment.forced_verification.EmployeeInteractionSuccessCancellationState
import com.lorrilix.core.payment.forced_verification.EmployeeInteractionSuccessDismissalDestination
import com.lorrilix.core.payment.forced_verification.SpotCheckCancellationState
import com.lorrilix.core.payment.forced_verification.SpotCheckDismissalDestination
import com.lorrilix.core.payment.googlepay.GooglePayUtils
import com.lorrilix.core.payment.methods.GooglePayPaymentMethod
import com.lorrilix.core.payment.methods.PayAtCashRegisterPaymentMethod
import com.lorrilix.core.payment.methods.PaymentMethod
import com.lorrilix.core.payment.success.MobilePaymentReceipt
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.Outcome
import com.lorrilix.util.util.VibrationUtils

import java.math.RoundingMode

import kotlinx.coroutines.launch

/**
 * Kept open so a subclass can override shouldDoPaymentCallPerformDoPaymentRequest and
 * performDoPaymentRequest and handle the Do Payment call itself. Both repositories are read from
 * their providers when the instance is created, not passed in.
 */
@Suppress("DEPRECATION")
@Deprecated(
    message = "PaymentViewModel is deprecated. Each payment screen now has its own ViewModel that exposes a state. Please use the `viewModel` specific to each payment fragment.",
    level = DeprecationLevel.WARNING
)
open class PaymentViewModel : ViewModel() {

    /**
     * Owns currentPaymentAction, which every transition in this class reads to decide what to do
     * and writes when advancing.
     */
    private val paymentRepository = PaymentRepositoryProvider.repository
    private val cartRepository: CartRepository = CartRepositoryProvider.repository

    /**
     * Set through setPaymentInitType before startPayment. It decides whether a finished init goes
     * into an instant payment, into the cash-register handover or to the chooser. Null means no
     * automatic step after init.
     */
    private var paymentInitType: PaymentInitType? = null

    /**
     * The one state stream the UI observes. It is written through .value, which LiveData only
     * allows on the main thread.
     */
    private val mutablePaymentState = MutableLiveData<PaymentState>()
    val paymentState: LiveData<PaymentState>
        get() = mutablePaymentState

    /**
     * Cached result of the most recent init and the source of transactionId and the price total.
     * startPayment clears it first, so transactionId is null while a new init is in flight.
     */
    private var lastInitPaymentResponse: InitPaymentResponse? = null
    /**
     * Cart product count captured when init starts. Several waiting states get this number rather
     * than reading the cart again.
     */
    private var numberOfProductsForLastInitPaymentResponse: Int = 0

    /**
     * This is used to know which payment action to do next when a custom payment state (e.g.
     * age verification) occurred in the middle of processing a payment action.
     */
    var paymentActionToDoAfterCustomPaymentState: PaymentAction? = null

    /**
     * Switches to the web form once the native credit card form timeout has elapsed.
     */
    private val nativeFormTimeoutRunnable = Runnable {
        // Fires only if onCreditCardSubmit posted it and no success, cancel or failure removed it
        // first.
        mutablePaymentState.value = SwitchToWebFormPaymentState
    }

    /**
     * Posted by onCreditCardSubmit with CANCEL_PAYMENT_TIMEOUT to allow cancelling after a delay.
     */
    private val paymentCancellationAllowedRunnable = Runnable {
        // The type check stops a late timer from replacing a success or error state that already
        // arrived with a cancellable resolve state.
        if (paymentState.value is ResolvePaymentState) {
            mutablePaymentState.value = ResolvePaymentState(CancellationState.ASK_BEFORE_CANCELLATION)
        }
    }

    /**
     * Bound to the main looper, so both delayed runnables set LiveData on the main thread.
     * onPaymentSuccess, onPaymentCancel and onPaymentFailure remove the callbacks.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Read once at construction; a later change to the repository flag does not affect this
     * instance.
     */
    private val mockCreditCardForm = paymentRepository.isMockCreditCardFormEnabled

    private val mutablePaymentMethods = MutableLiveData<List<PaymentMethod>>()
    val paymentMethods: LiveData<List<PaymentMethod>>
        get() = mutablePaymentMethods

    /**
     * Exposed straight from the repository, so reads of .value here see every
     * updateSelectedPaymentMethod call.
     */
    val selectedPaymentMethod = paymentRepository.selectedPaymentMethod

    /**
     * True when a payment method is selected; only refreshPaymentRequestValidity writes it.
     */
    private val mutablePaymentRequestComplete = MutableLiveData<Boolean>()
    val paymentRequestComplete: LiveData<Boolean>
        get() = mutablePaymentRequestComplete

    val lastInitPaymentResponseTotal: Double?
        get() = lastInitPaymentResponse?.priceBreakdown?.total

    /**
     * Uses the cash register types from the selected method's details when that method is
     * pay-at-cash-register. With any other method or none selected it returns the PaymentConstants
     * fallback.
     */
    val availableCashRegisterTypes: AvailableCashRegisterTypes
        get() = (selectedPaymentMethod.value as? PayAtCashRegisterPaymentMethod)
            ?.let { (it.paymentMethodResponse.details as PayAtCashDetailResponse).availableCashRegisterTypes }
            ?: PaymentConstants.fallbackAvailableCashRegisterTypes

    /**
     * Carries a value only while the current action is WaitForCashRegisterPaymentConfirmation with
     * a cash register type in its params; otherwise it returns the fallback type.
     */
    val chosenCashRegisterTypeAfterHandover: CashRegisterType
        get() = (paymentRepository.currentPaymentAction.value as? WaitForCashRegisterPaymentConfirmation)?.params?.cashRegisterType
            ?: PaymentConstants.fallbackCashRegisterType

    /**
     * Resolved from the context on each access rather than cached.
     */
    private val defaultErrorMessage: String
        get() = ContextProvider.context.getString(R.string.sc_error_payment_message)

    /**
     * Read by onInitialPageLoaded together with paymentMethodId to choose between the native and
     * the web card form.
     */
    private var paymentType: PaymentType? = null
    private var paymentMethodId: String? = null

    /**
     * Taken from the repository's current action, and false while there is none. It decides
     * whether the spot-check screens may still be cancelled.
     */
    private val isPaymentDone: Boolean
        get() = (paymentRepository.currentPaymentAction.value)?.isPaymentDone ?: false

    /**
     * Null before the first init response arrives and again while a new init runs.
     */
    val transactionId: String?
        get() = lastInitPaymentResponse?.transactionId


    //region [~~~~~~~~~~~~~~~~~~ Section: Init ~~~~~~~~~~~~~~~~~~]
    fun getPaymentInitType(): PaymentInitType? = paymentInitType

    /**
     * Has to be set before startPayment's callback runs to affect method selection.
     */
    fun setPaymentInitType(type: PaymentInitType) {
        this.paymentInitType = type
    }

    /**
     * Starts a new payment that requires a manual payment method choice.
     */
    fun restartPayment() {
        // true turns off the instant-payment shortcut. A PayAtCashRegister init type still leads
        // straight into the handover.
        startPayment(true)
    }

    /**
     * Publishes InitPaymentState, clears the cached response and hands the cart's products and
     * modification events to the repository. The callback then picks a method and either starts an
     * action, starts the handover or shows the chooser. forceManualPay only turns off the
     * instant-payment branch.
     */
    fun startPayment(forceManualPay: Boolean = false) {
        mutablePaymentState.value = InitPaymentState
        lastInitPaymentResponse = null
        // Taken before the request so the count matches the products sent with this init.
        numberOfProductsForLastInitPaymentResponse = cartRepository.totalNumberOfProducts

        val products = cartRepository.cartStateFlow.value.products

        // An empty cart yields a generic internal error without calling the repository.
        if (products.isEmpty()) {
            val message = ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()).getMessage()
            mutablePaymentState.value = ErrorPaymentState(PaymentError.fromFallbackMessage(message))
            return
        }

        val cartModificationEvents = cartRepository.cartModificationEvents

        paymentRepository.initPayment(
            cartModificationEvents,
            products
        ) { initPaymentResponse ->
            lastInitPaymentResponse = initPaymentResponse.value
            val value = lastInitPaymentResponse

            if (initPaymentResponse.status == ResourceStatus.SUCCESS && value != null) {
                // The method the repository treats as selected among the returned methods,
                // possibly null.
                val instantPaymentMethod = paymentRepository.getSelectedPaymentMethod(value.paymentMethods)
                mutablePaymentMethods.value = paymentRepository.extractPaymentMethods(value.paymentMethods)
                // Example: with the PayAtCashRegister init type and a cash-register method in the
                // list, that method is selected. Otherwise, including PayAtCashRegister with no
                // such method in the list, instantPaymentMethod is used.
                val methodToSelect = paymentMethods.value
                    ?.find { it is PayAtCashRegisterPaymentMethod }
                    ?.takeIf { paymentInitType == PaymentInitType.PayAtCashRegister } ?: instantPaymentMethod
                paymentRepository.updateSelectedPaymentMethod(methodToSelect)

                // refreshPaymentRequestValidity returns true only with a selected method, so the
                // shortcut needs a selection and no forced manual choice.
                if (refreshPaymentRequestValidity() && !forceManualPay) {
                    // With no init type set, the callback ends here and InitPaymentState stays
                    // published.
                    val paymentInitType = paymentInitType ?: return@initPayment
                    val instantPaymentConditionsSatisfied = when (paymentInitType) {
                        is PaymentInitType.Instant -> {
                            // Both price and method must match. Example: estimatedPrice 12.5 and
                            // response total 12.5 with the same method id goes straight to that
                            // method's action, but a total of 12.49 falls through to the chooser.
                            // The prices are Doubles compared exactly.
                            paymentInitType.estimatedPrice == value.priceBreakdown.total && paymentInitType.paymentMethod.id == instantPaymentMethod?.id
                        }
                        else -> false
                    }

                    if (instantPaymentConditionsSatisfied) {
                        // The method's own payment action becomes the first step, and the chooser
                        // state is never published.
                        doNextPaymentAction(instantPaymentMethod!!.paymentAction)
                        return@initPayment
                    }
                }

                // Reached when the instant conditions failed or forceManualPay is set. The
                // handover starts with no continuation params.
                if (paymentInitType == PaymentInitType.PayAtCashRegister) {
                    doNextPaymentAction(WaitForCashRegisterHandover(false, null))
                } else {
                    mutablePaymentState.value = ShowPaymentTypeChooserPaymentState(value)
                }
            } else {
                // Uses the response error message when there is one, otherwise the generic
                // internal error.
                val errorMessage = (initPaymentResponse.error
                    ?: ResourceError.getError(LorrilixErrorKey.InternalError.Unknown())).getMessage()
                mutablePaymentState.value = ErrorPaymentState(PaymentError.fromFallbackMessage(errorMessage))
            }
        }
    }
    //endregion


    //region [~~~~~~~~~~~~~~~~~~ Section: Methods ~~~~~~~~~~~~~~~~~~]
    fun onSelectPaymentMethod(paymentMethod: PaymentMethod) {
        // Refreshing afterwards keeps paymentRequestComplete in step with the new selection.
        paymentRepository.updateSelectedPaymentMethod(paymentMethod)
        refreshPaymentRequestValidity()
    }

    /**
     * Without the PAC-only setting, cancelling returns to a fresh init with a manual method
     * choice. With PAC-only there is nothing else to choose, so the current state's cancellation
     * rule decides what happens.
     */
    fun cancelPACPayment() {
        if (!LorrilixSettings.usePACPaymentMethodOnly) {
            startPayment(forceManualPay = true)
        } else {
            tryCancelByCancellationState(
                cancellationState = paymentState.value?.cancellationState,
                isReinitializationDelayRequired = false
            )
        }
    }
    //endregion


    //region [~~~~~~~~~~~~~~~~~~ Section: Payment ~~~~~~~~~~~~~~~~~~]
    private fun doCashRegisterPayment(continueWith: WaitForCashRegisterHandoverParamsResponse? = null) {
        // Without an init response there is no state to build and no polling starts.
        val lastInitPaymentResponse = lastInitPaymentResponse ?: return
        mutablePaymentState.value =
            WaitForCashRegisterHandoverPaymentState(
                continueWith,
                lastInitPaymentResponse,
                numberOfProductsForLastInitPaymentResponse
            )
        // The actions that lead into the handover are ignored, so polling advances only when the
        // server reports something else, for example WaitForCashRegisterPaymentConfirmation. The
        // device vibrates when it advances.
        waitForPaymentActionUpdate(
            listOf(
                DoPayment(false),
                WaitForCashRegisterHandover(false, continueWith)
            ),
            true
        )
    }

    /**
     * Turns the total into a whole number in minor units. Going through toString makes BigDecimal
     * use the printed decimal digits rather than the binary Double value. It multiplies by
     * GooglePayUtils.CENTS, rounds half-up to scale 0, publishes DoGooglePayPaymentState with the
     * amount and returns it.
     */
    private fun doGooglePayPayment(googlePayParams: GooglePayDetailResponse) =
        lastInitPaymentResponse!!.priceBreakdown.total.toString()
            .toBigDecimal()
            .multiply(GooglePayUtils.CENTS)
            .setScale(0, RoundingMode.HALF_UP)
            .toLong()
            .also {
                mutablePaymentState.value = DoGooglePayPaymentState(googlePayParams, it)
            }


    /**
     * Sends the Google Pay payment data as JSON to the given endpoint. A null error means
     * confirmed, so polling resumes with vibration. Any error goes through onPaymentFailure, which
     * cancels the payment.
     */
    fun onGooglePayAuthorizationSuccess(paymentData: PaymentData, googlePayConfirmationEndpointUrl: String) {
        paymentRepository.confirmGooglePaymentAuthorization(
            paymentData.toJson(),
            googlePayConfirmationEndpointUrl,
            { error ->
                if (error == null) {
                    waitForPaymentActionUpdate(successVibrateOnAdvance = true)
                } else {
                    onPaymentFailure(error)
                }
            }
        )
    }
    //endregion


    //region [~~~~~~~~~~~~~~~~~~ Section: PAC ~~~~~~~~~~~~~~~~~~]
    /**
     * Polls the payment action until it changes and then advances to the new action,
     * ignoring the actions in [paymentActionsToIgnore].
     */
    fun waitForPaymentActionUpdate(
        paymentActionsToIgnore: List<PaymentAction> = emptyList(),
        successVibrateOnAdvance: Boolean
    ) {
        // Without a transaction id there is nothing to poll.
        transactionId
            ?: return
        // The lambda receives the next action and applies it. The branches below may show an
        // intermediate success screen first.
        paymentRepository.pollPaymentActionUntilItUpdates(
            transactionId!!,
            paymentActionsToIgnore = paymentActionsToIgnore
        ) { nextAction ->
            if (successVibrateOnAdvance) {
                // Vibrates before any branching, so parked actions also vibrate.
                VibrationUtils.confirmVibrate(ContextProvider.context)
            }

            // Looks at the action being left: currentPaymentAction is replaced only later, inside
            // doNextPaymentAction.
            if (paymentRepository.currentPaymentAction.value is WaitForAgeVerification) {
                // A failure goes straight to AgeVerificationFailed handling below and is not
                // tracked as verified.
                val didFailVerification = nextAction is AgeVerificationFailed

                if (!didFailVerification) {
                    // The tracking source comes from flags the age-verification screen sets in
                    // paymentViewModelProperties.
                    val source = if (paymentViewModelProperties.didUseBiometricAgeVerification)
                        TrackingEvent.Action.AgeVerificationVerified.Source.BIOMETRIC
                    else
                        TrackingEvent.Action.AgeVerificationVerified.Source.EMPLOYEE
                    Track.action(TrackingEvent.Action.AgeVerificationVerified(source))
                }

                // A following spot check is handled directly unless biometrics are being set up;
                // otherwise the next action is kept until the age verification success is dismissed.
                if (nextAction is WaitForSpotCheck && !paymentViewModelProperties.isSettingUpBiometrics || didFailVerification) {
                    doNextPaymentAction(nextAction)
                } else {
                    // The parked action is run later by resumePaymentAfterCustomPaymentState.
                    paymentActionToDoAfterCustomPaymentState = nextAction
                    mutablePaymentState.value = AgeVerificationSuccessState
                }
            } else if (paymentRepository.currentPaymentAction.value is WaitForSpotCheck &&
                nextAction is DoPayment) {
                paymentActionToDoAfterCustomPaymentState = nextAction
                mutablePaymentState.value = EmployeeInteractionSuccessState
            } else {
                doNextPaymentAction(nextAction)
            }
        }
    }

    /**
     * Dispatches on the action type. Every branch either publishes a final state or a waiting
     * state that polls again, so the chain continues until a final action.
     */
    fun doNextPaymentAction(nextPaymentAction: PaymentAction) {
        transactionId
            ?: return

        // Stops a repeated poll result from running the same step, and its polling, twice.
        if (nextPaymentAction == paymentRepository.currentPaymentAction.value) {
            LorrilixLogger.w(message = "Will not transition to $nextPaymentAction because we're already doing that action.")
            return
        }

        // Has to run before the assignment, because the tracking compares the new action against
        // the one being left.
        trackNextPaymentAction(nextPaymentAction)

        // Writes the repository's mutable holder directly, so currentPaymentAction reflects the
        // new action for the rest of this call.
        paymentRepository._currentPaymentAction.value = nextPaymentAction

        when (nextPaymentAction) {
            is CheckoutAtExitGate -> showExitGateCheckout(nextPaymentAction.params)
            is DoPayment -> doPayment()
            is ScanExitCodeBeforeLeavingStore -> showCodeScanCheckout(transactionId!!)
            is ShowCancelled -> showCancelled()
            is ShowError -> {
                // An error reported after the payment went through still goes the success path, so
                // the order is downloaded and a receipt shown.
                if (nextPaymentAction.isPaymentDone) {
                    onPaymentSuccess()
                } else {
                    showError(PaymentError(PaymentError.PaymentErrorType.UNKNOWN))
                }
            }
            is ShowSpotCheckFailed -> {
                // Likewise, a failed spot check after payment shows success rather than the
                // failure screen.
                if (nextPaymentAction.isPaymentDone) {
                    onPaymentSuccess()
                } else {
                    showSpotCheckFailed()
                }
            }
            is ShowSuccess -> onPaymentSuccess(nextPaymentAction.params)
            is WaitForCashRegisterHandover -> doCashRegisterPayment(nextPaymentAction.params)
            is WaitForCashRegisterPaymentConfirmation -> showWaitForCashRegisterPaymentConfirmation()
            is WaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheck -> showWaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheck(
                nextPaymentAction.params
            )
            is WaitForSpotCheck -> showWaitForSpotCheck(nextPaymentAction.params)
            is WaitForSpotCheckAtExitGate -> showWaitForSpotCheckAtExitGate(nextPaymentAction.params, nextPaymentAction.isPaymentDone)
            is WaitForAgeVerification -> showAgeVerification(nextPaymentAction.params)
            is AgeVerificationFailed -> showAgeVerificationFailed()
        }
    }

    /**
     * Chooses at most one event from the old and new action. Example: leaving WaitForSpotCheck for
     * ShowError or ShowCancelled logs nothing from the first branch, and any other target logs
     * SpotCheckSucceeded.
     */
    private fun trackNextPaymentAction(nextAction: PaymentAction) {
        val trackingEvent = when {
            paymentRepository.currentPaymentAction.value is WaitForSpotCheck && nextAction !is ShowError && nextAction !is ShowCancelled -> TrackingEvent.Action.SpotCheckSucceeded
            nextAction is ShowSpotCheckFailed -> TrackingEvent.Action.SpotCheckFailed
            nextAction is AgeVerificationFailed -> TrackingEvent.Action.AgeVerificationDeclined
            else -> null
        } ?: return

        Track.action(trackingEvent)
    }

    /**
     * The `?: return` inside the constructor call leaves before both the state change and the
     * polling when there is no init response.
     */
    private fun showAgeVerification(params: AgeVerificationParamsResponse) {
        mutablePaymentState.value =
            WaitForAgeVerificationState(
                params,
                lastInitPaymentResponse ?: return,
                numberOfProductsForLastInitPaymentResponse
            )
        // Polls until the verification result arrives.
        waitForPaymentActionUpdate(successVibrateOnAdvance = true)
    }

    private fun showAgeVerificationFailed() {
        mutablePaymentState.value = AgeVerificationFailedState
    }

    /**
     * Runs the parked action and then clears it. Nothing happens when no action was parked.
     */
    fun resumePaymentAfterCustomPaymentState() {
        paymentActionToDoAfterCustomPaymentState?.let {
            doNextPaymentAction(it)
            paymentActionToDoAfterCustomPaymentState = null
        }
    }

    /**
     * Null when no method is selected. Without an init response the total falls back to 0.0, and
     * the count is the snapshot from startPayment.
     */
    val paymentInfo: TrackingEvent.PaymentInfo?
        get() {
            return selectedPaymentMethod.value?.let { paymentMethod ->
                val totalPrice: Double = lastInitPaymentResponse?.priceBreakdown?.total ?: 0.0
                val totalNumberOfProducts: Int = numberOfProductsForLastInitPaymentResponse
                return TrackingEvent.PaymentInfo(paymentMethod, totalPrice, totalNumberOfProducts)
            }
        }

    /**
     * Returns quietly without a selected method. Otherwise it tracks the tap and branches by type:
     * cash register hands over, Google Pay opens the Google Pay sheet, and all other types show
     * processing and send the Do Payment request.
     */
    private fun doPayment() {
        val method = selectedPaymentMethod.value ?: return

        paymentInfo?.let {
            Track.action(
                TrackingEvent.Action.TapPayNow(
                    method.type.name,
                    !method.recurring,
                    it
                )
            )
        }

        if (method.type == PaymentType.PAY_AT_CASH_REGISTER) {
            doCashRegisterPayment()
        } else if (method.type == PaymentType.GOOGLEPAY) {
            // Relies on a method of type GOOGLEPAY being a GooglePayPaymentMethod; the cast throws
            // otherwise.
            doGooglePayPayment(googlePayParams = (method as GooglePayPaymentMethod).details)
        } else {
            mutablePaymentState.value = ProcessingPaymentState
            // A recurring method is saved as the primary option before the request is sent.
            if (method.recurring) {
                paymentRepository.savePrimaryPaymentOption(method.id)
            }
            // A subclass returning false leaves the state at ProcessingPaymentState and must send
            // the request itself.
            if (shouldDoPaymentCallPerformDoPaymentRequest(method)) {
                performDoPaymentRequest()
            }
        }
    }

    /**
     * The state needs the init response, so without one neither the state nor the polling starts.
     */
    private fun showExitGateCheckout(params: ExitGateCheckoutParamsResponse) {
        mutablePaymentState.value =
            WaitForExitGateConfirmationPaymentState(
                params,
                lastInitPaymentResponse ?: return,
                numberOfProductsForLastInitPaymentResponse
            )
        waitForPaymentActionUpdate(successVibrateOnAdvance = true)
    }

    /**
     * isPaymentDone here comes from the repository's current action, which doNextPaymentAction has
     * already set to this spot check.
     */
    private fun showWaitForSpotCheck(params: SpotCheckParamsResponse) {
        mutablePaymentState.value =
            WaitForSpotCheckPaymentState(
                params,
                lastInitPaymentResponse ?: return,
                numberOfProductsForLastInitPaymentResponse,
                isPaymentDone
            )
        waitForPaymentActionUpdate(successVibrateOnAdvance = true)
    }

    /**
     * Uses the flag carried by the action rather than the isPaymentDone property.
     */
    private fun showWaitForSpotCheckAtExitGate(params: SpotCheckParamsResponse, isPaymentDone: Boolean) {
        mutablePaymentState.value =
            WaitForSpotCheckAtExitGatePaymentState(
                params,
                lastInitPaymentResponse ?: return,
                numberOfProductsForLastInitPaymentResponse,
                isPaymentDone
            )
        waitForPaymentActionUpdate(successVibrateOnAdvance = true)
    }

    /**
     * Uses the same ignore list as the handover, so polling waits past both repeat actions.
     */
    private fun showWaitForCashRegisterPaymentConfirmation() {
        mutablePaymentState.value = HandoverToCashRegisterCompletePaymentState
        waitForPaymentActionUpdate(
            listOf(
                DoPayment(false),
                WaitForCashRegisterHandover(false, null)
            ),
            true
        )
    }

    /**
     * Shows the continuation screen and polls with vibration until the register moves the payment
     * on.
     */
    private fun showWaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheck(params: ContinuePaymentAtCashRegisterAfterSuccessfulSpotCheckParamsResponse) {
        mutablePaymentState.value =
            WaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheckPaymentState(
                params,
                lastInitPaymentResponse ?: return,
                numberOfProductsForLastInitPaymentResponse
            )
        waitForPaymentActionUpdate(successVibrateOnAdvance = true)
    }

    /**
     * Starts the scan timer, which onExitCodeScan ends. No polling starts here; it resumes only
     * after a valid scan.
     */
    private fun showCodeScanCheckout(transactionId: String) {
        Track.timerStart(TrackingEvent.Timer.PostPaymentQRCodeScanTime)
        mutablePaymentState.value = ScanExitCodePaymentState(transactionId)
    }

    private fun showSpotCheckFailed() {
        mutablePaymentState.value = SpotCheckUnsuccessfulPaymentState
    }

    private fun showCancelled() {
        mutablePaymentState.value = CancelPaymentState
    }

    private fun showError(error: PaymentError) {
        mutablePaymentState.value = ErrorPaymentState(error)
    }
    //endregion


    //region [~~~~~~~~~~~~~~~~~~ Section: Payment - Webview ~~~~~~~~~~~~~~~~~~]
    /**
     * This can be overridden to prevent this ViewModel from performing the Do Payment request
     * and handling the response. That is then to be done manually instead.
     */
    protected open fun shouldDoPaymentCallPerformDoPaymentRequest(paymentMethod: PaymentMethod): Boolean {
        // The default lets doPayment always send the request.
        return true
    }

    /**
     * Open for subclasses. It tracks the attempt as recurring or new, then sends the request with
     * the method id and, when configured, deep-link info. The callback maps the result to polling,
     * a web view redirect or an error state.
     */
    open fun performDoPaymentRequest() {
        val paymentMethod = selectedPaymentMethod.value ?: return

        val eventType = if (paymentMethod.recurring) {
            TrackingEvent.Action.DoPayment.Type.RECURRING
        } else {
            TrackingEvent.Action.DoPayment.Type.NEW
        }

        paymentInfo?.let {
            Track.action(TrackingEvent.Action.DoPayment(eventType, it))
        }

        // Checked after tracking, so the DoPayment event is logged even when no transaction
        // exists.
        val transactionId =
            transactionId ?: return

        val paymentDetail = PaymentDetailsRequest(paymentMethod.id)

        paymentRepository.doPayment(
            DoPaymentRequest(
                transactionId,
                paymentDetail,
                null,
                paymentRepository.paymentDeepLinkConfiguration?.toDeepLinkInfo()
            ),
            object : PaymentRepository.DoPaymentCallback {
                override fun onDoPaymentComplete(doPaymentResponse: Resource<DoPaymentResponse>) {
                    if (doPaymentResponse.status == ResourceStatus.SUCCESS) {
                        // A null value or a status not listed here leaves the current state
                        // unchanged.
                        when (doPaymentResponse.value?.paymentStatus) {
                            PaymentStatus.SUCCESS -> {
                                // Success is not final yet: the next action comes from polling,
                                // here without vibration.
                                waitForPaymentActionUpdate(successVibrateOnAdvance = false)
                            }
                            PaymentStatus.REDIRECT -> {
                                val redirectResponse = doPaymentResponse.value
                                // A redirect needs a status URL and a non-empty redirect URL.
                                // Otherwise the payment is cancelled and the default error shown.
                                if (redirectResponse?.statusUrl != null && !redirectResponse.redirectUrl.isNullOrEmpty()) {
                                    mutablePaymentState.value =
                                        DoPaymentInWebviewPaymentState(
                                            transactionId,
                                            paymentMethod.type,
                                            paymentMethod.id,
                                            redirectResponse
                                        )
                                } else {
                                    paymentRepository.cancelPayment(false)
                                    mutablePaymentState.value =
                                        ErrorPaymentState(PaymentError.fromFallbackMessage(defaultErrorMessage))
                                }
                            }
                            // These are all treated as failure. The error shown is picked in
                            // order: a known error code, then the consumer message, then an error
                            // worked out by downloading the order.
                            PaymentStatus.INITIATED, PaymentStatus.CANCEL, PaymentStatus.PENDING, PaymentStatus.ERROR, PaymentStatus.FAILURE -> {
                                paymentRepository.cancelPayment(false)
                                val errorCode = doPaymentResponse.value?.paymentErrorCode.orEmpty()
                                if (errorCode.isNotEmpty()) {
                                    // A code that PaymentError.from does not recognise falls
                                    // through to the message checks.
                                    val foundSpecialError = PaymentError.from(errorCode)
                                    if (foundSpecialError != null) {
                                        mutablePaymentState.value =
                                            ErrorPaymentState(foundSpecialError)
                                        return
                                    }
                                }

                                val consumerMessage = doPaymentResponse.value?.paymentErrorMessage
                                    ?: ""

                                if (consumerMessage.isNotEmpty()) {
                                    mutablePaymentState.value = ErrorPaymentState(
                                        PaymentError(
                                            PaymentError.PaymentErrorType.UNKNOWN,
                                            consumerMessage
                                        )
                                    )
                                    return
                                }

                                // Runs in viewModelScope, so the download is cancelled if the view
                                // model is cleared before it finishes.
                                viewModelScope.launch {
                                    val paymentError =
                                        paymentRepository.extractPaymentErrorByDownloadingOrder(
                                            transactionId,
                                            PaymentConstants.PAYMENT_STATUS_CHECK_MAX_RETRY
                                        )
                                    mutablePaymentState.value = ErrorPaymentState(paymentError)
                                }
                            }
                            else -> {}
                        }
                    } else {
                        // On a failed resource the message comes from its error, with the default
                        // payment message as fallback for both a missing error and a missing text.
                        paymentRepository.cancelPayment(false)
                        val errorMessage: String = (doPaymentResponse.error
                            ?: ResourceError.withMessage(defaultErrorMessage)).getMessage(
                            defaultErrorMessage
                        )
                        mutablePaymentState.value = ErrorPaymentState(PaymentError.fromFallbackMessage(errorMessage))
                    }
                }
            })
    }
    //endregion


    //region [~~~~~~~~~~~~~~~~~~ Section: Payment - Credit Card Native Form ~~~~~~~~~~~~~~~~~~]
    fun onCreditCardSubmit() {
        // Starts two timers. Example: with no result before NATIVE_FORM_TIMEOUT the flow switches
        // to the web form, and after CANCEL_PAYMENT_TIMEOUT the resolve state becomes cancellable
        // with a prompt.
        mutablePaymentState.value = ResolvePaymentState()
        handler.postDelayed(nativeFormTimeoutRunnable, PaymentConstants.NATIVE_FORM_TIMEOUT)
        handler.postDelayed(paymentCancellationAllowedRunnable, PaymentConstants.CANCEL_PAYMENT_TIMEOUT)
    }

    fun onInitialPageLoaded() {
        // The native form is used only when the mock flag is set, the type is CCARD and there is
        // no method id. Every other case gets the web form.
        if (mockCreditCardForm && PaymentType.CCARD == paymentType && paymentMethodId.isNullOrEmpty()) {
            mutablePaymentState.value = AddNativeFormPaymentState
        } else {
            mutablePaymentState.value = SwitchToWebFormPaymentState
        }
    }

    /**
     * @param paramsResponse the parameters of the success payment action, if there are any.
     */
    fun onPaymentSuccess(paramsResponse: ShowSuccessParamsResponse? = null) {
        // The timers are removed first so neither can replace the result shown below.
        handler.removeCallbacks(nativeFormTimeoutRunnable)
        handler.removeCallbacks(paymentCancellationAllowedRunnable)

        val transactionId = transactionId
                ?: return

        // The order download decides the final screen. Only a server status of SUCCESS gives the
        // receipt; any other status or a failed download shows the order-download error with the
        // transaction id.
        viewModelScope.launch {
            val outcome = paymentRepository.downloadOrder(transactionId)
            when (outcome) {
                is Outcome.Failure -> {
                    // Assumes the failure carries a ResourceError and falls back to the
                    // order-download string resource.
                    val errorMessage = (outcome.error as ResourceError).getMessage(R.string.sc_payment_error_downloading_order_server)
                    mutablePaymentState.value = ErrorDownloadingOrderPaymentState(transactionId, errorMessage)
                }
                is Outcome.Success -> {
                    if (outcome.data.paymentStatus == PaymentStatus.SUCCESS) {
                        paymentInfo?.let {
                            val orderData = TrackingEvent.Action.OrderData(outcome.data)
                            Track.action(
                                TrackingEvent.Action.OrderConfirmation(
                                    orderData,
                                    it
                                )
                            )
                        }
                        mutablePaymentState.value =
                            SuccessPaymentState(transactionId, MobilePaymentReceipt(outcome.data), paramsResponse)
                    } else {
                        val errorMessage = outcome.data.paymentConsumerMessage
                                ?: ContextProvider.context.getString(R.string.sc_payment_error_downloading_order_server)

                        mutablePaymentState.value = ErrorDownloadingOrderPaymentState(transactionId, errorMessage)
                    }
                }
            }
        }
    }

    /**
     * Stops both timers, cancels on the repository and publishes AbandonPaymentState.
     */
    fun onPaymentCancel(isReinitializationDelayRequired: Boolean) {
        handler.removeCallbacks(nativeFormTimeoutRunnable)
        handler.removeCallbacks(paymentCancellationAllowedRunnable)
        paymentRepository.cancelPayment(isReinitializationDelayRequired)
        mutablePaymentState.value = AbandonPaymentState
    }

    fun onPaymentFailure(error: PaymentError) {
        handler.removeCallbacks(nativeFormTimeoutRunnable)
        handler.removeCallbacks(paymentCancellationAllowedRunnable)
        // Captured before cancelling; the tracking lambda uses this copy, also inside the
        // coroutine that may finish later.
        val paymentInfo = paymentInfo
        paymentRepository.cancelPayment(false)

        val handleTracking = { paymentError: PaymentError ->
            paymentInfo?.let {
                Track.action(
                    TrackingEvent.Action.PaymentError(
                        paymentError.message(ContextProvider.context),
                        it
                    )
                )
            }
        }

        // This error type means the real reason has to be read from the order. A resolve state is
        // shown while it downloads, and the error found is tracked after it arrives.
        if (error.type == PaymentError.PaymentErrorType.DOWNLOAD_INVOICE_FOR_MORE_INFORMATION) {
            mutablePaymentState.value = ResolvePaymentState()
            val transactionId = transactionId
                    ?: return
            viewModelScope.launch {
                val paymentErrorToShow =
                    paymentRepository.extractPaymentErrorByDownloadingOrder(transactionId, PaymentConstants.PAYMENT_STATUS_CHECK_MAX_RETRY)
                mutablePaymentState.value = ErrorPaymentState(paymentErrorToShow)
                handleTracking(paymentErrorToShow)
            }
        } else {
            handleTracking(error)
            mutablePaymentState.value = ErrorPaymentState(error)
        }
    }
    //endregion


    //region [~~~~~~~~~~~~~~~~~~ Section: Utils ~~~~~~~~~~~~~~~~~~]
    private fun refreshPaymentRequestValidity(): Boolean {
        // A payment request counts as complete when a method is selected; the return value repeats
        // the flag just set.
        mutablePaymentRequestComplete.value = selectedPaymentMethod.value != null
        return mutablePaymentRequestComplete.value!!
    }

    /**
     * Maps a cancellation rule to an action. CANNOT_CANCEL shows a warning only when its flag asks
     * for one and otherwise does nothing. ASK_BEFORE_CANCELLATION asks for confirmation. Null or
     * any other rule cancels at once and abandons.
     */
    fun tryCancelByCancellationState(
        cancellationState: CancellationState?,
        isReinitializationDelayRequired: Boolean
    ) {
        when {
            cancellationState is CancellationState.CANNOT_CANCEL -> {
                if (cancellationState.showWarning) {
                    mutablePaymentState.value = CancellationImpossiblePaymentState
                }
            }
            cancellationState is CancellationState.ASK_BEFORE_CANCELLATION -> {
                mutablePaymentState.value = ConfirmCancellationPaymentState
            }
            else -> {
                paymentRepository.cancelPayment(isReinitializationDelayRequired)
                mutablePaymentState.value = AbandonPaymentState
            }
        }
    }

    /**
     * Returns false when no transaction exists. A valid code is tracked, ends the scan timer and
     * resumes polling with vibration; an invalid one is only tracked.
     */
    suspend fun onExitCodeScan(scannedCode: String): Boolean =
        transactionId?.let { transactionId ->
            paymentRepository.validateExitCodeScan(transactionId, scannedCode).also { isValid ->
                if (isValid) {
                    Track.action(TrackingEvent.Action.PostPaymentQRCodeScan(scannedCode))
                    Track.timerEnd(TrackingEvent.Timer.PostPaymentQRCodeScanTime)
                    waitForPaymentActionUpdate(successVibrateOnAdvance = true)
                } else {
                    Track.action(TrackingEvent.Action.PostPaymentQRCodeScanInvalid)
                }
            }
        } ?: false

    /**
     * Giving up on the order download still leads to success, just without a receipt.
     */
    fun onAbandonedDownloadingOrder() {
        val transactionId = transactionId
                ?: return
        mutablePaymentState.value = SuccessPaymentState(transactionId, null)
    }

    /**
     * Returns the outcome unchanged and publishes success only for a downloaded order with status
     * SUCCESS.
     */
    suspend fun downloadTransaction(transactionId: String): Outcome<OrderResponse, ResourceError> = paymentRepository.downloadOrder(transactionId).also { outcome ->
        if (outcome is Outcome.Success && outcome.data.paymentStatus == PaymentStatus.SUCCESS) {
            mutablePaymentState.value =
                SuccessPaymentState(transactionId, MobilePaymentReceipt(outcome.data))
        }
    }
    //endregion

    //region [~~~~~~~~~~~~~~~~~~ Section: Property Accessors ~~~~~~~~~~~~~~~~~~]
    internal var paymentViewModelProperties: AgeVerificationViewModel.PaymentViewModelProperties =
        AgeVerificationViewModel.PaymentViewModelProperties()
    //endregion

    //region [~~~~~~~~~~~~~~~~~~ Section: New API Bridge ~~~~~~~~~~~~~~~~~~]
    internal val spotCheckCancellationState: SpotCheckCancellationState
        get() = if (isPaymentDone) {
            SpotCheckCancellationState.NotCancellable
        } else {
            SpotCheckCancellationState.Cancellable { destination ->
                if (destination == SpotCheckDismissalDestination.CART) {
                    tryCancelByCancellationState(paymentState.value?.cancellationState, false)
                } else {
                    restartPayment()
                }
            }
        }

    /**
     * Follows the same rule as spotCheckCancellationState, but for the employee interaction
     * success screen.
     */
    internal val employeeInteractionSuccessCancellationState: EmployeeInteractionSuccessCancellationState
        get() = if (isPaymentDone) {
            EmployeeInteractionSuccessCancellationState.NotCancellable
        } else {
            EmployeeInteractionSuccessCancellationState.Cancellable { destination ->
                if (destination == EmployeeInteractionSuccessDismissalDestination.CART) {
                    tryCancelByCancellationState(paymentState.value?.cancellationState, false)
                } else {
                    restartPayment()
                }
            }
        }

    /**
     * The getter has a side effect: without a selected method or an init total it restarts the
     * payment and returns null. Otherwise the parameters bundle the parked action with
     * resumePaymentAfterCustomPaymentState as the button callback.
     */
    internal val nextPaymentActionButtonParamsOrRestartPayment: NextPaymentActionButtonParams?
        get() {
            val selectedPaymentMethod = selectedPaymentMethod.value
            val lastInitPaymentResponseTotal = lastInitPaymentResponseTotal

            return if (selectedPaymentMethod != null && lastInitPaymentResponseTotal != null) {
                NextPaymentActionButtonParams(
                    selectedPaymentMethod,
                    paymentActionToDoAfterCustomPaymentState,
                    lastInitPaymentResponseTotal,
                    ::resumePaymentAfterCustomPaymentState
                )
            } else {
                restartPayment()
                null
            }
        }
    //endregion

    //region [~~~~~~~~~~~~~~~~~~ Section: Payment Deep Link ~~~~~~~~~~~~~~~~~~]
    data class PaymentDeepLinkParameter(val returnUrl: String, val transactionId: String)

    /**
     * Determines whether the provided [url] represents a payment deep link.
     *
     * @param url The URL to evaluate.
     * @return `true` if the URL is a valid payment deep link; `false` otherwise.
     */
    fun isPaymentDeepLink(url: String): Boolean {
        /**
         * Without a configured deep link no URL matches.
         */
        val paymentDeepLinkConfiguration = paymentRepository.paymentDeepLinkConfiguration ?: return false

        val uri = Uri.parse(url)

        /**
         * Scheme and host must both be non-empty and equal the configured ones; the path and query
         * are not checked.
         */
        return uri.scheme?.isNotEmpty() == true &&
                uri.host?.isNotEmpty() == true &&
                uri.scheme == paymentDeepLinkConfiguration.scheme &&
                uri.host == paymentDeepLinkConfiguration.host
    }

    /**
     * Processes and handles an incoming payment deep link.
     *
     * @param url The deep link URL used to continue a payment flow.
     *
     * @return A [PaymentDeepLinkHandleResult] indicating the outcome of processing the deep link.
     */
    fun handlePaymentDeepLink(url: String): PaymentDeepLinkHandleResult {
        // The checks run in order: supported link, active payment, parsable parameters, matching
        // transaction. The first failing check decides the result.
        if (!isPaymentDeepLink(url)) {
            LorrilixLogger.w(
                message = "Will not handle payment deep link: The deep link ($url) is not supported by SDK."
            )

            return PaymentDeepLinkHandleResult.Failure.DeepLinkNotHandledByLorrilix
        }

        val transactionId = transactionId

        if (transactionId == null) {
            LorrilixLogger.w(
                message = "Will not handle payment deep link: No payment in progress."
            )

            return PaymentDeepLinkHandleResult.Failure.NoPaymentInProgress
        }

        // Returns null when the parameters cannot be read.
        val parameters = DeeplinkHelper.parsePaymentDeeplink(url)

        if (parameters == null) {
            LorrilixLogger.w(
                message = "Will not handle payment deep link for URL $url. Could not parse deep link parameters."
            )

            return PaymentDeepLinkHandleResult.Failure.MalformedDeepLink
        } else if (transactionId != parameters.transactionId) {
            LorrilixLogger.w(
                message = "Will not handle payment deep link for URL $url. " +
                        "Current transaction id ${this@PaymentViewModel.transactionId} does not match provided transaction id ${parameters.transactionId}"
            )

            return PaymentDeepLinkHandleResult.Failure.DifferentPaymentInProgress(
                parameters.transactionId,
                transactionId
            )
        }

        // Only a link that passes every check reaches the UI, as LoadDeepLink with its return URL.
        mutablePaymentState.value = LoadDeepLink(parameters.returnUrl)
        return PaymentDeepLinkHandleResult.Success
    }
    //endregion
}
