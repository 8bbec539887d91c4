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

    /**
     * The getter form, for Kotlin callers that ask for the repository through a function.
     */
    @JvmName("repositoryInstance")
    fun getRepository(): SiteRepository = repository
}
