package com.lorrilix.core.site

import com.lorrilix.core.networking.site.SiteResponse

data class AvailableSites(
        val state: State,
        val sites: List<SiteResponse>,
) {
    /**
     * Counts only sites with self-checkout enabled; zero when the list is empty or none qualify.
     */
    val numberOfSelfCheckoutEnabledSites get() = sites.count { it.isSelfCheckoutEnabled }

    enum class State {
        /**
         * The sites retrieved are a result of detected stores nearby.
         */
        NEARBY,

        /**
         * All sites available of the account.
         */
        ALL_AVAILABLE,
    }
}
