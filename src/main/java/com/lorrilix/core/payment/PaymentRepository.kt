/*
 * Runs a checkout's payment lifecycle. It publishes the customer's payment methods and the primary
 * and selected method as LiveData, and it forwards payment, add, delete and primary-method
 * requests to a replaceable PaymentProvider. Init, cancel and delay steps go through a
 * PaymentOperationQueue, and every init with a detected site enqueues a cancel ahead of itself.
 * The transaction id is the shared state: a successful init sets it, queued cancels read it when
 * they run, and cancellation or order download clears it. Payment-action polling runs on timers,
 * each run tagged with its start date, so a newer run or a cancel stops older ones.
 */
package com.lorrilix.core.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import com.lorrilix.core.LorrilixCoreSetup
import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.db.AppDatabaseProvider
import com.lorrilix.core.db.model.ReceiptEntity
import com.lorrilix.core.guide.GuideRepository
import com.lorrilix.core.guide.GuideStep
import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.base.request.PromotionRequest
import com.lorrilix.core.networking.payment.PaymentError
import com.lorrilix.core.networking.payment.PaymentStatus
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.networking.payment.methods.request.AddPaymentRequest
import com.lorrilix.core.networking.payment.methods.request.PaymentMethodRequest
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodResponse
import com.lorrilix.core.networking.payment.request.DeepLinkInfo
import com.lorrilix.core.networking.payment.request.DoPaymentRequest
import com.lorrilix.core.networking.payment.request.GooglePayConfirmationRequest
import com.lorrilix.core.networking.payment.request.InitPaymentRequest
import com.lorrilix.core.networking.payment.response.DoPaymentResponse
import com.lorrilix.core.networking.payment.response.InitPaymentResponse
import com.lorrilix.core.networking.payment.response.OrderResponse
import com.lorrilix.core.networking.payment.response.PaymentActionResponse
import com.lorrilix.core.networking.payment.response.PaymentRedirectResponse
import com.lorrilix.core.networking.site.ScanExitCodeCheckoutRequest
import com.lorrilix.core.networking.suspendEnqueue
import com.lorrilix.core.payment.methods.CreditCardPaymentMethod
import com.lorrilix.core.payment.methods.Default
import com.lorrilix.core.payment.methods.GooglePayPaymentMethod
import com.lorrilix.core.payment.methods.PayAtCashRegisterPaymentMethod
import com.lorrilix.core.payment.methods.PaymentMethod
import com.lorrilix.core.payment.methods.PaypalPaymentMethod
import com.lorrilix.core.payment.methods.SepaPaymentMethod
import com.lorrilix.core.payment.operations.CancelOperation
import com.lorrilix.core.payment.operations.DelayOperation
import com.lorrilix.core.payment.operations.InitOperation
import com.lorrilix.core.payment.operations.PaymentOperationQueue
import com.lorrilix.core.receipts.ReceiptPathPrefixProvider
import com.lorrilix.core.receipts.ReceiptRepositoryProvider
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.extensions.observeOnMainThread
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.network.IgnoreResultCallback
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.timer.LifecycleAwareTimer
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.Outcome
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import java.util.Date
import kotlin.properties.Delegates

/**
 * Open so that subclasses can change the provider, the published method lists and how the primary
 * method is chosen. Constructing an instance registers a process-wide observer that loads the
 * payment methods.
 */
open class PaymentRepository {

    /**
     * Describes the app's payment return deep link. toDeepLinkInfo passes on only scheme and host
     * and drops the two query parameter names, which default to "returnURL" and "transactionId".
     */
    data class PaymentDeepLinkConfiguration(
        val scheme: String,
        val host: String,
        val returnUrlQueryParameterName: String = "returnURL",
        val transactionIdQueryParameterName: String = "transactionId",
    ) {

        fun toDeepLinkInfo(): DeepLinkInfo {
            return DeepLinkInfo(scheme = scheme, host = host)
        }
    }

