/*
 * Callbacks from ProductChooserView: a product chosen along with its row image, or a dismissal
 * without a choice.
 */
package com.lorrilix.core.scanning

import android.widget.ImageView
import com.lorrilix.core.ui_datamodel.UIProduct

interface ProductChooserViewListener {
    fun onProductSelected(product: UIProduct, productChooserView: ProductChooserView, imageView: ImageView)

    fun onCancelSelectingProduct(productChooserView: ProductChooserView)
}
