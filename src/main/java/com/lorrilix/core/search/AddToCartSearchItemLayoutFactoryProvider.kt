/*
 * Holds one process-wide AddToCartSearchItemLayoutFactory, which starts as the default
 * implementation and can be read or replaced through factory.
 */
package com.lorrilix.core.search

object AddToCartSearchItemLayoutFactoryProvider {
    private var sFactory: AddToCartSearchItemLayoutFactory = DefaultAddToCartSearchItemLayoutFactory()

    @JvmStatic
    var factory: AddToCartSearchItemLayoutFactory
        get() {
            return sFactory
        }
        set(factory) {
            sFactory = factory
        }
}