    /**
     * The one pending poll timer. pollAgain replaces it each round, and
     * cancelPollingForNextPaymentAction stops and clears it.
     */
    private var pollingForNextPaymentActionTimer: LifecycleAwareTimer? = null

    /**
     * Null until it is set from inside the module.
     */
    internal var paymentDeepLinkConfiguration: PaymentDeepLinkConfiguration? = null

    /**
     * Start date of the active polling run. Every poll callback and timer compares its own start
     * date with this value and does nothing when they differ, so a new run or a reset to null ends
     * older loops.
     */
    private var currentPaymentActionPollingDate: Date? = null
    /**
     * Seconds between polls when pollPaymentActionUntilItUpdates gets no frequency of its own. For
     * example, 3 becomes a 3000 ms timer.
     */
    var paymentActionPollingFrequency = 3L

    /**
     * Receives the init, cancel and delay operations in the order they are enqueued. doPayment
     * checks its isCancelOperationQueued flag before it calls the provider.
     */
    private val paymentOperationQueue = PaymentOperationQueue()

    /**
     * Each callback below receives a Resource that wraps the provider or network result. The fun
     * interface variants can also be passed as Kotlin lambdas.
     */
    fun interface InitPaymentCallback {
        fun onInitPaymentComplete(
            initPaymentResponse: Resource<InitPaymentResponse>,
        )
    }

    interface DoPaymentCallback {
        fun onDoPaymentComplete(
            doPaymentResponse: Resource<DoPaymentResponse>,
        )
    }

    interface OrderLoadedCallback {
        fun onOrderLoaded(
            orderResponse: Resource<OrderResponse>,
        )
    }

    fun interface AddPaymentMethodCallback {
        fun onAddPaymentMethodComplete(
            paymentRedirectResponse: Resource<PaymentRedirectResponse>,
        )
    }

    interface DeletePaymentMethodCallback {
        fun onDeletePaymentMethodComplete(response: Resource<ResponseBody>)
    }

    interface PaymentResolutionCallback {
        fun onPaymentResolutionLoaded(paymentState: PaymentState)
    }

    /**
     * Each queued operation is given the provider value current when it is built. A replacement
     * therefore affects only operations enqueued afterwards and direct calls made afterwards.
     */
    open var paymentProvider: PaymentProvider = DefaultPaymentProvider()

    /**
     * Null before the first load. getPaymentMethods moves it through loading to the provider's
     * result, and clearCache sets it back to undetermined with no data.
     */
    protected val mutablePaymentMethods = MutableLiveData<Resource<List<PaymentMethod>>?>()
    open val paymentMethods: LiveData<Resource<List<PaymentMethod>>?> = mutablePaymentMethods

    /**
     * Set by getPaymentMethods from getSelectedPaymentMethod, or by updatePaymentMethods when the
     * saved id matches a cached entry.
     */
    protected val mutablePrimaryPaymentMethod = MutableLiveData<PaymentMethod?>()
    open val primaryPaymentMethod: LiveData<PaymentMethod?> = mutablePrimaryPaymentMethod

    /**
     * The payment action the flow is handling. A poll result is acted on only while this is
     * non-null, and initPayment, cancelPayment and completion cleanup reset it.
     */
    internal var _currentPaymentAction = MutableStateFlow<PaymentAction?>(null)
    val currentPaymentAction: StateFlow<PaymentAction?>
        get() = _currentPaymentAction

    /**
     * The method chosen for the current checkout. loadCurrentPaymentAction fails without it, and
     * init, cancel and completion cleanup clear it.
     */
    private val mutableSelectedPaymentMethod = MutableLiveData<PaymentMethod?>()
    val selectedPaymentMethod: LiveData<PaymentMethod?> = mutableSelectedPaymentMethod

    val transactionIdOrNull get() = transactionId

