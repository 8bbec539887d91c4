/*
 * Keeps the shopping cart as a StateFlow and routes every change through updateCartContent. That
 * method publishes the new Cart, decides whether to evaluate it by the AUTOMATIC or MANUAL
 * strategy, recomputes the cart limit, mirrors the change into the persisted cart and notifies
 * listeners. Product, discount sticker and coupon operations each build a new Cart from the
 * current one and record a CartModification asynchronously. evaluateCart checks payment, session,
 * site, connectivity and product resolution, in that order, before launching EvaluateCartTask.
 * Setup waits until core setup reports finished, then observes site detection, restores a
 * persisted cart on resume and starts product update observation.
 */
package com.lorrilix.core.cart

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import com.lorrilix.core.ShoppingSessionRepository
import com.lorrilix.core.LorrilixCoreSetup
import com.lorrilix.core.cart.CartItem.Product
import com.lorrilix.core.cart.CartRepository.ModificationSource.Decrease
import com.lorrilix.core.cart.CartRepository.ModificationSource.Increase
import com.lorrilix.core.cart.evaluation.CartEvaluation
import com.lorrilix.core.cart.evaluation.CartItemEvaluationResult
import com.lorrilix.core.cart.events.CartModification
import com.lorrilix.core.coupon.CouponRepository
import com.lorrilix.core.coupon.CouponRepositoryProvider
import com.lorrilix.core.coupon.CouponSource
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.db.dao.CartDao
import com.lorrilix.core.db.model.CartItemCouponEntity
import com.lorrilix.core.db.model.CartItemProductEntity
import com.lorrilix.core.networking.base.request.PromotionRequest
import com.lorrilix.core.networking.network.ConnectivityRepository
import com.lorrilix.core.networking.payment.request.InitPaymentRequest
import com.lorrilix.core.payment.PaymentRepository
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.networking.product.ProductRestResponse
import com.lorrilix.core.product.ProductRepository
import com.lorrilix.core.product.ProductRepositoryProvider
import com.lorrilix.core.site.Site
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.extensions.observeOnMainThread
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.tracking.TrackingEvent.Action.ProductSource
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.mutableLazy
import java.lang.ref.WeakReference
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Every mutating method in this class ends in updateCartContent. Assigning _cart anywhere else
 * would skip the limit update, persistence and listener notifications that method performs.
 */
open class CartRepository {

    /**
     * Read from LorrilixSettings on each use. With MANUAL, a TriggerEvaluation(false) update only
     * marks the cart as needing evaluation, and ingredient polling never starts.
     * TriggerEvaluation(true), which restorePersistedCart uses, evaluates in either mode.
     */
    enum class CartEvaluationStrategy {
        AUTOMATIC,
        MANUAL
    }

    // region fields, properties & initialization
    companion object {
        private const val TAG = "CartRepository"
        private const val CART_POLLING_DELAY_MILLIS = 5000
    }

    //region Injected Repositories
    internal val siteRepository: SiteRepository
        get() = SiteRepositoryProvider.repository

    /**
     * Resolved from its provider on every access rather than cached, like the other repository
     * properties in this region.
     */
    private val couponRepository: CouponRepository
        get() = CouponRepositoryProvider.repository

    internal val productRepository: ProductRepository
        get() = ProductRepositoryProvider.repository

    internal val paymentRepository: PaymentRepository
        get() = PaymentRepositoryProvider.repository
    //endregion

    internal val evaluation: CartEvaluation
        get() = cartStateFlow.value.evaluation

    /**
     * Re-read from settings on each access, so a changed strategy applies to the next update
     * without recreating the repository.
     */
    private val cartEvaluationStrategy: CartEvaluationStrategy
        get() = LorrilixSettings.cartEvaluationStrategy

    /**
     * Set when an ingredient polling run is scheduled and cleared by cancelCartEvaluationPolling.
     * It decides whether cancellation touches the evaluator and the handler at all.
     */
    private var isCartEvaluationPolling = false

    // region Cart
    private val detectedSite: Site?
        get() = siteRepository.detectedSite

    /**
     * Holds the current cart. Within this class it is assigned only inside updateCartContent.
     */
    internal val _cart: MutableStateFlow<Cart>

    /**
     * Read-only view over _cart, so observers see exactly the value updateCartContent last
     * assigned.
     */
    val cartStateFlow: StateFlow<Cart>

    @Deprecated(
        message = "Renamed to `totalNumberOfProducts`.",
        replaceWith = ReplaceWith(expression = "totalNumberOfProducts")
    )
    val numberOfItemsInCart: Int
        get() = totalNumberOfProducts

    /**
     * Derived from the current cart value on each read. isCartLimitReached and the initial
     * cartLimit compare against it.
     */
    val totalNumberOfProducts: Int
        get() = cartStateFlow.value.totalNumberOfProducts

    /**
     * The process-wide lifecycle scope, captured once. It runs modification persistence and the
     * product update observer, while coroutineScope below looks up the same owner's scope on each
     * access.
     */
    internal val cartRepositoryCoroutineScope: LifecycleCoroutineScope = ProcessLifecycleOwner.get().lifecycleScope

    private val coroutineScope: LifecycleCoroutineScope
        get() = ProcessLifecycleOwner.get().lifecycleScope
    // endregion

    // region Cart Modification / Persisted Cart
    internal val cartDao: CartDao by lazy {
        // Created on first access only, so the database layer is not touched until the persisted
        // cart is read or written.
        CartDaoFactory()
    }

    /**
     * Serialises handlePersistedCartIfNeeded runs. Without it, two overlapping checks could both
     * see an empty live cart and restore the same persisted cart twice.
     */
    private val cartRestorationMutex = Mutex()

    /**
     * Ordered event log that evaluateCart passes to CartEvaluator.computeTotal when the cart is
     * empty. restorePersistedCart replaces it with the persisted events, and
     * discardShoppingSession clears it.
     */
    internal val _cartModificationEvents: MutableList<InitPaymentRequest.Event> = mutableListOf()

    /**
     * Exposes the backing list itself, not a copy, so a held reference reflects later changes.
     */
    val cartModificationEvents: List<InitPaymentRequest.Event>
        get() = _cartModificationEvents
    // endregion

    // region Cart Quantity
    private val _hasAddedProductToCartSinceAppStart = MutableLiveData(false)

    @Deprecated(
        message = "hasAddedProductToCartInThisSession has been renamed to hasAddedProductToCartSinceAppStart",
        replaceWith = ReplaceWith(expression = "hasAddedProductToCartSinceAppStart")
    )
    val hasAddedProductToCartInThisSession: LiveData<Boolean> = _hasAddedProductToCartSinceAppStart

    /**
     * Both public names expose the same LiveData. It becomes true on the first addition or
     * restoration, and nothing in this class sets it back to false after init.
     */
    val hasAddedProductToCartSinceAppStart: LiveData<Boolean> = _hasAddedProductToCartSinceAppStart

