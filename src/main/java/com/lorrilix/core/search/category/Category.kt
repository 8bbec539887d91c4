/*
 * A titled product group whose items can be replaced; cart adding and expansion default on.
 */
package com.lorrilix.core.search.category

import com.lorrilix.core.ui_datamodel.UIProduct

data class Category(
    val id: String,
    val title: String,
    var items: List<UIProduct>,

    val allowAddingToCart: Boolean = true,

    val expandable: Boolean = true
)