    /**
     * Set only when an init succeeds with a response body, and cleared by a finished cancel
     * operation or by completion cleanup. Every change is logged with its old and new value.
     */
    private var transactionId by Delegates.observable(initialValue = null) { property, oldValue: String?, newValue: String? ->
        LorrilixLogger.d(message = "transactionId changed from $oldValue to $newValue")
    }
    /**
     * True from a successful init until the next finished cancel or order download.
     */
    val isPaymentInProgress get() = transactionIdOrNull != null

    init {
        // Load the payment methods as soon as the core setup has finished
        LorrilixCoreSetup.isFinished().observeOnMainThread(ProcessLifecycleOwner.get()) { isFinished ->
            if (isFinished!!) {
                // Runs for each true value the observer delivers, and the observer is bound to the
                // process lifecycle, so it is not limited to the first emission.
                getPaymentMethods()
            }
        }
    }

    /**
     * With one extra slot and DROP_OLDEST, tryEmit never fails; a newer signal replaces an
     * unconsumed one. With replay zero and no subscriber, the signal is simply lost.
     */
    private val _paymentCancellationFinished = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * This flow gets emitted when a payment collection was cancelled,
     * and it's safe to show the collect payment UI again.
     */
    internal val paymentCancellationFinished = _paymentCancellationFinished.asSharedFlow()

    /**
     * Read from settings on every access, so a changed setting applies without a reload.
     */
    open val isMockCreditCardFormEnabled: Boolean
        get() = LorrilixSettings.isMockCreditCardFormEnabled

    /**
     * The saved choice of primary method. clearCache writes an empty id, and
     * getSelectedPaymentMethod then skips this step of its priority order.
     */
    protected val primaryPaymentMethodId: String
        get() = LorrilixSettings.primaryPaymentOption

    private fun setPrimaryPaymentMethodId(paymentMethodId: String) {
        LorrilixSettings.primaryPaymentOption = paymentMethodId
    }

    /**
     * Resolved on each access; it supplies the order path prefix for the exit-code and
     * payment-action calls.
     */
    private val receiptPathPrefixProvider: ReceiptPathPrefixProvider
        get() = ReceiptRepositoryProvider.repository.receiptPathPrefixProvider

    /**
     * The loading state keeps the previous list, so observers can go on showing it while the
     * provider runs with an empty request. A response with data gets its primary method chosen,
     * only that id flagged primary, and status, list and error published together. A response
     * without data sets both the list and the primary method to null, even if a list was shown
     * before.
     */
    open fun getPaymentMethods() {
        val existingPaymentMethodsResource = paymentMethods.value

        mutablePaymentMethods.value =
            Resource.loading(existingPaymentMethodsResource?.value)
        paymentProvider.getPaymentMethods(PaymentMethodRequest(emptyList())) { paymentOptions ->
            val paymentMethodsResponse = paymentOptions.value
            if (paymentMethodsResponse != null) {
                // This is a separate object from the matching entry in the published list, because
                // extractPaymentMethod builds a new instance on every call.
                val primaryPaymentMethod =
                    getSelectedPaymentMethod(paymentMethodsResponse.paymentMethods)
                paymentOptions.value?.paymentMethods?.forEach { pm ->
                    pm.primary = pm.id == primaryPaymentMethod?.id
                }
                mutablePaymentMethods.value = Resource(
                    paymentOptions.status,
                    extractPaymentMethods(paymentMethodsResponse.paymentMethods),
                    paymentOptions.error
                )
                mutablePrimaryPaymentMethod.value = primaryPaymentMethod
            } else {
                mutablePaymentMethods.value = Resource(
                    paymentOptions.status,
                    null,
                    paymentOptions.error
                )
                mutablePrimaryPaymentMethod.value = null
            }
        }
    }

