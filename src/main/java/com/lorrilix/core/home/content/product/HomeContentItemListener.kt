/*
 * Receives taps from home content: a product, or a URL with an optional title.
 */
package com.lorrilix.core.home.content.product

import com.lorrilix.core.ui_datamodel.UIProduct

interface HomeContentItemListener {

    fun onItemClick(uiProduct: UIProduct)

    fun onURLClick(title: String?, url: String)

}
