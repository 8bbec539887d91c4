/*
 * Loads many products by internal id at once: invoke starts one async load per id in the given
 * scope, then suspends until all of them finish. The results are discarded here, so they reach
 * callers only through the repository's cache and update flow.
 */
package com.lorrilix.core.product

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class ResolveProductsByIdAction(
    private val productIds: List<String>,
    private val repository: ProductRepository,
    private val reloadEvenIfAlreadyDownloaded: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val productDeferredList = productIds.map {
            scope.async {
                repository.loadProductByUniqueIdentifier(
                    ProductIdentifier.Unique.Id(it),
                    reloadEvenIfAlreadyDownloaded
                )
            }
        }
        productDeferredList.awaitAll()
    }
}
