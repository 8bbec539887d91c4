package com.lorrilix.core.site

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * @suppress This class is not intended for external access. It is only used internally in the core module.
 */
internal object SiteRepositoryGsonProvider : () -> Gson {
    /**
     * Returns a new Gson on each call, with SiteDetectionMethod written by its own serializer.
     */
    override fun invoke(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(SiteRepository.SiteDetectionMethod::class.java, SiteDetectionMethodSerializer())
            .create()
    }
}
