/*
 * Adapts the activity to ScanAndGoViewInsertionManager. Every create method ignores its
 * containerLayout, and the overlay method also ignores its cartButton. Each one returns the
 * matching inserter property of the activity, read at the moment of the call. So where each view
 * goes is decided entirely by the activity's own inserters.
 */
package com.lorrilix.core.main

import android.view.ViewGroup
import com.lorrilix.core.cart.CartButton
import com.lorrilix.core.scanning.ScanAndGoViewInsertionManager
import com.lorrilix.core.scanning.ScanController
import com.lorrilix.core.shopping_list.ScannerShoppingListInserter

class ActivityScanAndGoViewInsertionManager(private val activity: BaseScanAndGoActivity) :
  ScanAndGoViewInsertionManager {
  override fun createScannerViewInserter(containerLayout: ViewGroup): ScanController.ScannerViewInserter =
    activity.scannerViewInserter

  override fun createFullScreenViewInserter(containerLayout: ViewGroup): ViewInserter =
    activity.fullScreenViewInserter

  override fun createScanOverlayInserter(
    containerLayout: ViewGroup,
    cartButton: CartButton
  ): ScanOverlayInserter =
    activity.productViewInserter

  override fun createNoBarcodeSearchInserter(containerLayout: ViewGroup): NoBarcodeSearchInserter =
    activity.noBarcodeInserter

  override fun createShoppingListInserter(containerLayout: ViewGroup): ScannerShoppingListInserter =
    activity.scannerShoppingListInserter
}
