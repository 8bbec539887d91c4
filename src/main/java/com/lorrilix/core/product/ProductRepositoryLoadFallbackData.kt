/*
 * Downloads the fallback image, then the CSV, each when its flag or the force flag is set, then
 * clears the repository's fetching and force flags.
 */
package com.lorrilix.core.product

import kotlin.jvm.internal.Ref

internal suspend fun ProductRepository.runFallbackDataLoad(
    shouldRefreshFallbackProductImage: Boolean,
    shouldRefreshFallbackProductCsv: Boolean,
    currentNumFallbackJobRetries: Ref.IntRef
) {
    if (shouldRefreshFallbackProductImage || forceLoadFallbackDataOnNextSiteDetected) {
        getFallbackProductImage(currentNumFallbackJobRetries, this)
    }

    if (shouldRefreshFallbackProductCsv || forceLoadFallbackDataOnNextSiteDetected) {
        getFallbackProductCsv(currentNumFallbackJobRetries, this)
    }

    // The flags are reset even if neither download ran, so a forced load covers only one run.
    isFetchingFallbackData = false
    forceLoadFallbackDataOnNextSiteDetected = false
}
