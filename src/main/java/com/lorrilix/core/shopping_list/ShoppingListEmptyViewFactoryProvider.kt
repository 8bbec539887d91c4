/*
 * Holds the replaceable empty-view factory, which is DefaultShoppingListEmptyViewsFactory until
 * another factory is assigned.
 */
package com.lorrilix.core.shopping_list

import com.lorrilix.util.util.mutableLazy

object ShoppingListEmptyViewFactoryProvider {

    var factory: ShoppingListEmptyViewsFactory by mutableLazy { DefaultShoppingListEmptyViewsFactory() }
}