    /**
     * Fails at once with InvalidStore, changing no state, when no site is detected. Otherwise it
     * turns the cart's coupons into promotions, clears the action and selection, and starts the
     * payment timer. It then enqueues a cancel followed by the init. The callback always receives
     * the init result, but the transaction id is stored only on success with a body.
     */
    fun initPayment(
        events: List<InitPaymentRequest.Event>,
        cartItems: List<CartItem.Product>,
        callback: InitPaymentCallback
    ) {
        val siteId = SiteRepositoryProvider.repository.detectedSiteId
        if (siteId != null) {
            val promotionRequests = mutableListOf<PromotionRequest>()
            // The items come from the caller, while the promotions come from the coupons currently
            // held in the cart repository.
            CartRepositoryProvider.repository.cartStateFlow.value.coupons.forEach { coupon ->
                promotionRequests.add(PromotionRequest(promotionId = coupon.coupon.id))
            }
            _currentPaymentAction.value = null
            mutableSelectedPaymentMethod.value = null

            // Ended by trackPaymentSuccess when downloadOrder finishes.
            Track.timerStart(TrackingEvent.Timer.PaymentTime)

            // Enqueued ahead of the init so that any previous transaction is cancelled first. The
            // cancel reads the transaction id only when it runs.
            enqueuePaymentCancellationOperation()
            paymentOperationQueue.enqueueOperation(
                InitOperation(
                    paymentProvider = paymentProvider,
                    events = events,
                    cartItems = cartItems,
                    promotions = promotionRequests,
                    siteId = siteId,
                    onPaymentInitialized = {
                        val response = it.value
                        if (it.status == ResourceStatus.SUCCESS && response != null) {
                            this.transactionId = response.transactionId
                        }
                        callback.onInitPaymentComplete(it)
                    },
                )
            )
        } else {
            callback.onInitPaymentComplete(
                Resource.error(
                    ResourceError.getError(LorrilixErrorKey.ApiError.InvalidStore),
                    null
                )
            )
        }
    }

    /**
     * Returns without invoking the callback while a cancel is queued, so a caller waiting on the
     * callback gets no answer in that case.
     */
    fun doPayment(
        doPaymentRequest: DoPaymentRequest,
        callback: DoPaymentCallback
    ) {
        if (paymentOperationQueue.isCancelOperationQueued) {
            return
        }

        paymentProvider.doPayment(doPaymentRequest) { response ->
            callback.onDoPaymentComplete(response)
        }
    }

