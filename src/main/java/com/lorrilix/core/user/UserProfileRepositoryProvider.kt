/*
 * Holds one shared UserProfileRepository as a Java-static property that callers may also reassign.
 */
package com.lorrilix.core.user

import com.lorrilix.util.util.mutableLazy

object UserProfileRepositoryProvider {

    @JvmStatic
    var repository by mutableLazy {
        UserProfileRepository()
    }

}
