/*
 * Suspends until the connection works, then runs the remote scan for a product already resolved
 * from the offline cache, passing along the deferred that receives the remote result.
 */
package com.lorrilix.core.product

import com.lorrilix.util.scanner.ScannedCode
import kotlinx.coroutines.CompletableDeferred

private suspend fun scanAfterConnectionIsFunctional(
    repository: ProductRepository,
    scannedCode: ScannedCode,
    cacheHitProduct: ProductRepository.ResolvedProduct.OfflineCacheHit,
    completable: CompletableDeferred<ProductRepository.ScanProductResult.RemoteResult>,
) {
    // Suspends first, so the API call below only starts once the connection is reported
    // functional.
    repository.connectivityRepository.waitUntilConnectionIsFunctional()
    doScanAPICall(repository, scannedCode, cacheHitProduct, completable)
}
