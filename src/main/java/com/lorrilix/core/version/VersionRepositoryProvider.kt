package com.lorrilix.core.version

import com.lorrilix.util.util.mutableLazy

object VersionRepositoryProvider {
    @JvmStatic
    @get:JvmName("repository")
    var repository by mutableLazy { VersionRepository() }

    @JvmStatic
    fun getRepository(): VersionRepository = repository
}
