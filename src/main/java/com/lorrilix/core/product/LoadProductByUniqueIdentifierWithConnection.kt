/*
 * Defers a product-detail request until connectivity works: invoke first waits on the connectivity
 * repository, then hands the cached product and pending deferred to the repository's shared
 * request path, which completes that deferred.
 */
package com.lorrilix.core.product

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal class LoadProductByUniqueIdentifierWithConnection(
    private val repository: ProductRepository,
    private val identifier: ProductIdentifier.Unique,
    private val cachedProduct: ProductRepository.ResolvedProduct?,
    private val completable: CompletableDeferred<ProductRepository.LoadProductByUniqueIdentifierResult.RemoteResult>,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke() {
        repository.connectivityRepository.waitUntilConnectionIsFunctional()
        repository.tryAPICall(repository, scope, identifier, cachedProduct, completable)
    }
}
