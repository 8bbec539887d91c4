/*
 * Holds an immutable shopping cart of product and coupon entries plus its evaluation state, and
 * answers each change with a new Cart rather than mutating this one. Each with... method edits a
 * copy of the item list or evaluation and builds the result through the private copy helpers. Most
 * of them also adjust the evaluation, either dropping per-item results that went stale or moving
 * between the needs-evaluation, loading, evaluated, error and empty states. Where new entries
 * land, and whether products move on scan, is read from LorrilixSettings.cartItemInsertionPosition
 * on every call. The companion's diff compares two item lists by identifier to report additions,
 * removals and quantity changes.
 */
package com.lorrilix.core.cart

import com.lorrilix.core.cart.evaluation.CartEvaluation
import com.lorrilix.core.cart.evaluation.CartEvaluationResult
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError

/**
 * The constructor is private, so instances come only from empty() and from the methods that derive
 * one cart from another.
 */
class Cart private constructor(
    val cartItems: List<CartItem>,
    val evaluation: CartEvaluation
) {

    data class UpdateResult(
        val updatedCart: Cart,
        val cartItemAfterModification: CartItem.Product
    )

    data class CartItemResolutionCount(
        val numUnresolvedItems: Int,
        val numItemsWithError: Int
    ) {
        /**
         * Also true for an empty cart, because both counts stay 0.
         */
        val areAllItemsResolved get() = numUnresolvedItems == 0 && numItemsWithError == 0
    }
    /**
     * Products in OFFLINE_SCANNED_AND_NOT_YET_RESOLVED or LOADING count as unresolved, and
     * UNRECOVERABLE_ERROR counts as an error; any other state adds to neither count. Coupons are
     * not inspected.
     */
    internal fun computeItemResolutionState(): CartItemResolutionCount {
        var numUnresolved = 0
        var numWithError = 0
        products.map { state ->
            state.uiProduct.resolutionState.let {
                if (it == ResolutionState.OFFLINE_SCANNED_AND_NOT_YET_RESOLVED ||
                    it == ResolutionState.LOADING) {
                    numUnresolved += 1
                } else if (it == ResolutionState.UNRECOVERABLE_ERROR) {
                    numWithError += 1
                }
            }
        }
        return CartItemResolutionCount(numUnresolved, numWithError)
    }

    /**
     * Sums quantities rather than entries, so products with quantities 2 and 3 give 5, and coupons
     * add nothing.
     */
    val totalNumberOfProducts get() = cartItems.filterIsInstance<CartItem.Product>().sumBy { it.quantity }
    val products get() = cartItems.filterIsInstance<CartItem.Product>()
    /**
     * Uses the same two states as computeItemResolutionState, so the size of this list equals
     * numUnresolvedItems.
     */
    fun getUnresolvedProducts() = products.filter {
            it.uiProduct.resolutionState == ResolutionState.OFFLINE_SCANNED_AND_NOT_YET_RESOLVED ||
            it.uiProduct.resolutionState == ResolutionState.LOADING
    }
    val coupons get() = cartItems.filterIsInstance<CartItem.Coupon>()
    fun cleared() = Cart(emptyList(), CartEvaluation.Empty)
    /**
     * Yields null both when no entry has that product id and when the matching entry is not a
     * CartItem.Product.
     */
    private fun findProductCartItem(productId: String) = cartItems.firstOrNull { it.identifier == CartItem.Identifier.ProductId(productId) } as? CartItem.Product

    fun withCouponsRemoved() = cartItems.filterNot { it is CartItem.Coupon }.let {
        copy(it, evaluation.withoutEvaluationItems())
    }
    fun withCouponRemoved(couponId: String) = cartItems.filter { it.identifier != CartItem.Identifier.CouponId(couponId) }.let {
        copy(it, evaluation.withoutEvaluationItems())
    }
    /**
     * No check is made for an entry with the same coupon, so each call adds one more
     * CartItem.Coupon.
     */
    fun withCouponAdded(coupon: UICoupon, redemptionTimestamp: Long): Cart {
        val items = cartItems.toMutableList()
        when (LorrilixSettings.cartItemInsertionPosition) {
            is CartItemInsertionPosition.Top -> {
                val couponAtHead = CartItem.Coupon(
                    coupon, redemptionTimestamp
                )
                items.add(0, couponAtHead)
            }
            is CartItemInsertionPosition.Bottom -> {
                val lastCoupon = CartItem.Coupon(
                    coupon, redemptionTimestamp
                )
                items.add(lastCoupon)
            }
        }
        return copy(items, evaluation.withoutEvaluationItems())

    }
    /**
     * Carries the previous evaluation result into the new state, and so does withLoading;
     * withEvaluationError and withEmptyEvaluation do not.
     */
    fun withNeedsEvaluation() = copy(evaluation = CartEvaluation.NeedsEvaluation(
        evaluation.getCartEvaluationResult()))
    fun withLoading() = copy(evaluation = CartEvaluation.Loading(
        evaluation.getCartEvaluationResult()))
    fun withEvaluationResult(result: CartEvaluationResult) = copy(evaluation = CartEvaluation.Evaluated(result))
    fun withEvaluationError(error: ResourceError) = copy(evaluation = CartEvaluation.Error(error))
    fun withEmptyEvaluation() = copy(evaluation = CartEvaluation.Empty)
    /**
     * Returns the new cart together with the product entry as stored, so callers can read its
     * resulting quantity.
     */
    fun withProductQuantityIncremented(product: UIProduct, allowReorderIfAlreadyInCart: Boolean, quantityToAdd: Int = 1): UpdateResult {
        val items = cartItems.toMutableList()
        // Reordering needs both the global setting and the caller's flag; otherwise an existing
        // entry keeps its old timestamp.
        val shouldReorderListOnScan = LorrilixSettings.cartItemInsertionPosition.shouldRepositionOnScan && allowReorderIfAlreadyInCart

        val oldProductIndex = items.indexOfFirst {
            it.identifier == CartItem.Identifier.ProductId(product.productId)
        }
        val oldProduct = items.getOrNull(oldProductIndex) as? CartItem.Product
        // A product already in the cart keeps its fields and gains quantityToAdd (2 plus 1 gives
        // 3); a new one starts from quantity 0 and the current time.
        val newProduct = (oldProduct ?: CartItem.Product(
            product, 0, System.currentTimeMillis()
        )).copy(quantity = (oldProduct?.quantity ?: 0) + quantityToAdd)
        if (oldProductIndex != -1) {
            if (shouldReorderListOnScan) {
                newProduct.lastReorderingTimestamp = System.currentTimeMillis()
            }
            items[oldProductIndex] = newProduct
        } else {
            items.add(newProduct)
        }

        // The whole list, coupons included, is sorted by lastReorderingTimestamp. With Top the
        // newest comes first, so a re-scanned product with a fresh timestamp moves to index 0.
        // With Bottom the oldest comes first. Both sorts are stable, so equal timestamps keep
        // their order.
        when (LorrilixSettings.cartItemInsertionPosition) {
            is CartItemInsertionPosition.Top -> if (items.size > 1) {
                items.sortByDescending { it.lastReorderingTimestamp }
            }
            is CartItemInsertionPosition.Bottom -> if (items.size > 1) {
                items.sortBy { it.lastReorderingTimestamp }
            }
        }
        // Only the evaluation entry for this product is dropped, since its quantity changed.
        return UpdateResult(copy(items, evaluation.withoutEvaluationItem(newProduct.identifier)), newProduct)
    }
    /**
     * Returns null when the identifier is not in the cart. With removeAll, or when the quantity is
     * 1, the quantity becomes 0 and the entry is removed.
     */
    fun withProductQuantityDecremented(identifier: CartItem.Identifier.ProductId, removeAll: Boolean): UpdateResult? {
        val oldProduct = cartItems.firstOrNull { it.identifier == identifier } as? CartItem.Product
            ?: return null
        val newProduct = oldProduct.copy(quantity = if (removeAll) 0 else oldProduct.quantity - 1)
        val updatedItems = if (newProduct.quantity > 0) {
            cartItems.map { if (it.identifier == identifier) newProduct else it }
        } else {
            cartItems.filter { it.identifier != identifier }
        }
        // Removing the last item resets the evaluation to Empty; otherwise only this product's
        // evaluation entry is dropped. The returned product may have quantity 0.
        return UpdateResult(copy(updatedItems,
            if(updatedItems.isEmpty()) {
                CartEvaluation.Empty
            } else {
                evaluation.withoutEvaluationItem(oldProduct.identifier)
            }), newProduct)
    }
    fun withProductRemoved(identifier: CartItem.Identifier.ProductId): UpdateResult? {
        return withProductQuantityDecremented(identifier, true)
    }

    override fun toString(): String {
        return "Cart(itemsInCart=$cartItems, evaluation=$evaluation)"
    }

    /**
     * Equality and hashCode compare both fields structurally, as a data class would.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Cart

        if (cartItems != other.cartItems) return false
        if (evaluation != other.evaluation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cartItems.hashCode()
        result = 31 * result + evaluation.hashCode()
        return result
    }

    /**
     * A null argument keeps the current value, so this helper cannot set either field to null.
     */
    private fun copy(itemsInCart: List<CartItem>? = null, evaluation: CartEvaluation? = null) = Cart(itemsInCart ?: this.cartItems, evaluation ?: this.evaluation)

    /**
     * Swaps in updatedItem for every entry with the same identifier and keeps the list order.
     */
    private fun copy(updatedItem: CartItem, evaluation: CartEvaluation? = null) = copy(
        cartItems.map {
            if (it.identifier == updatedItem.identifier) {
                updatedItem
            } else {
                it
            }
        }, evaluation
    )

    /**
     * Null when the product is not in the cart. The evaluation is kept unchanged.
     */
    fun withProductUpdated(updatedProduct: UIProduct): Cart? = findProductCartItem(updatedProduct.productId)?.copy(uiProduct = updatedProduct)?.let {
        return copy(it)
    }

    /**
     * Wraps the stored UIProduct in a ProductDetail carrying the given resolution state, then
     * replaces the entry. Null when the product is not in the cart.
     */
    fun withProductResolutionError(productId: String, resolutionState: ResolutionState): Cart? = findProductCartItem(productId)?.run {
        val newProduct = ProductDetail(uiProduct).apply {
            this.resolutionState = resolutionState
        }
        val newEvaluation = if (resolutionState == ResolutionState.UNRECOVERABLE_ERROR) {
            CartEvaluation.Error(ResourceError.getError(LorrilixErrorKey.ApiError.BasketEvaluationError))
        } else {
            // Unlike withLoading, any previous evaluation result is discarded here.
            CartEvaluation.Loading(null)
        }
        return@run copy(this.copy(uiProduct = newProduct), newEvaluation)
    }

    sealed class CartItemChange {
        abstract val cartItem: CartItem
        class Removal(override val cartItem: CartItem) : CartItemChange()
        class Addition(override val cartItem: CartItem) : CartItemChange()
        /**
         * cartItem is the entry from the new list; oldQuantity and newQuantity come from the old
         * and new lists.
         */
        class QuantityChange(override val cartItem: CartItem.Product, val oldQuantity: Int, val newQuantity: Int) : CartItemChange()
    }

    companion object {
        internal fun empty() = Cart(emptyList(), CartEvaluation.Empty)

        /**
         * Matched entries are removed from the working copies, so duplicate identifiers pair
         * one-to-one. Pure reordering reports nothing. For example, old [A×2, B] and new [A×3, C]
         * give QuantityChange(A, 2, 3), Removal(B), Addition(C), with the first pass's results in
         * old-list order followed by additions in new-list order.
         */
        internal fun diff(oldCart: List<CartItem>, newCart: List<CartItem>): List<CartItemChange> {
            val ret = mutableListOf<CartItemChange>()
            val itemsCopy = newCart.toMutableList()
            oldCart.forEach {
                val idx = itemsCopy.indexOfFirst { cur -> cur.identifier == it.identifier }
                if (idx >= 0) {
                    val old = itemsCopy.removeAt(idx)
                    // Quantity changes are only reported when both matched entries are products;
                    // matched coupons produce no change.
                    if (old is CartItem.Product && it is CartItem.Product) {
                        if (old.quantity != it.quantity) {
                            ret.add(CartItemChange.QuantityChange(old, it.quantity, old.quantity))
                        }
                    }
                } else {
                    ret.add(CartItemChange.Removal(it))
                }
            }

            // now the other way around
            val oldCartAndNew = oldCart.toMutableList()
            // The second pass only looks for new entries that have no match in the old list.
            newCart.forEach {
                val idx = oldCartAndNew.indexOfFirst { cur -> cur.identifier == it.identifier }
                if (idx >= 0) {
                    oldCartAndNew.removeAt(idx)
                } else {
                    ret.add(CartItemChange.Addition(it))
                }
            }
            return ret
        }
    }
}

/**
 * Compares identifier.value to the raw id, so any item in the list whose value equals productId
 * matches; the first one found is returned, or null.
 */
fun productWithId(products: List<CartItem.Product>, productId: String): CartItem.Product? {
    return products.find { it.identifier.value == productId }
}
