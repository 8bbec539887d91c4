/*
 * Exposes one settable, JVM-static layout factory whose initial value comes from a lambda that
 * builds DefaultScanOverlayAddToCartLayoutFactory.
 */
package com.lorrilix.core.overlay

import com.lorrilix.util.util.mutableLazy

object ScanOverlayAddToCartLayoutFactoryProvider {

    @JvmStatic
    var factory: ScanOverlayAddToCartLayoutFactory by mutableLazy {
        return@mutableLazy DefaultScanOverlayAddToCartLayoutFactory()
    }
}
