/*
 * Shares one VersionRepository through a settable property backed by mutableLazy, and @JvmStatic
 * lets Java reach it statically.
 */
package com.lorrilix.core.version

import com.lorrilix.util.util.mutableLazy

object VersionRepositoryProvider {
    @JvmStatic
    var repository by mutableLazy { VersionRepository() }
}
