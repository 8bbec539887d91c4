/*
 * Global, settable factory; its default is DefaultScannerInfoViewFactory, supplied through
 * mutableLazy.
 */
package com.lorrilix.util.scanner

import com.lorrilix.util.util.mutableLazy

object ScannerInfoViewFactoryProvider {

    @JvmStatic
    var factory: ScannerInfoViewFactory by mutableLazy { DefaultScannerInfoViewFactory() }
}