    /**
     * Listeners are held weakly, so registering one does not keep it alive. Cleared references are
     * skipped when notifying but stay in the list.
     */
    private val quantityListeners: MutableList<WeakReference<CartLimitListener>> = mutableListOf()
    // endregion

    // region Ingredient polling
    private var cartReevaluationJob: Job? = null

    /**
     * Bound to the main looper, so polling re-evaluations run on the main thread.
     */
    private val ingredientPollingHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Kept as a single instance so that removeCallbacks in cancelCartEvaluationPolling matches the
     * runnable that was posted.
     */
    private val cartEvaluationRunnable = Runnable {
        evaluateCart()
    }
    // endregion

    // region Cart Repository Listeners
    private val cartRepositoryListeners = hashSetOf<CartRepositoryListener>()
    // endregion

    var cartLimit: CartLimit by mutableLazy {
        // Initial value comes from the detected site, or is inactive with limit 0 if there is
        // none. updateQuantityLimit replaces it on every cart update.
        CartLimit(
            detectedSite?.isCartLimitActive ?: false,
            detectedSite?.cartLimit ?: 0,
            totalNumberOfProducts
        )
    }

    //region Coupons
    private val couponRedeemListeners = arrayListOf<CouponRedeemListener>()
    //endregion

    //region init
    private var isSetUp = false

    /**
     * Seeds an empty cart at construction and defers all observation until core setup reports
     * finished.
     */
    init {
        val cart = Cart.empty()

        _cart = MutableStateFlow(cart)
        cartStateFlow = _cart.asStateFlow()

        _hasAddedProductToCartSinceAppStart.value = false

        // The isSetUp guard runs the setup body once, even if the finished LiveData emits true
        // repeatedly. A false emission does nothing.
        LorrilixCoreSetup.isFinished().observeOnMainThread(ProcessLifecycleOwner.get()) { finished ->
            if (!finished || isSetUp) return@observeOnMainThread
            isSetUp = true

            // React to site detection changes and check the persisted cart once resumed
            siteRepository.siteDetectionState.observe(ProcessLifecycleOwner.get(), siteDetectionObserver)

            // launchWhenResumed waits until the process lifecycle is resumed before looking for a
            // persisted cart.
            coroutineScope.launchWhenResumed { restoreOnResume() }

            // Products loaded later (a restored cart's) reach the cart, which is evaluated once all are resolved
            cartRepositoryCoroutineScope.launch { ProductUpdateObserver(this@CartRepository)(this) }
        }
    }
    //endregion

    // region Add And Increase Product Quantity
    fun isCartLimitReached(): Boolean {
        // True only when a site is detected, its limit is active, and the total product count is
        // at or above the limit. For example, with limit 10, a count of 10 returns true and a
        // count of 9 returns false.
        val site = detectedSite
        return site != null && site.isCartLimitActive && totalNumberOfProducts >= site.cartLimit
    }

    /**
     * Looks the id up first among cart products, then in the product cache. Throws
     * IllegalStateException after logging when neither has it.
     */
    @Deprecated(message = "Use addOrIncrementQuantity(product: UIProduct, modificationSource: ModificationSource.Increase) instead.")
    open fun addOrIncrementQuantity(productId: String, modificationSource: Increase) {
        // A product already in the cart is passed on with the cart's own UIProduct.
        val cartProduct = productWithId(cartStateFlow.value.products, productId)

        if (cartProduct != null) {
            return addOrIncrementQuantity(cartProduct.uiProduct, modificationSource)
        }

        val cachedProduct = ProductRepositoryProvider.repository.getCachedProductById(productId)

        if (cachedProduct == null) {
            val errorMessage = """
                Product with id $productId not found – could not be added to the cart.
                Use addOrIncrementQuantity(product: UIProduct, source: CartItem.Source, scannedCode: ScannedCode?, isAutoScan: Boolean) instead.
            """.trimIndent()

            LorrilixLogger.e(message = errorMessage)
            throw IllegalStateException(errorMessage)
        }

        addOrIncrementQuantity(
            product = cachedProduct as UIProduct,
            modificationSource = modificationSource,
        )
    }

    /**
     * Adds a unit unless the cart limit is reached. It then evaluates according to the strategy,
     * tracks the addition and, for some sources, records a CartModification.
     */
    open fun addOrIncrementQuantity(product: UIProduct, modificationSource: Increase) {
        // Read from the incoming product, not from the cart. The event quantities below are
        // differences against this value.
        val previousQuantity = product.quantityInCart

        // The limit check comes before any state change, so a blocked addition leaves the cart,
        // tracking and event log untouched.
        if (isCartLimitReached()) {
            LorrilixLogger.w(message = "Cart limit has already been reached, won't increment quantity")

            return
        }

        // postValue delivers on the main thread later, so a read made right after this may still
        // return false.
        if (_hasAddedProductToCartSinceAppStart.value == false) {
            _hasAddedProductToCartSinceAppStart.postValue(true)
        }

        // reorderIfAlreadyInCart comes from the source: Scanner defaults to true, the other
        // Increase types to false.
        val (updatedCart, cartItemAfterModification) = _cart.value.withProductQuantityIncremented(
            product,
            modificationSource.reorderIfAlreadyInCart
        )

        // Passing false means MANUAL mode only marks the cart as needing evaluation.
        updateCartContent(updatedCart, CartEvaluationTrigger.TriggerEvaluation(false))

        trackAddition(cartItemAfterModification)

        // Chooses the event to persist. First button additions map by origin, and discount sticker
        // origins produce none. Later button presses record the increase, discount-triggered
        // additions record nothing, and Scanner or ManualBarcodeInput record only for barcode
        // origins. Example: previousQuantity 2 and resulting quantity 3 give
        // ManualProductQuantityIncrease with 1.
        val modification: CartModification? = when (modificationSource) {
            is Increase.QuantityButton -> when (previousQuantity) {
                // A first button addition records the full resulting quantity, and a
                // barcode-origin one is marked as not using the product chooser.
                0 -> when (product.origin) {
                    is UIProduct.Origin.Barcode -> CartModification.ProductWithEan.AddProductViaScan(
                        cartItemAfterModification.quantity,
                        cartItemAfterModification.uiProduct.productId,
                        false
                    )

                    is UIProduct.Origin.DiscountSticker -> null
                    is UIProduct.Origin.Search -> CartModification.AddProductViaSearch(
                        cartItemAfterModification.quantity,
                        cartItemAfterModification.uiProduct.productId
                    )
                }

                else -> CartModification.ManualProductQuantityIncrease(
                    cartItemAfterModification.uiProduct.productId,
                    cartItemAfterModification.quantity - previousQuantity,
                    product.origin.toProductSource()
                )
            }

            is Increase.DiscountTriggered -> null

            is Increase.Scanner -> when (product.origin) {
                is UIProduct.Origin.Barcode -> CartModification.ProductWithEan.AddProductViaScan(
                    quantity = cartItemAfterModification.quantity - previousQuantity,
                    entityId = cartItemAfterModification.uiProduct.productId,
                    productChooserUsed = modificationSource.isProductChooserUsed
                )

                else -> null
            }

            is Increase.ManualBarcodeInput -> when (product.origin) {
                is UIProduct.Origin.Barcode -> CartModification.ProductWithEan.AddProductViaManualEanInput(
                    quantity = cartItemAfterModification.quantity - previousQuantity,
                    entityId = cartItemAfterModification.uiProduct.productId,
                    productChooserUsed = modificationSource.isProductChooserUsed
                )

                else -> null
            }
        }

        // A null modification means the change is missing from the event log, although the cart
        // itself has already been updated.
        modification?.let {
            persistCartModification(it)
        }
    }

