package com.lorrilix.core.site

import com.lorrilix.util.util.mutableLazy

object SiteRepositoryProvider {

    /**
     * Created on first read; assigning replaces the shared instance.
     */
    @JvmStatic
    var repository: SiteRepository by mutableLazy {
        SiteRepository()
    }
}
