/*
 * Connects the cart, site and payment repositories to the cart screen. It mirrors the cart as a
 * state flow that is shown as loading while site detection is pending. It also derives an
 * instant-pay option from the evaluated cart and the primary payment method, and passes user
 * actions on to the repositories. Both flows start eagerly in viewModelScope and keep collecting
 * until the view model is cleared.
 */
package com.lorrilix.core.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.lorrilix.core.cart.evaluation.CartEvaluation
import com.lorrilix.core.payment.PaymentInitType
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.site.DefaultSessionRestorationHandler
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.site.location.DeviceLocationPermissionsRequester
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.logging.LorrilixLogger
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

open class CartViewModel : ViewModel() {

    private val siteRepository = SiteRepositoryProvider.repository
    private val cartRepository = CartRepositoryProvider.repository
    private val paymentRepository = PaymentRepositoryProvider.repository

    /**
     * Read once at construction, so a later change of this setting does not affect this instance's
     * instaPayOption or the payment method fetch in init.
     */
    private val allowInstantPay = LorrilixSettings.allowInstaPay

    /**
     * Emits again on every change of either the cart or the site detection state. The initial
     * value is the repository's current cart without the loading wrapper.
     */
    val cartState: StateFlow<Cart> = combine(
        cartRepository.cartStateFlow,
        siteRepository.siteDetectionState.asFlow()
    ) { cart, state ->
        LorrilixLogger.i(message = "site detection - cart vm - received state: ${state::class.simpleName}")
        if(state is SiteDetectionState.WaitingForSiteDetection) {
            cart.withLoading()
        } else {
            cart
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = cartRepository.cartStateFlow.value)

    /**
     * Stays null until the cart evaluation is Evaluated, and is derived again whenever the primary
     * payment method or cartState changes.
     */
    val instaPayOption: StateFlow<InstaPayOption?> = combine(
        PaymentRepositoryProvider.repository.primaryPaymentMethod.asFlow(),
        cartState
    ) { primaryPaymentMethod, cartState ->
        if (cartState.evaluation is CartEvaluation.Evaluated) {
            // A missing evaluation price gives a total of 0.0 rather than null.
            val totalPriceToPay = cartState.evaluation.cartEvaluationPrice?.discountedTotal ?: 0.0

            // Pay at cash register wins over everything else, so a recurring primary method still
            // yields PayAtCashRegister when this setting is on. Unlike allowInstantPay, this
            // setting is read on every emission.
            if (LorrilixSettings.usePACPaymentMethodOnly) {
                InstaPayOption(
                    totalPriceToPay,
                    PaymentInitType.PayAtCashRegister
                )
            } else if (allowInstantPay
                && primaryPaymentMethod != null
                && primaryPaymentMethod.recurring
            ) {
                InstaPayOption(
                    totalPriceToPay,
                    PaymentInitType.Instant(totalPriceToPay, primaryPaymentMethod)
                )
            } else {
                InstaPayOption(
                    totalPriceToPay,
                    PaymentInitType.SelectPaymentMethod
                )
            }
        } else {
            null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Payment methods are fetched only when instant pay is allowed.
     */
    init {
        if (allowInstantPay) {
            paymentRepository.getPaymentMethods()
        }
    }

    fun increaseQuantityInCart(product: CartItem.Product, modificationSource: CartRepository.ModificationSource.Increase) {
        cartRepository.addOrIncrementQuantity(product.uiProduct, modificationSource)
    }

    /**
     * Decrement and removal go by the product identifier's value, while increment passes the whole
     * uiProduct.
     */
    fun decreaseQuantityInCart(product: CartItem.Product, modificationSource: CartRepository.ModificationSource.Decrease) {
        cartRepository.removeOrDecrementQuantity(product.identifier.value, modificationSource)
    }

    fun removeFromCart(product: CartItem.Product, modificationSource: CartRepository.ModificationSource.Decrease) {
        cartRepository.remove(product.identifier.value, modificationSource)
    }

    fun evaluateCart() {
        cartRepository.evaluateCart()
    }

    fun doSiteDetection(activityProvider: SiteRepository.ActivityProvider?) {
        // Returns without doing anything if the provider or its activity is null.
        val activity = activityProvider?.getActivity() ?: return
        siteRepository.doSiteDetection(
            DeviceLocationPermissionsRequester(activity),
            DefaultSessionRestorationHandler(activity)
        )
    }

    fun resumeCartEvaluationPolling() {
        cartRepository.resumeCartEvaluationPolling()
    }

    fun cancelCartEvaluationPolling() {
        cartRepository.cancelCartEvaluationPolling()
    }

    fun startRecurringPaymentProcessing(
        completion: () -> Unit,
    ) {
        // Reads the repository's cart directly rather than cartState. If the cart is not
        // Evaluated, nothing happens and completion is never called.
        val cartState = cartRepository.cartStateFlow.value
        if (cartState.evaluation is CartEvaluation.Evaluated) {

            // Polling stops before completion runs; nothing here resumes it, which
            // resumeCartEvaluationPolling does.
            cancelCartEvaluationPolling()

            completion()
        }
    }
}
