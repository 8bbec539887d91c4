/*
 * Holds the retail media repository, lazily defaulting to RetailMediaRepository and reassignable.
 */
package com.lorrilix.core.retailmedia

import com.lorrilix.util.util.mutableLazy

internal object RetailMediaRepositoryProvider {

    var repository by mutableLazy { RetailMediaRepository }

}
