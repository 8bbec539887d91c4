/*
 * Holds one shared, reassignable HomeRepository whose initial value is a new HomeRepository.
 */
package com.lorrilix.core.home

import com.lorrilix.util.util.mutableLazy

internal object HomeContentRepositoryProvider {

    @JvmStatic
    var repository : HomeRepository by mutableLazy { HomeRepository() }
}
