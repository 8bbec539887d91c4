package com.lorrilix.core.product

/**
 * A [ProductDetailsPresentationContext] is a key needed by [ProductIntentFactory] to identify if
 * the product details should be shown in a certain context. The context is
 * where the product details are requested from.
 */
enum class ProductDetailsPresentationContext {
    /**
     * Triggered from within the cart.
     */
    CART,

    /**
     * Triggered from the scan overlay.
     */
    SCAN_OVERLAY,

    /**
     * Triggered from the search.
     */
    SEARCH,

    /**
     * Triggered from the home.
     */
    HOME,

    /**
     * Triggered from a related product.
     */
    RELATED_PRODUCT
}
