/*
 * Keeps one shared, reassignable ShoppingListRepository, its default built through mutableLazy.
 */
package com.lorrilix.core.shopping_list

import com.lorrilix.util.util.mutableLazy

internal object ShoppingListRepositoryProvider {
    var repository by mutableLazy { ShoppingListRepository() }
}
