package com.lorrilix.core.overlay

import com.lorrilix.util.util.mutableLazy

/**
 * Single shared holder; assigning factory changes the decorators created afterwards.
 */
object AddToCartLayoutDecoratorLayoutFactorProvider {

    /**
     * Apps are able to set their own implementation of this factory.
     */
    @JvmStatic
    var factory by mutableLazy<AddToCartLayoutDecoratorLayoutFactory> { DefaultAddToCartLayoutDecoratorLayoutFactory() }
}
