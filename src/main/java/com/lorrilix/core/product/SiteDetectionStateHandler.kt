/*
 * Reacts to site detection updates by asking the repository to load fallback data each time an
 * enabled site is detected. It ignores every other state.
 */
package com.lorrilix.core.product

import com.lorrilix.core.site.SiteDetectionState

internal class SiteDetectionStateHandler(private val repository: ProductRepository) :
    (SiteDetectionState) -> Unit {

    override fun invoke(state: SiteDetectionState) {
        when (state) {
            is SiteDetectionState.EnabledSiteDetected -> {
                repository.loadFallbackDataIfNeeded()
            }
            else -> {
                // Ignore non-relevant events
            }
        }
    }
}
