/*
 * Passes a tap on an add-to-cart decorator layout, with its product, unchanged to the activity's
 * handler. This lets the overlay controller report taps through its handler interface.
 */
package com.lorrilix.core.main

import com.lorrilix.core.overlay.OverlayController
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.list_items.AddToCartLayoutDecoratorLayout

class AddToCartTapHandler(private val activity: BaseScanAndGoActivity) :
  OverlayController.AddToCartLayoutDecoratorLayoutTapHandler {
  override fun decoratorLayoutTapped(
    decoratorLayout: AddToCartLayoutDecoratorLayout,
    product: UIProduct
  ) {
    activity.handleAddToCartViewDecoratorViewTapped(decoratorLayout, product)
  }
}
