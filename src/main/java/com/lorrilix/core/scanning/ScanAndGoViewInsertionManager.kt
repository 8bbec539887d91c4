/*
 * Factory contract for the inserters that a scan screen uses to place its parts into a given
 * container layout. These parts are the shopping list, scan overlay, scanner view, no-barcode
 * search and full-screen views.
 */
package com.lorrilix.core.scanning

import android.view.ViewGroup
import com.lorrilix.core.cart.CartButton
import com.lorrilix.core.main.NoBarcodeSearchInserter
import com.lorrilix.core.main.ScanOverlayInserter
import com.lorrilix.core.main.ViewInserter
import com.lorrilix.core.shopping_list.ScannerShoppingListInserter

interface ScanAndGoViewInsertionManager {
    fun createShoppingListInserter(containerLayout: ViewGroup): ScannerShoppingListInserter
    /**
     * Only the overlay inserter also receives the cart button along with the container.
     */
    fun createScanOverlayInserter(
        containerLayout: ViewGroup,
        cartButton: CartButton
    ): ScanOverlayInserter

    fun createScannerViewInserter(containerLayout: ViewGroup): ScanController.ScannerViewInserter
    fun createNoBarcodeSearchInserter(containerLayout: ViewGroup): NoBarcodeSearchInserter
    fun createFullScreenViewInserter(containerLayout: ViewGroup): ViewInserter
}