    /**
     * Posts the Google Pay payload to the given endpoint and passes null to the callback on
     * success. On failure it builds the error from the server's fallback message, or uses the
     * DOWNLOAD_INVOICE_FOR_MORE_INFORMATION type when there is none. Repository state is left
     * unchanged.
     */
    fun confirmGooglePaymentAuthorization(
        googlePayPayload: String,
        googlePayConfirmationEndpointUrl: String,
        callback: (PaymentError?) -> Unit,
    ) {
        APICallerProvider.apiCaller.paymentRestService
            .confirmGooglePayAuthorization(
                googlePayConfirmationEndpointUrl,
                GooglePayConfirmationRequest(googlePayPayload = googlePayPayload),
            )
            .enqueue(object : APICallback<ResponseBody>() {
                override fun onSuccess(httpCode: Int, response: ResponseBody) {
                    callback(null)
                }

                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    val paymentError =
                        resourceError.fallbackMessage?.let { PaymentError.fromFallbackMessage(it) }
                            ?: PaymentError.fromType(PaymentError.PaymentErrorType.DOWNLOAD_INVOICE_FOR_MORE_INFORMATION)
                    callback(paymentError)
                }
            })
    }

    /**
     * Must be set before loadCurrentPaymentAction or polling, which otherwise fail with an Unknown
     * internal error.
     */
    fun updateSelectedPaymentMethod(paymentMethod: PaymentMethod?) {
        mutableSelectedPaymentMethod.value = paymentMethod
    }

    /**
     * Stops polling first, so that no pending poll acts on the action cleared next. The optional
     * DelayOperation goes after the cancel and ahead of any init enqueued later.
     */
    fun cancelPayment(isReinitializationDelayRequired: Boolean) {
        cancelPollingForNextPaymentAction()
        _currentPaymentAction.value = null
        mutableSelectedPaymentMethod.value = null
        enqueuePaymentCancellationOperation()

        if (isReinitializationDelayRequired) {
            paymentOperationQueue.enqueueOperation(DelayOperation())
        }
    }

    /**
     * The lambda delays reading the transaction id until the operation runs, so it sees an id set
     * by an init that finished after this call. On completion it clears the id and signals
     * paymentCancellationFinished.
     */
    private fun enqueuePaymentCancellationOperation(){
        paymentOperationQueue.enqueueOperation(
            CancelOperation(
                paymentProvider = paymentProvider,
                getCurrentTransactionId = { transactionId },
                onPaymentCancelled = {
                    transactionId = null
                    _paymentCancellationFinished.tryEmit(Unit)
                }
            )
        )
    }

    /**
     * Cleanup runs after the fetch whatever its outcome, so even a failed download ends the
     * timers, clears the transaction and marks the guide step. The provider's Outcome is returned
     * unchanged.
     */
    suspend fun downloadOrder(
        transactionId: String
    ) = loadOrder(transactionId).also {
        doPaymentCompletionCleanup()
    }

    /**
     * Downloads the order up to retryCount + 1 times, back to back with no delay; for example,
     * retryCount 2 allows three downloads. The first attempt that yields an error returns it. A
     * negative count makes no attempt. If no attempt yields an error, the result is the generic
     * localized payment error. Completion cleanup is not run, but a successful order is still
     * stored as a receipt.
     */
    suspend fun extractPaymentErrorByDownloadingOrder(
        transactionId: String,
        retryCount: Int,
    ): PaymentError {
        suspend fun internalExtractPaymentErrorTransactionDownload(): PaymentError? {
            val result = loadOrder(transactionId)
            val orderResponse = when (result) {
                is Outcome.Success -> result.data
                is Outcome.Failure -> null
            }

            // Error code comes first, then consumer message, then error message. A failed download
            // leaves orderResponse null, which makes every check false, so the attempt returns
            // null and the loop tries again.
            return when {
                // errorCode from the response
                orderResponse?.paymentErrorCode.isNullOrEmpty().not() -> {
                    PaymentError.from(orderResponse?.paymentErrorCode!!)
                }

                // consumer message from the response
                orderResponse?.paymentConsumerMessage.isNullOrEmpty().not() -> {
                    PaymentError.fromFallbackMessage(orderResponse?.paymentConsumerMessage!!)
                }

                // error message from the response
                orderResponse?.paymentErrorMessage.isNullOrEmpty().not() -> {
                    PaymentError.fromFallbackMessage(orderResponse?.paymentErrorMessage!!)
                }

                else -> {
                    null
                }
            }
        }

        for (i in 0..retryCount) {
            val error = internalExtractPaymentErrorTransactionDownload()
            if (error != null) {
                return error
            }
        }

        // fallback
        val fallbackMessage =
            ContextProvider.context.getString(R.string.sc_error_payment_message)
        return PaymentError.fromFallbackMessage(fallbackMessage)
    }

    /**
     * Keeps the input order; types without a dedicated class become Default, and an empty input
     * gives an empty list.
     */
    fun extractPaymentMethods(paymentMethodsResources: List<PaymentMethodResponse>): List<PaymentMethod> {
        val paymentMethods = mutableListOf<PaymentMethod>()
        for (paymentMethodResource in paymentMethodsResources) {
            paymentMethods.add(extractPaymentMethod(paymentMethodResource))
        }

        return paymentMethods
    }

    /**
     * Returns false when no site is detected or the call fails, and true on any successful
     * response; the response body is ignored.
     */
    suspend fun validateExitCodeScan(transactionId: String, code: String): Boolean {
        val siteId =
            SiteRepositoryProvider.repository.detectedSiteId ?: return false

        val result = APICallerProvider.apiCaller
            .paymentRestService
            .validateExitCodeScanCheckout(
                receiptPathPrefixProvider.getOrderPathPrefix(),
                ScanExitCodeCheckoutRequest(
                    scannedCode = code,
                    transactionId = transactionId,
                    siteId = siteId
                )
            )
            .suspendEnqueue()


        return when (result) {
            is APICallResult.Success -> {
                true
            }

            is APICallResult.Failure -> {
                false
            }
        }
    }

    /**
     * Without a selected method, completion gets an Unknown error right away, before any request.
     * Otherwise it sends the method's id and type name, and a success is mapped through
     * toPaymentAction.
     */
    fun loadCurrentPaymentAction(
        transactionId: String,
        completion: (Resource<PaymentAction>) -> Unit,
    ) {
        val paymentMethod = selectedPaymentMethod.value

        if (paymentMethod == null) {
            completion(
                Resource.error(
                    ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()),
                    null
                )
            )
            return
        }

        APICallerProvider.apiCaller
            .paymentRestService
            .getPaymentAction(
                receiptPathPrefixProvider.getOrderPathPrefix(),
                transactionId,
                paymentMethod.id,
                paymentMethod.type.name
            )
            .enqueue(object : APICallback<PaymentActionResponse>() {

                override fun onSuccess(httpCode: Int, response: PaymentActionResponse) {
                    completion(
                        Resource.success(response.toPaymentAction())
                    )
                }

                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    completion(
                        Resource.error(resourceError, null)
                    )
                }
            })
    }

    @JvmOverloads
    fun pollPaymentActionUntilItUpdates(
        transactionId: String, pollingFrequencyInSeconds: Long? = null,
        paymentActionsToIgnore: List<PaymentAction> = listOf(),
        onPaymentActionChanged: ((PaymentAction) -> Unit)
    ) {
        cancelPollingForNextPaymentAction()
        val pollingStartDate = Date()
        keepPollingForPaymentActionUpdate(
            transactionId,
            pollingStartDate,
            pollingFrequencyInSeconds ?: paymentActionPollingFrequency,
            paymentActionsToIgnore,
            onPaymentActionChanged
        )
        currentPaymentActionPollingDate = pollingStartDate
    }

    /**
     * Each round fetches the action and drops the result, ending the run, if the current action is
     * null or the run has been superseded. A failed fetch and an unchanged or ignored action both
     * schedule another round. An action that differs and is not ignored is reported once, after
     * which no further round is scheduled.
     */
    private fun keepPollingForPaymentActionUpdate(
        transactionId: String,
        pollingStartDate: Date,
        pollingFrequencyInSeconds: Long,
        paymentActionsToIgnore: List<PaymentAction> = listOf(),
        onPaymentActionChanged: ((PaymentAction) -> Unit)
    ) {
        // Cancels the old timer before replacing it, so only one is pending. The timer body checks
        // the run date again because it may fire after a cancel or a restart.
        fun pollAgain() {
            pollingForNextPaymentActionTimer?.cancelTimer()
            pollingForNextPaymentActionTimer = LifecycleAwareTimer {
                if (currentPaymentActionPollingDate == pollingStartDate) {
                    keepPollingForPaymentActionUpdate(
                        transactionId,
                        pollingStartDate,
                        pollingFrequencyInSeconds,
                        paymentActionsToIgnore,
                        onPaymentActionChanged
                    )
                }
            }
            pollingForNextPaymentActionTimer?.startTimer(pollingFrequencyInSeconds * 1000)
        }

        loadCurrentPaymentAction(transactionId) { paymentAction ->
            val currentPaymentActionValue = currentPaymentAction.value
            if (currentPaymentActionValue != null && currentPaymentActionPollingDate == pollingStartDate) {
                val newPaymentActionValue = paymentAction.value

                if (newPaymentActionValue == null) {
                    pollAgain()
                } else if (newPaymentActionValue != currentPaymentActionValue && !paymentActionsToIgnore.contains(
                        newPaymentActionValue
                    )
                ) {
                    // The cart and site sessions are discarded before onPaymentActionChanged runs,
                    // so its handler already sees them gone.
                    if (newPaymentActionValue.isPaymentDone) {
                        CartRepositoryProvider.repository.discardShoppingSession()
                        SiteRepositoryProvider.repository.discardPersistedSession()
                    }
                    onPaymentActionChanged(newPaymentActionValue)
                } else {
                    pollAgain()
                }
            }
        }
    }

    /**
     * Setting the date to null turns any in-flight fetch or timer of the old run into a no-op,
     * because their date checks then fail.
     */
    fun cancelPollingForNextPaymentAction() {
        pollingForNextPaymentActionTimer?.cancelTimer()
        pollingForNextPaymentActionTimer = null
        currentPaymentActionPollingDate = null
    }

    /**
     * The caller receives the provider's redirect response; the method list is not reloaded here.
     */
    fun addPaymentMethod(
        id: String,
        callback: AddPaymentMethodCallback
    ) {
        paymentProvider.addPaymentMethod(AddPaymentRequest(id)) { response ->
            callback.onAddPaymentMethodComplete(response)
        }
    }

    /**
     * Saves the id locally and re-flags the cached list before the server answers. On success it
     * saves the id again and reloads from the provider; on failure the local choice is kept.
     */
    fun savePrimaryPaymentOption(paymentMethodId: String) {
        setPrimaryPaymentMethodId(paymentMethodId)
        updatePaymentMethods()

        paymentProvider.savePrimaryPaymentOption(paymentMethodId) { response ->
            if (response.status == ResourceStatus.SUCCESS) {
                setPrimaryPaymentMethodId(paymentMethodId)
                getPaymentMethods()
            }
        }
    }

    /**
     * The callback runs before the reload, and the reload happens only on success.
     */
    fun deletePaymentMethod(
        paymentMethodId: String,
        callback: DeletePaymentMethodCallback
    ) {
        paymentProvider.deletePaymentOption(paymentMethodId) { response ->
            callback.onDeletePaymentMethodComplete(response)

            if (response.status == ResourceStatus.SUCCESS) {
                getPaymentMethods()
            }
        }
    }

    /**
     * The request is sent and its result is ignored.
     */
    fun confirmPosCardPaymentTokenization(
        transactionId: String,
        isConsent: Boolean
    ) {
        APICallerProvider.apiCaller
            .paymentRestService
            .confirmPosCardPaymentTokenization(isConsent, transactionId)
            .enqueue(IgnoreResultCallback())
    }

    /**
     * Priority: the pay-at-cash-register method when settings force it and one exists, then the
     * saved primary id, then the server's primary flag, then the only recurring method if exactly
     * one exists, then the first entry. For example, with two recurring methods, no flags and no
     * saved id, the first entry wins. An empty list gives null.
     */
    open fun getSelectedPaymentMethod(paymentMethodResponses: List<PaymentMethodResponse>): PaymentMethod? {
        if (LorrilixSettings.usePACPaymentMethodOnly) {
            var payAtCashRegisterPaymentMethodResponse: PaymentMethodResponse? =
                paymentMethodResponses.find { it.paymentType == PaymentType.PAY_AT_CASH_REGISTER }

            if (payAtCashRegisterPaymentMethodResponse != null) {
                return extractPaymentMethod(payAtCashRegisterPaymentMethodResponse)
            }
        }

        val primaryPaymentMethodId = primaryPaymentMethodId
        if (primaryPaymentMethodId.isNotEmpty()) {
            val paymentMethodResponse =
                paymentMethodResponses.find { it.id == primaryPaymentMethodId }

            if (paymentMethodResponse != null) {
                return extractPaymentMethod(paymentMethodResponse)
            }
        }

        val primaryPaymentMethodResponse: PaymentMethodResponse? =
            paymentMethodResponses.find { it.primary }
        if (primaryPaymentMethodResponse != null) {
            return extractPaymentMethod(primaryPaymentMethodResponse)
        }

        val recurringPaymentOptions = paymentMethodResponses.filter { it.recurring }
        if (recurringPaymentOptions.size == 1) {
            return extractPaymentMethod(recurringPaymentOptions.first())
        }

        return paymentMethodResponses.firstOrNull()?.let { extractPaymentMethod(it) }
    }

    /**
     * Resets the saved primary id, polling and the method LiveData, but leaves the transaction id,
     * the current action and the selected method unchanged.
     */
    fun clearCache() {
        setPrimaryPaymentMethodId("")
        cancelPollingForNextPaymentAction()
        mutablePaymentMethods.value = Resource.undetermined(null)
        mutablePrimaryPaymentMethod.value = null
    }

    /**
     * Clears the transaction id directly, without queuing a cancel operation, then stops polling,
     * clears the action and selection, completes the guide's payment step and discards the
     * persisted site session.
     */
    private fun doPaymentCompletionCleanup() {
        trackPaymentSuccess()
        transactionId = null
        cancelPollingForNextPaymentAction()
        _currentPaymentAction.value = null
        mutableSelectedPaymentMethod.value = null

        GuideRepository.getInstance().setCompletedStep(GuideStep.PAYMENT)
        SiteRepositoryProvider.repository.discardPersistedSession()
    }

    /**
     * Returns the provider's outcome unchanged. Only orders whose payment status is SUCCESS are
     * stored, and the insert is launched in the process lifecycle scope, so the caller does not
     * wait for it.
     */
    private suspend fun loadOrder(transactionId: String) = paymentProvider
        .fetchTransaction(transactionId).also {
            // Insert into local database
            if (it is Outcome.Success && it.data.paymentStatus == PaymentStatus.SUCCESS) {
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    AppDatabaseProvider.db.receiptsDao()
                        .insert(ReceiptEntity(orderResponse = it.data))
                }
            }
        }

    /**
     * Does nothing before the first load or when the resource holds no list. It changes the
     * primary flags on the existing objects and republishes them in a new Resource so observers
     * are notified. The primary LiveData changes only when some entry matches the saved id.
     */
    private fun updatePaymentMethods() {
        val paymentMethodsResource = mutablePaymentMethods.value ?: return
        mutablePaymentMethods.value?.value?.let { paymentMethods ->
            paymentMethods.forEach { pm ->
                if (pm.id == primaryPaymentMethodId) {
                    mutablePrimaryPaymentMethod.value = pm
                    pm.primary = true
                } else {
                    pm.primary = false
                }
            }

            mutablePaymentMethods.value =
                Resource(paymentMethodsResource.status, paymentMethods, paymentMethodsResource.error)
        }
    }

    /**
     * Each listed payment type maps to its own class, and every other type becomes Default.
     */
    protected fun extractPaymentMethod(paymentMethodResponse: PaymentMethodResponse): PaymentMethod {
        return when (paymentMethodResponse.paymentType) {
            PaymentType.CCARD -> {
                CreditCardPaymentMethod(paymentMethodResponse)
            }

            PaymentType.SEPA -> {
                SepaPaymentMethod(paymentMethodResponse)
            }

            PaymentType.PAYPAL -> {
                PaypalPaymentMethod(paymentMethodResponse)
            }

            PaymentType.PAY_AT_CASH_REGISTER -> {
                PayAtCashRegisterPaymentMethod(paymentMethodResponse)
            }

            PaymentType.GOOGLEPAY -> {
                GooglePayPaymentMethod(paymentMethodResponse)
            }

            else -> {
                Default(paymentMethodResponse)
            }
        }
    }

    /**
     * Ends the payment timer started in initPayment together with the shopping timer.
     */
    private fun trackPaymentSuccess() {
        Track.timerEnd(TrackingEvent.Timer.PaymentTime)
        Track.timerEnd(TrackingEvent.Timer.ShoppingTime)
    }
}