    /**
     * Builds the tracking event from the item as it is after the change.
     */
    private fun trackAddition(cartItemAfterModification: Product) {
        val scannedCode = cartItemAfterModification.uiProduct.scannedCode
        val trackingEvent = TrackingEvent.Action.ProductAddToCart(
            productNumber = cartItemAfterModification.uiProduct.productNumber,
            product = cartItemAfterModification,
            source = cartItemAfterModification.uiProduct.origin.toSource(),
            isOffline = cartItemAfterModification.isOffline(),
            ean = scannedCode?.value,
            scannedCode = cartItemAfterModification.uiProduct.scannedCode,
            quantityChangeType = when (cartItemAfterModification.quantity) {
                // A resulting quantity of 1 counts as a new line and anything else as a quantity
                // change; for example, 1 to 2 reports QUANTITY_CHANGE.
                1 -> TrackingEvent.Action.QuantityChangeType.ADDITION
                else -> TrackingEvent.Action.QuantityChangeType.QUANTITY_CHANGE
            }
        )

        Track.action(trackingEvent)
    }

    /**
     * The when has no else branch, so a new Origin type must be mapped here before this compiles.
     */
    private fun UIProduct.Origin.toProductSource(): CartModification.ProductSource =
        when (this) {
            is UIProduct.Origin.Barcode -> CartModification.ProductSource.Barcode
            is UIProduct.Origin.DiscountSticker -> CartModification.ProductSource.DiscountSticker
            is UIProduct.Origin.Search -> CartModification.ProductSource.Search
        }
    // endregion

    // region Remove And Remove Product Quantity
    open fun remove(productId: String, modificationSource: Decrease) {
        // removeAll = true takes off the whole line regardless of its quantity.
        removeOrDecrementQuantity(
            identifier = CartItem.Identifier.ProductId(productId),
            removeAll = true,
            modificationSource = modificationSource
        )
    }

    /**
     * Uses removeAll = false. A resulting quantity of 0 is recorded as RemoveProductFromCart.
     */
    open fun removeOrDecrementQuantity(productId: String, modificationSource: Decrease) {
        removeOrDecrementQuantity(
            identifier = CartItem.Identifier.ProductId(productId),
            removeAll = false,
            modificationSource = modificationSource
        )
    }

    /**
     * Shared by the public removal methods and by applyDiscountSticker.
     */
    private fun removeOrDecrementQuantity(
        identifier: CartItem.Identifier.ProductId,
        removeAll: Boolean,
        modificationSource: Decrease
    ) {
        // Returns silently, before any state change, when no cart product has this identifier.
        val oldQuantity = _cart.value.products.find { it.identifier == identifier }?.quantity ?: return

        // A null result from the cart also ends the call, with no update, tracking or event.
        val (updatedCart, cartItemAfterModification) = _cart.value.withProductQuantityDecremented(
            identifier = identifier,
            removeAll = removeAll
        ) ?: return

        updateCartContent(updatedCart, CartEvaluationTrigger.TriggerEvaluation(false))

        trackRemoval(cartItemAfterModification)

        // Units taken off the line. For example, 5 to 0 with removeAll gives 5, and 5 to 4 gives
        // 1.
        val numberOfProductsToModify = oldQuantity - cartItemAfterModification.quantity

        // Discount-triggered decreases record nothing here, because applyDiscountSticker records
        // one ApplyDiscountSticker event for the whole swap.
        val modification: CartModification? = when (modificationSource) {
            is Decrease.Remove, is Decrease.QuantityButton -> when (cartItemAfterModification.quantity) {
                0 -> CartModification.RemoveProductFromCart(
                    cartItemAfterModification.uiProduct.productId,
                    numberOfProductsToModify
                )

                else -> CartModification.ManualProductQuantityDecrease(
                    cartItemAfterModification.uiProduct.productId,
                    numberOfProductsToModify,
                    cartItemAfterModification.uiProduct.origin.toProductSource()
                )
            }

            Decrease.DiscountTriggered -> null
        }

        modification?.let {
            persistCartModification(it)
        }
    }

    /**
     * Mirrors trackAddition; a resulting quantity of 0 reports REMOVAL.
     */
    private fun trackRemoval(cartItemAfterModification: Product) {
        val scannedCode = cartItemAfterModification.uiProduct.scannedCode

        val trackingEvent = TrackingEvent.Action.ProductRemoveFromCart(
            productNumber = cartItemAfterModification.uiProduct.productNumber,
            product = cartItemAfterModification,
            source = cartItemAfterModification.uiProduct.origin.toSource(),
            isOffline = cartItemAfterModification.isOffline(),
            ean = scannedCode?.value,
            scannedCode = cartItemAfterModification.uiProduct.scannedCode,
            quantityChangeType = when (cartItemAfterModification.quantity) {
                0 -> TrackingEvent.Action.QuantityChangeType.REMOVAL
                else -> TrackingEvent.Action.QuantityChangeType.QUANTITY_CHANGE
            }
        )

        Track.action(trackingEvent)
    }
    // endregion

    private fun persistCartModification(modification: CartModification) {
        // Launched without waiting, so the event is stored after the calling method has already
        // returned.
        cartRepositoryCoroutineScope.launch {
            PersistCartModification(modification, this@CartRepository).run()
        }
    }

    /**
     * In MANUAL mode, aborts a running computation and returns the cart to needs-evaluation. Does
     * nothing in AUTOMATIC mode or when no evaluation is loading.
     */
    fun cancelEvaluationIfInManualEvaluationMode() {
        if (cartEvaluationStrategy != CartEvaluationStrategy.MANUAL) return
        if (cartStateFlow.value.evaluation !is CartEvaluation.Loading) return

        CartEvaluator.cancelComputation()
        // DoNotTriggerEvaluation keeps this reset from immediately starting another evaluation.
        updateCartContent(_cart.value.withNeedsEvaluation(), CartEvaluationTrigger.DoNotTriggerEvaluation)
    }

