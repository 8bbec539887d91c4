package com.lorrilix.core.product

import com.lorrilix.util.util.mutableLazy
import kotlinx.coroutines.Dispatchers

object ProductRepositoryProvider {
    @JvmStatic
    var repository by mutableLazy {
        // Declared var so another repository can be assigned in place of the default.
        ProductRepository(Dispatchers.IO)
    }

    /**
     * The getter form, for Kotlin callers that ask for the repository through a function.
     */
    @JvmName("repositoryInstance")
    fun getRepository(): ProductRepository = repository
}
