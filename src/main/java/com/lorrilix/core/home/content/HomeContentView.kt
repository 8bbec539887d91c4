/*
 * Contract for home content views that take an id, an item listener and a HomeParam, and can drop
 * their top margin.
 */
package com.lorrilix.core.home.content

import com.lorrilix.core.home.content.product.HomeContentItemListener
import com.lorrilix.core.networking.home.param.HomeParam

internal interface HomeContentView {
    var homeContentId: String?
    var homeContentItemListener: HomeContentItemListener?

    fun setParam(homeParam: HomeParam)

    fun removeTopMargin()
}