    // region Cart Evaluation
    open fun evaluateCart() {
        // While a payment is in progress, the cart shows loading and evaluation is handed to a
        // task launched with this repository.
        if (paymentRepository.isPaymentInProgress) {
            updateCartContent(_cart.value.withLoading(), CartEvaluationTrigger.DoNotTriggerEvaluation)

            doEvaluateOncePaymentIsCancelled()

            return
        }

        // Cancelled before the guards below, so even a call that returns early still stops the
        // previous computation.
        CartEvaluator.cancelComputation()

        // Without a shopping session nothing is evaluated, and the cart's evaluation state is left
        // as it is.
        val shoppingSessionId = when (val shoppingSessionId = ShoppingSessionRepository.shoppingSessionId) {
            null -> return
            else -> shoppingSessionId
        }

        // Without a detected site, a non-empty cart goes into the no-site error state, and an
        // empty cart is left unchanged.
        val siteId = when (val siteId = detectedSite?.id) {
            null -> {
                if (_cart.value.products.isNotEmpty()) {
                    handleNoSiteDetectedState()
                }
                return
            }

            else -> siteId
        }

        // An empty cart never launches EvaluateCartTask. If modification events exist,
        // computeTotal still receives them with the empty product list and current coupons, and
        // its result is ignored. Either way, the evaluation becomes empty.
        if (_cart.value.products.isEmpty()) {
            if (_cartModificationEvents.isNotEmpty()) {
                CartEvaluator.computeTotal(
                    shoppingSessionId,
                    _cartModificationEvents,
                    cartStateFlow.value.products,
                    cartStateFlow.value.coupons.map { PromotionRequest(it.coupon.id) },
                    siteId
                ) {
                    // The result is not used here
                }
            } else {
                LorrilixLogger.i(message = "The cart is empty and has never been modified – will not trigger an evaluation.")
            }
            updateCartContent(_cart.value.withEmptyEvaluation(), CartEvaluationTrigger.DoNotTriggerEvaluation)

            return
        }

        // No evaluation is attempted offline; the cart shows a connection error instead.
        if (!ConnectivityRepository.getInstance().hasFunctionalConnection()) {
            onError(ResourceError.getError(LorrilixErrorKey.InternalError.Connection))

            return
        }

        // While any item is unresolved, this call requests those products and returns without
        // evaluating.
        val cartItemResolutionState = _cart.value.computeItemResolutionState()

        if (cartItemResolutionState.numUnresolvedItems > 0) {
            updateCartContent(_cart.value.withLoading(), CartEvaluationTrigger.DoNotTriggerEvaluation)

            val unresolvedProductIds = _cart.value.getUnresolvedProducts().map {
                it.uiProduct.productId
            }

            // reloadEvenIfAlreadyDownloaded = true forces a fresh load, unlike
            // restorePersistedCart, which passes false.
            productRepository.resolveProductsById(
                productIds = unresolvedProductIds,
                reloadEvenIfAlreadyDownloaded = true
            )

            return
        }

        // The loading state is published before launching, so observers see it for the whole run.
        updateCartContent(_cart.value.withLoading(), CartEvaluationTrigger.DoNotTriggerEvaluation)
        // Cancelling the previous job before storing the new one keeps at most one
        // EvaluateCartTask launched from here active.
        cartReevaluationJob?.cancel()

        cartReevaluationJob = coroutineScope.launch {
            EvaluateCartTask(
                shoppingSessionId = shoppingSessionId,
                cartRepository = this@CartRepository,
                siteId = siteId
            ).run()
        }
    }
    // endregion

