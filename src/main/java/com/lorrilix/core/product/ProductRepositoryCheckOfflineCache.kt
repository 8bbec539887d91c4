/*
 * Looks up an offline fallback product by EAN, first under its padded form. If nothing matches, it
 * retries once under another spelling and returns the first match, or null.
 */
package com.lorrilix.core.product

import com.lorrilix.core.db.relation.FallbackProductWithEans

internal suspend fun ProductRepository.checkOfflineCacheBody(identifier: ProductIdentifier.Ean): FallbackProductWithEans? {
    val ean = identifier.value
    var offlineProductList = database.fallbackProductDao().loadFallbackProductsByEan(getPaddedEan(ean))

    if (offlineProductList.isEmpty()) {
        // A 14-digit code with a leading zero is retried as its last 13 digits. Otherwise the raw
        // code is retried only when padding changed its length.
        if (ean.length == 14 && ean.startsWith('0')) {
            // Fallback to old 13 digit ean version
            offlineProductList =
                database.fallbackProductDao().loadFallbackProductsByEan(ean.substring(1))
        } else if (ean.length != getPaddedEan(ean).length) {
            // Fallback to the raw ean input
            offlineProductList = database.fallbackProductDao().loadFallbackProductsByEan(ean)
        }
    }

    return offlineProductList.firstOrNull()
}
