/*
 * Holds a replaceable process-wide factory, defaulting to DefaultEmptyCartLayoutFactory, for later
 * callers.
 */
package com.lorrilix.core.cart

object EmptyCartLayoutFactoryProvider {
    @JvmStatic
    var factory: EmptyCartLayoutFactory = DefaultEmptyCartLayoutFactory()
}