    // region PERSISTED CART
    private fun doEvaluateOncePaymentIsCancelled() {
        // Each call launches a new task; nothing here cancels one launched earlier.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            EvaluateCartOncePaymentCancelled(cartRepository = this@CartRepository)()
        }
    }

    /**
     * Needs a detected site; without one, this resume does not check for a persisted cart.
     */
    private fun restoreOnResume() {
        val siteId = detectedSite?.id ?: return

        // The handler only logs. On this path, a persisted cart that requires confirmation is
        // neither restored nor discarded.
        handlePersistedCartIfNeeded(
            siteId,
            object : CartRestorationHandler() {
                override fun showCartRestorationConfirmation(cartRestorationConfirmationRequestParams: CartRestorationHandler.CartRestorationConfirmationRequestParams) {
                    LorrilixLogger.d(
                        TAG,
                        "Could not restore session and cart \"${cartRestorationConfirmationRequestParams.persistedCart}\" because no cart restoration confirmation " +
                                "handler was set",
                        false
                    )
                }
            }
        )
    }

    /**
     * Dependencies (depending on the siteId):
     * - CartRepository: _cart.value (Cart)
     * - LorrilixSettings.getPersistedCartSiteId() (String?)
     * - LorrilixSettings.getPersistedCartTimestamp() (Long / Date)
     *
     * Side Effects:
     * - Restores the session
     */
    open fun handlePersistedCartIfNeeded(
        siteId: String,
        cartRestorationConfirmationHandler: CartRestorationHandler
    ) {
        // Runs asynchronously; callers see the outcome only through cart updates or the handler's
        // callbacks.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            cartRestorationMutex.withLock {
                try {
                    // Nothing happens when no persisted cart matches the site or when the live
                    // cart already has items.
                    when (val cart = getPersistedCart(siteId)) {
                        null -> {}
                        else -> {
                            if (_cart.value.cartItems.isEmpty()) {
                                // Carts that are invalid, because they have expired under the
                                // restoration config or are empty, are discarded.
                                if (cart.isStillValid()) {
                                    // The handler receives restore and discard callbacks and
                                    // chooses between them; without the need for confirmation, the
                                    // cart is restored at once.
                                    if (cart.requiresConfirmation()) {
                                        cartRestorationConfirmationHandler.showCartRestorationConfirmation(
                                            CartRestorationHandler.CartRestorationConfirmationRequestParams(
                                                cart,
                                                {
                                                    restorePersistedCart(cart)
                                                },
                                                {
                                                    discardPersistedCart()
                                                }
                                            )
                                        )
                                    } else {
                                        restorePersistedCart(cart)
                                    }
                                } else {
                                    discardPersistedCart()
                                }
                            }
                        }
                    }
                } catch (exception: Exception) {
                    // Any exception, for example from getPersistedCart's DAO reads, is logged and
                    // the live cart stays as it was.
                    LorrilixLogger.e(throwable = exception)
                }
            }
        }
    }

    /**
     * Also used by the confirmation callbacks. Refuses to overwrite a cart that already has items.
     */
    open fun restorePersistedCart(persistedCart: PersistedCart) {
        if (_cart.value.cartItems.isNotEmpty()) {
            LorrilixLogger.w(message = "Cart is not empty, won't restore persisted cart")

            return
        }

        // The event log is replaced by the persisted events, and a RestoreCart event is then
        // stored asynchronously.
        _cartModificationEvents.clear()

        _cartModificationEvents += persistedCart.events.map { it.event }

        persistCartModification(CartModification.RestoreCart())

        if (_hasAddedProductToCartSinceAppStart.value == false) {
            _hasAddedProductToCartSinceAppStart.postValue(true)
        }

        // Runs before updateCartContent, so that method's ensureShoppingSessionExists call happens
        // after the session has been restored.
        ShoppingSessionRepository.restoreShoppingSession()

        // Folds each persisted item onto the current empty cart. Products get their full quantity
        // with reordering enabled, coupons keep their stored timestamp, and any other item type is
        // dropped.
        val restoredCart = persistedCart.cartItems.fold(_cart.value) { updatedCart, cartItem ->
            when (cartItem) {
                is Product -> updatedCart.withProductQuantityIncremented(cartItem.uiProduct, true, cartItem.quantity).updatedCart

                is CartItem.Coupon -> updatedCart.withCouponAdded(
                    coupon = cartItem.coupon,
                    redemptionTimestamp = cartItem.lastReorderingTimestamp
                )

                else -> updatedCart
            }
        }

        // TriggerEvaluation(true) evaluates even in MANUAL mode.
        updateCartContent(restoredCart, CartEvaluationTrigger.TriggerEvaluation(true))

        // Restored products are loaded only if not already downloaded. Until they resolve,
        // evaluateCart stops at its unresolved-items check.
        productRepository.resolveProductsById(
            productIds = persistedCart.cartItems
                .filterIsInstance<Product>()
                .map { it.uiProduct.productId },
            reloadEvenIfAlreadyDownloaded = false
        )

        // Tracking needs a site; without one the restoration is not tracked.
        detectedSite?.let { site ->
            Track.action(
                TrackingEvent.Action.CartRestored(
                    site = site,
                    restoredProducts = persistedCart.cartItems.filterIsInstance<Product>()
                )
            )
        }

        LorrilixLogger.d(TAG, "Restored cart: $persistedCart", true)
    }

    /**
     * Returns null if the stored site id differs, no timestamp is stored, or there are neither
     * products nor coupons. Stored modifications alone never make a persisted cart.
     */
    suspend fun getPersistedCart(siteId: String): PersistedCart? {
        if (siteId != LorrilixSettings.persistedCartSiteId) {
            return null
        }

        val timestamp = LorrilixSettings.persistedCartTimestamp ?: return null

        val cartItemProducts = cartDao.loadItemInCartProducts()
        val cartItemCoupons = cartDao.loadItemInCartCoupons()
        val cartModifications = cartDao.loadCartModifications()

        if (cartItemProducts.isEmpty() && cartItemCoupons.isEmpty()) {
            return null
        }

        // Products come first, then coupons, each in the order the DAO returned them.
        val cartItems = cartItemProducts.map(CartItemProductEntity::toProductItem) +
                cartItemCoupons.map(CartItemCouponEntity::toCouponItem)

        return PersistedCart(
            timestamp = timestamp,
            siteId = siteId,
            cartItems = cartItems,
            events = cartModifications
        )
    }

    /**
     * Deletes the persisted cart products, coupons and cart modifications
     * and resets the persisted cart site id and timestamp.
     */
    fun discardPersistedCart() {
        // The database deletes run asynchronously, while the settings below are cleared right
        // away. From that point, getPersistedCart returns null because the stored site id no
        // longer matches.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            cartDao.deleteAllItemInCartProducts()
            cartDao.deleteAllItemInCartCoupons()
            cartDao.clearCartModifications()
        }
        LorrilixSettings.persistedCartSiteId = null
        LorrilixSettings.persistedCartTimestamp = null
    }

    /**
     * Valid only within the restoration config's time window and with at least one item.
     */
    private fun PersistedCart.isStillValid(): Boolean {
        return LorrilixSettings.sessionRestorationConfig.isCartStillValid(timestamp) && cartItems.isNotEmpty()
    }

    /**
     * Follows the config, except that a cart holding only coupons never needs confirmation. For
     * example, with confirmation required, two coupons give false, while one product plus one
     * coupon give true.
     */
    private fun PersistedCart.requiresConfirmation(): Boolean {
        val config = LorrilixSettings.sessionRestorationConfig
        val isCartEmpty = cartItems.none { it is Product }
        val hasCoupons =
            cartItems.any { it is CartItem.Coupon }
        val noConfirmationNeededBecauseCartOnlyContainsCoupons = isCartEmpty && hasCoupons
        return config.requiresConfirmation && !noConfirmationNeededBecauseCartOnlyContainsCoupons
    }
    // endregion

    // region Listeners
    fun addListener(listener: CartRepositoryListener) {
        // Set semantics: adding the same listener twice registers it once.
        cartRepositoryListeners.add(listener)
    }

    fun removeListener(listener: CartRepositoryListener) {
        cartRepositoryListeners.remove(listener)
    }

    fun addCartLimitListener(listener: CartLimitListener) {
        // Duplicates are kept. The new listener is called immediately with the current limit.
        quantityListeners += WeakReference(listener)

        listener.onCartLimitChange(cartLimit)
    }

    fun removeCartLimitListener(listener: CartLimitListener) {
        quantityListeners.removeAll { it.get() == listener }
    }
    // endregion

    // region update Cart Content
    internal interface CartEvaluationTrigger {
        /**
         * Publishes the cart without any evaluation.
         */
        data object DoNotTriggerEvaluation : CartEvaluationTrigger

        /**
         * Evaluates in AUTOMATIC mode. In MANUAL mode it evaluates only when the flag is true and
         * otherwise marks the cart as needing evaluation.
         */
        data class TriggerEvaluation(val evaluateCartEvenIfInManualMode: Boolean) : CartEvaluationTrigger
    }

    /**
     * Central write path. In order, it ensures a session, diffs old against new items, publishes
     * and possibly evaluates, updates the limit, persists and notifies. The diff must be taken
     * before assignment because the previous value is overwritten.
     */
    internal fun updateCartContent(updatedCart: Cart, cartEvaluationTrigger: CartEvaluationTrigger) {
        ShoppingSessionRepository.ensureShoppingSessionExists()

        val previous = _cart.value
        val cartItemChanges = Cart.diff(previous.cartItems, updatedCart.cartItems)

        when (cartEvaluationTrigger) {
            is CartEvaluationTrigger.DoNotTriggerEvaluation -> {
                _cart.value = updatedCart
            }

            is CartEvaluationTrigger.TriggerEvaluation -> {
                // For example, MANUAL with false gives needs-evaluation, MANUAL with true
                // evaluates, and AUTOMATIC evaluates in both cases.
                val shouldTriggerCartEvaluation = cartEvaluationStrategy == CartEvaluationStrategy.AUTOMATIC ||
                        cartEvaluationTrigger.evaluateCartEvenIfInManualMode

                if (shouldTriggerCartEvaluation) {
                    // Assigned before evaluateCart because evaluateCart reads _cart.value.
                    _cart.value = updatedCart

                    evaluateCart()
                } else {
                    _cart.value = updatedCart.withNeedsEvaluation()
                }
            }
        }

        // Uses the count from the new cart.
        updateQuantityLimit(updatedCart.totalNumberOfProducts)

        // evaluateCart has already made its own nested updateCartContent calls by now, so their
        // persistence and notifications happen before this call's.
        updatePersistedCart(
            isUpdatedCartEmpty = updatedCart.cartItems.isEmpty(),
            cartItemChanges = cartItemChanges
        )

        notifyListeners(cartItemChanges)
    }

    /**
     * An empty diff writes nothing. An emptied cart discards the persisted copy; otherwise the
     * site id and timestamp are set at once and the item changes are written asynchronously.
     */
    private fun updatePersistedCart(
        isUpdatedCartEmpty: Boolean,
        cartItemChanges: List<Cart.CartItemChange>
    ) {
        if (cartItemChanges.isEmpty()) {
            return
        }

        when {
            isUpdatedCartEmpty -> discardPersistedCart()
            else -> {
                // With no detected site, the previously stored site id stays in place.
                detectedSite?.id?.let { siteId ->
                    LorrilixSettings.persistedCartSiteId = siteId
                }
                LorrilixSettings.persistedCartTimestamp = System.currentTimeMillis()

                ShoppingSessionRepository.onShoppingSessionPersisted()

                coroutineScope.launch {
                    UpdatePersistedCart(cartItemChanges, this@CartRepository)()
                }
            }
        }
    }

    /**
     * Product changes go to cart listeners, and coupon additions and removals go to coupon redeem
     * listeners. For example, 2 to 3 calls onItemAddedToCart with 3, and 3 to 1 calls
     * onItemRemovedFromCart with 1.
     */
    private fun notifyListeners(cartItemChanges: List<Cart.CartItemChange>) {
        cartItemChanges.forEach { cartItemChange ->
            when (cartItemChange) {
                is Cart.CartItemChange.Addition -> when (val cartItem = cartItemChange.cartItem) {
                    is Product -> cartRepositoryListeners.forEach {
                        it.onItemAddedToCart(cartItem.uiProduct, cartItem.quantity)
                    }

                    is CartItem.Coupon -> couponRedeemListeners.forEach {
                        it.onCouponRedeemChanged(cartItem.coupon.id, true)
                    }
                }

                is Cart.CartItemChange.QuantityChange -> {
                    when {
                        // Equal old and new quantities fall into the else branch and are reported
                        // as a removal.
                        cartItemChange.newQuantity > cartItemChange.oldQuantity ->
                            cartRepositoryListeners.forEach {
                                it.onItemAddedToCart(cartItemChange.cartItem.uiProduct, cartItemChange.newQuantity)
                            }

                        else ->
                            cartRepositoryListeners.forEach {
                                it.onItemRemovedFromCart(cartItemChange.cartItem.uiProduct, cartItemChange.newQuantity)
                            }
                    }
                }

                is Cart.CartItemChange.Removal -> when (val cartItem = cartItemChange.cartItem) {
                    is Product -> cartRepositoryListeners.forEach {
                        // A full removal reports 0 remaining.
                        it.onItemRemovedFromCart(cartItem.uiProduct, 0)
                    }

                    is CartItem.Coupon -> couponRedeemListeners.forEach {
                        it.onCouponRedeemChanged(
                            cartItem.coupon.id,
                            false
                        )
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the limit on every cart update and pushes it to each listener whose reference is
     * still set.
     */
    private fun updateQuantityLimit(quantityOfProductsInCart: Int) {
        cartLimit = when (val site = detectedSite) {
            null -> CartLimit(
                false,
                0,
                quantityOfProductsInCart,
            )

            else -> CartLimit(
                site.isCartLimitActive,
                site.cartLimit,
                quantityOfProductsInCart,
            )
        }

        quantityListeners.forEach {
            it.get()?.onCartLimitChange(cartLimit)
        }
    }

    interface CartRepositoryListener {
        fun onItemAddedToCart(product: UIProduct, newQuantity: Int)
        fun onItemRemovedFromCart(product: UIProduct, remainingQuantity: Int)
    }

    fun interface CartLimitListener {
        fun onCartLimitChange(limit: CartLimit)
    }
    // endregion

    // region helper methods
    private fun UIProduct.Origin.toSource(): ProductSource {
        return when (this) {
            is UIProduct.Origin.Barcode -> ProductSource.SCAN
            UIProduct.Origin.DiscountSticker -> ProductSource.DISCOUNT_STICKER
            UIProduct.Origin.Search -> ProductSource.SEARCH
        }
    }

    private fun Product.isOffline(): Boolean {
        return when (uiProduct.origin) {
            is UIProduct.Origin.Barcode ->
                uiProduct.resolutionState == ResolutionState.OFFLINE_SCANNED_AND_NOT_YET_RESOLVED

            else ->
                false
        }
    }
    // endregion

    // region Ingredient Polling
    internal fun startPollingForIngredientsByEvaluationIfNeeded(pollingDelay: Int) {
        // MANUAL mode never polls.
        if (cartEvaluationStrategy == CartEvaluationStrategy.MANUAL) return

        // Polls only when some evaluated item has ingredients but its ingredient list is null or
        // empty. A null items map means no polling.
        val shouldPollForIngredients: Boolean = evaluation.items?.entries.orEmpty().any { (_, itemEvaluationResult: CartItemEvaluationResult) ->
            itemEvaluationResult is CartItemEvaluationResult.Evaluated &&
                    itemEvaluationResult.itemEvaluation.hasIngredients &&
                    itemEvaluationResult.itemEvaluation.ingredients.isNullOrEmpty()
        }

        when {
            shouldPollForIngredients -> {
                isCartEvaluationPolling = true

                // Schedules a single evaluateCart run after the delay; it does not repeat by
                // itself.
                ingredientPollingHandler.postDelayed(cartEvaluationRunnable, pollingDelay.toLong())
            }
        }
    }

    /**
     * Restarts polling immediately, with delay 0, only if the cart currently holds an evaluated
     * result.
     */
    open fun resumeCartEvaluationPolling() {
        if (cartStateFlow.value.evaluation is CartEvaluation.Evaluated) {
            startPollingForIngredientsByEvaluationIfNeeded(0)
        }
    }

    /**
     * Acts only if polling was started. The computation is cancelled only while the cart shows an
     * evaluated result, and the pending runnable is removed in either case.
     */
    open fun cancelCartEvaluationPolling() {
        if (isCartEvaluationPolling) {
            isCartEvaluationPolling = false
            if (cartStateFlow.value.evaluation is CartEvaluation.Evaluated) {
                CartEvaluator.cancelComputation()
            }
            ingredientPollingHandler.removeCallbacks(cartEvaluationRunnable)
        }
    }
    // endregion

    open fun getQuantity(productId: String): Int {
        // Considers product items only and matches on identifier value; an absent product gives 0.
        val cartProduct = _cart.value.cartItems.filterIsInstance<Product>().firstOrNull { product ->
            product.identifier.value == productId
        }

        return cartProduct?.quantity ?: 0
    }

    @Deprecated(
        message = "Use the getQuantity(productId: String) method since it has the same functionality.",
        replaceWith = ReplaceWith(expression = "getQuantity(productId)")
    )
    open fun getQuantityForProductId(productId: String): Int {
        return getQuantity(productId = productId)
    }

    /**
     * Clears without evaluation. updateCartContent still discards the persisted cart and notifies
     * removals for the items that changed.
     */
    open fun clearCart() {
        updateCartContent(_cart.value.cleared(), CartEvaluationTrigger.DoNotTriggerEvaluation)
    }

    /**
     * Clearing the event log first means a later evaluateCart of the now-empty cart finds no
     * events and skips computeTotal.
     */
    internal fun discardShoppingSession() {
        _cartModificationEvents.clear()

        clearCart()

        ShoppingSessionRepository.discardShoppingSession()
    }

    // region Discount Sticker
    /**
     * Redeems a discount sticker for the given cart item and replaces up to
     * [numberOfItemsWithSticker] of its units with the discounted product.
     */
    open fun applyDiscountSticker(
        discountSticker: DiscountSticker,
        productId: CartItem.Identifier.ProductId,
        numberOfItemsWithSticker: Int,
        success: (AppliedDiscountStickerCartItem) -> Unit,
        error: (ResourceError) -> Unit
    ) {
        // Throws IllegalArgumentException before any request when the product is not in the cart.
        val product = productWithId(_cart.value.products, productId.value)
            ?: throw IllegalArgumentException("Product not found in cart")

        // Caps the count at the line's quantity; for example, 3 in the cart with 5 requested gives
        // 3.
        val sanitizedQuantity = min(product.quantity, numberOfItemsWithSticker)

        productRepository.applyDiscountSticker(
            discountSticker = discountSticker,
            toProduct = product.uiProduct,
            callback = object : ProductRepository.ApplyDiscountStickerCallback { override fun onApplied(resource: Resource<ProductRestResponse>) {
            when (resource.status) {
                ResourceStatus.ERROR -> {
                    // A missing error falls back to the generic failure message.
                    val newError = resource.error ?: ResourceError.withMessage(ContextProvider.context.getString(R.string.sc_discount_sticker_dialog_generic_failure))

                    error(newError)
                }

                ResourceStatus.SUCCESS -> {
                    when (val discountCartItem = resource.value) {
                        null -> error(ResourceError.withMessage(ContextProvider.context.getString(R.string.sc_discount_sticker_dialog_generic_failure)))

                        else -> {
                            // Swaps units one at a time: first it removes sanitizedQuantity units,
                            // then adds as many discounted ones. Each step goes through
                            // updateCartContent, so evaluation, persistence and notifications run
                            // per unit, and neither loop records its own event.
                            repeat(sanitizedQuantity) {
                                removeOrDecrementQuantity(
                                    identifier = product.identifier,
                                    removeAll = false,
                                    modificationSource = Decrease.DiscountTriggered
                                )
                            }

                            repeat(sanitizedQuantity) {
                                addOrIncrementQuantity(
                                    product = discountCartItem.toUiProduct(UIProduct.Origin.DiscountSticker),
                                    modificationSource = Increase.DiscountTriggered()
                                )
                            }

                            // Success is decided by whether the discounted product is in the cart
                            // afterwards.
                            when (val addedCartItem = productWithId(_cart.value.products, discountCartItem.productId)) {
                                null -> error(ResourceError.withMessage(ContextProvider.context.getString(R.string.sc_discount_sticker_dialog_generic_failure)))

                                else -> {
                                    success(
                                        AppliedDiscountStickerCartItem(
                                            discountedCartItem = addedCartItem,
                                            originalProduct = discountCartItem.toUiProduct(UIProduct.Origin.DiscountSticker),
                                        )
                                    )

                                    // One event covers the whole swap and is stored after the
                                    // success callback.
                                    persistCartModification(
                                        CartModification.ApplyDiscountSticker(
                                            quantity = sanitizedQuantity,
                                            productIdBeforeDiscount = product.uiProduct.productId,
                                            productIdAfterDiscount = discountCartItem.productId
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                else -> Unit
            }
        } })
    }
    // endregion

    internal fun onError(error: ResourceError) {
        // Stores the error as the evaluation state without starting a new evaluation.
        updateCartContent(
            updatedCart = _cart.value.withEvaluationError(error = error),
            cartEvaluationTrigger = CartEvaluationTrigger.DoNotTriggerEvaluation
        )
    }

    // region Site Detection States
    private val siteDetectionObserver: (SiteDetectionState) -> Unit
        get() = {
            if (it.isNotDetected) {
                // Put the cart into an error state while no site is detected
                handleNoSiteDetectedState()
            } else {
                recoverFromNoSiteDetectedStateIfNeeded()
            }
        }

    /**
     * The chosen error key depends on whether site detection can start.
     * recoverFromNoSiteDetectedStateIfNeeded checks for exactly these two keys.
     */
    open fun handleNoSiteDetectedState() {
        when (siteRepository.canStartSiteDetection()) {
            true -> {
                onError(error = ResourceError.getError(LorrilixErrorKey.InternalError.LeftStoreSiteDetectionPossible))
            }

            false -> {
                onError(error = ResourceError.getError(LorrilixErrorKey.InternalError.LeftStoreSiteDetectionNotPossible))
            }
        }
    }

    /**
     * Re-evaluates only when the current evaluation is an error carrying one of the no-site keys;
     * any other state is left alone.
     */
    internal fun recoverFromNoSiteDetectedStateIfNeeded() {
        val cartEvaluationState = cartStateFlow.value.evaluation

        if (cartEvaluationState !is CartEvaluation.Error) {
            return
        }

        when {
            cartEvaluationState.error.contains(LorrilixErrorKey.InternalError.LeftStoreSiteDetectionPossible) -> {
                LorrilixLogger.i(message = "site detection - cart repo - recovered from previous no site detected state")

                evaluateCart()
            }

            cartEvaluationState.error.contains(LorrilixErrorKey.InternalError.LeftStoreSiteDetectionNotPossible) -> {
                LorrilixLogger.i(message = "site detection - cart repo - recovered from previous no site detected state")

                evaluateCart()
            }
        }
    }
    // endregion

    // region Coupons
    val redeemedCoupons: LiveData<List<UICoupon>>
        get() = _cart.map { cart -> cart.coupons.map { it.coupon } }
            .asLiveData(
                coroutineScope.coroutineContext
            )

    fun addCouponRedeemListener(
        couponRedeemListener: CouponRedeemListener
    ) {
        // A list, so a listener added twice is notified twice.
        couponRedeemListeners += couponRedeemListener
    }

    fun removeCouponRedeemListener(
        couponRedeemListener: CouponRedeemListener
    ) {
        // Removes a single occurrence of the listener.
        couponRedeemListeners -= couponRedeemListener
    }

    interface CouponRedeemListener {
        fun onCouponRedeemChanged(couponId: String, isRedeemed: Boolean)
    }

    /**
     * Loads the coupon and, on success, redeems it. The isRedeemed check keeps toggleState from
     * removing a coupon that is already redeemed.
     */
    suspend fun loadAndRedeemCoupon(
        code: String,
        siteId: String,
        source: CouponSource
    ): CouponRepository.CouponLoadResult {
        return couponRepository.loadCoupon(code, siteId, source)
            .also {
                when (it) {
                    is CouponRepository.CouponLoadResult.Success -> it.coupon.apply {
                        if (!isRedeemed(id)) {
                            toggleState(this)
                        }
                    }

                    is CouponRepository.CouponLoadResult.Error -> {} // no-op
                }
            }
    }

    /**
     * The event is recorded before the cart changes. An unknown id does nothing, not even record
     * an event.
     */
    open fun removeCoupon(couponId: String) {
        val couponCartItemToRemove = cartStateFlow.value.coupons.find { couponCartItem ->
            couponCartItem.coupon.id == couponId
        }

        if (couponCartItemToRemove != null) {
            persistCartModification(
                CartModification.Coupon.Remove(
                    couponId = couponCartItemToRemove.coupon.id,
                    couponName = couponCartItemToRemove.coupon.name
                )
            )

            val cart = _cart.value.withCouponRemoved(couponId)

            updateCartContent(
                updatedCart = cart,
                cartEvaluationTrigger = CartEvaluationTrigger.TriggerEvaluation(false)
            )
        }
    }

    open fun removeCoupon(coupon: UICoupon) {
        removeCoupon(couponId = coupon.id)
    }

    /**
     * Returns early for an already redeemed id, so no duplicate event or cart item is added.
     */
    protected fun redeemCoupon(coupon: UICoupon, redemptionTimestamp: Long) {
        if (isRedeemed(coupon.id)) return

        persistCartModification(
            CartModification.Coupon.Redeem(
                couponId = coupon.id,
                couponName = coupon.name
            )
        )

        updateCartContent(
            updatedCart = _cart.value.withCouponAdded(coupon, redemptionTimestamp = redemptionTimestamp),
            cartEvaluationTrigger = CartEvaluationTrigger.TriggerEvaluation(false)
        )
    }

    /**
     * Uses the current time as the redemption timestamp.
     */
    open fun redeemCoupon(coupon: UICoupon) {
        redeemCoupon(
            coupon = coupon,
            redemptionTimestamp = System.currentTimeMillis()
        )
    }

    /**
     * Removes the coupon if it is redeemed; otherwise redeems it with the current time.
     */
    open fun toggleState(coupon: UICoupon) {
        if (isRedeemed(coupon.id)) {
            removeCoupon(coupon)
        } else {
            redeemCoupon(
                coupon = coupon,
                redemptionTimestamp = System.currentTimeMillis()
            )
        }
    }

    /**
     * Checks the cart's coupon items by identifier value.
     */
    open fun isRedeemed(couponId: String): Boolean =
        _cart.value.coupons.any { couponItem ->
            couponItem.identifier.value == couponId
        }

    /**
     * Sums requiredLoyaltyPoints over redeemed coupons, counting missing details as 0; for
     * example, 100 and 250 plus one coupon without details give 350.
     */
    open fun getRedeemedLoyaltyPoints(): Int {
        return _cart.value.coupons.fold(0) { cumulativeLoyaltyPoints, redeemedCoupon ->
            cumulativeLoyaltyPoints + (redeemedCoupon.coupon.details?.requiredLoyaltyPoints ?: 0)
        }
    }

    /**
     * Unlike removeCoupon, this records no per-coupon Remove events.
     */
    open fun clearRedeemedCoupons() {
        updateCartContent(
            updatedCart = _cart.value.withCouponsRemoved(),
            cartEvaluationTrigger = CartEvaluationTrigger.TriggerEvaluation(false)
        )
    }
    // endregion

    interface ModificationSource {
        /**
         * Sealed, so the when in removeOrDecrementQuantity must cover every subtype.
         */
        sealed interface Decrease : ModificationSource {
            /**
             * When the product is removed from the cart.
             */
            data object Remove : Decrease


            /**
             * When the user taps on the "decrement" button.
             */
            data object QuantityButton : Decrease


            /**
             * When the quantity is changed as part of a discount sticker redemption.
             */
            data object DiscountTriggered : Decrease
        }

        /**
         * reorderIfAlreadyInCart is passed to the cart whenever this source adds a unit.
         */
        sealed interface Increase : ModificationSource {
            val reorderIfAlreadyInCart: Boolean

            /**
             * When the product is added via the scanner.
             */
            data class Scanner(
                val isProductChooserUsed: Boolean,
                override val reorderIfAlreadyInCart: Boolean = true
            ) : Increase

            /**
             * When the product is added via manual barcode input.
             */
            data class ManualBarcodeInput(
                val isProductChooserUsed: Boolean,
                override val reorderIfAlreadyInCart: Boolean = false
            ) : Increase

            /**
             * When the user taps on the "increment" button.
             */
            data class QuantityButton(override val reorderIfAlreadyInCart: Boolean = false) :
                Increase


            /**
             * When the quantity is changed as part of a discount sticker redemption.
             */
            data class DiscountTriggered(override val reorderIfAlreadyInCart: Boolean = false) : Increase

            /**
             * These deprecated values let callers write Increase.DiscountTriggered or
             * Increase.QuantityButton without parentheses.
             */
            companion object {
                @Deprecated(
                    message = "Use DiscountTriggered() instead.",
                    replaceWith = ReplaceWith(expression = "DiscountTriggered()")
                )
                val DiscountTriggered: DiscountTriggered = DiscountTriggered()

                @Deprecated(
                    message = "Use QuantityButton() instead.",
                    replaceWith = ReplaceWith(expression = "QuantityButton()")
                )
                val QuantityButton: QuantityButton = QuantityButton()
            }
        }
    }
}
