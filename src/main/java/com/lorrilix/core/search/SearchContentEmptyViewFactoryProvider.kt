/*
 * Exposes a global, reassignable empty-view factory, initialised through mutableLazy with
 * DefaultSearchContentEmptyViewFactory.
 */
package com.lorrilix.core.search

import com.lorrilix.util.util.mutableLazy

object SearchContentEmptyViewFactoryProvider {

    var factory: SearchContentEmptyViewFactory by mutableLazy {
        DefaultSearchContentEmptyViewFactory()
    }

}
