/*
 * Resolves a scanned barcode to product results by trying the in-memory cache, then an offline
 * backup, then the network. Cache and offline hits return a CacheHit whose deferred receives the
 * network result later, while a complete miss suspends until that result arrives. doScanAPICall
 * merges concurrent requests for the same EAN and detected site by queuing every caller's deferred
 * under one identifier. A new request starts only when no uncancelled call is stored for that
 * identifier, and every queued deferred receives the same result before the entry is cleared. On
 * success the products are cached and emitted, and on failure either an error or the cached
 * product comes back, with its resolution state adjusted.
 */
package com.lorrilix.core.product

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.suspendEnqueue
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.scanner.ScannedCode
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun ProductRepository.loadProductByEanBody(
    scannedCode: ScannedCode,
    reloadEvenIfAlreadyDownloaded: Boolean
): ProductRepository.ScanProductResult {
    val identifier = ProductIdentifier.Ean(scannedCode.value)
    (productCache.get(identifier) as? ProductRepository.ResolvedProduct.ServerResponse)?.let { cachedProduct ->
        if (hasFunctionalConnection.not() || !reloadEvenIfAlreadyDownloaded) {
            return ProductRepository.ScanProductResult.RemoteResult.Products(listOf(cachedProduct.product))
        }

        val deferred = CompletableDeferred<ProductRepository.ScanProductResult.RemoteResult>()
        // doScanAPICall is awaited inline here, so the CacheHit is returned only after the request
        // finishes, with its deferred already completed. It returns at once if an identical
        // request is already in flight.
        doScanAPICall(this, scannedCode, cachedProduct, deferred)
        return ProductRepository.ScanProductResult.CacheHit(cachedProduct, deferred)
    }

    // Returns null if no offline backup is present
    val offlineProduct = checkOfflineCache(identifier)
    if(offlineProduct != null) {
        return CompletableDeferred<ProductRepository.ScanProductResult.RemoteResult>().let { deferred ->
            val product = ProductDetail(
                offlineProduct.fallbackProduct,
                if (hasFunctionalConnection) ResolutionState.LOADING else ResolutionState.OFFLINE_SCANNED_AND_NOT_YET_RESOLVED,
                scannedCode
            )

            val cachedProduct = ProductRepository.ResolvedProduct.OfflineCacheHit(product)
            // The offline product is stored under its product id and under each of its EANs, so
            // later lookups by either key find it.
            insertIntoCache(ProductIdentifier.Unique.Id(product.productId), cachedProduct)

            // Insert the offline backup into the local cache under each of its EANs
            offlineProduct.eans?.forEach { ean ->
                insertIntoCache(ProductIdentifier.Ean(ean.id), cachedProduct)
            }

            // Online or offline, the request runs in the process scope so the offline product is
            // returned at once; the deferred completes later.
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                doScanAPICall(this@loadProductByEanBody, scannedCode, cachedProduct, deferred)
            }

            ProductRepository.ScanProductResult.CacheHit(ProductRepository.ResolvedProduct.OfflineCacheHit(product), deferred)
        }
    }

    // If all offline sources are not available, do normal (online) API call
    return CompletableDeferred<ProductRepository.ScanProductResult.RemoteResult>().let { deferred ->
        doScanAPICall(this, scannedCode, null, deferred)
        // The deferred is usually complete by now; it stays pending only when this call joined a
        // request that was already running.
        deferred.await()
    }
}

internal suspend fun doScanAPICall(
    repository: ProductRepository,
    code: ScannedCode,
    cachedResult: ProductRepository.ResolvedProduct?,
    deferred: CompletableDeferred<ProductRepository.ScanProductResult.RemoteResult>
) {
    val productIdentifier = ProductIdentifier.Ean(code.value)
    val apiCallIdentifier = ProductRepository.ProductAPICallIdentifier(productIdentifier, SiteRepositoryProvider.getRepository().detectedSiteId)

    // The deferred is queued before the in-flight check, so a caller that joins an existing
    // request still receives its result.
    val callbackList = repository.scanCallbackDeferredList.getOrPut(apiCallIdentifier, { mutableListOf() })
    callbackList.add(deferred)

    // When an uncancelled call is stored for the same EAN and site, this caller just waits on its
    // queued deferred.
    if (repository.scanAPICalls[apiCallIdentifier] != null && repository.scanAPICalls[apiCallIdentifier]!!.isCanceled.not()) {
        return
    }

    // Without a detected site id the request is sent without one, and the identifier keys it under
    // a null site.
    val call = SiteRepositoryProvider.getRepository().detectedSiteId?.let { siteId ->
        APICallerProvider.getApiCaller().productRestService.loadScanResult(productIdentifier.urlEncodedValue, siteId)
    } ?: run {
        APICallerProvider.getApiCaller().productRestService.loadScanResult(productIdentifier.urlEncodedValue)
    }

    // The call is stored before being enqueued, so scans arriving while it runs join it instead of
    // starting another.
    repository.scanAPICalls[apiCallIdentifier] = call

    val callResult = withContext(Dispatchers.IO) {
        call.suspendEnqueue()
    }

    val result: ProductRepository.ScanProductResult.RemoteResult =
        when (callResult) {
            is APICallResult.Success -> {
                val responseBody = callResult.data
                val productOrigin = UIProduct.Origin.Barcode(code)

                // With several products, each is cached by its own product id. With one, the
                // single-product insert is used. With none, nothing is cached and the result is an
                // empty Products list.
                if (responseBody.products.size > 1) {
                    responseBody.products.forEach { remoteProduct ->
                        val productDetail = ProductDetail(remoteProduct.toUiProduct(productOrigin))
                        // The existsInDatabase flag is passed on only when a cached result was
                        // supplied, and is false otherwise.
                        repository.insertIntoCacheByProductId(productDetail, cachedResult != null && cachedResult.existsInDatabase)
                        repository._productUpdateFlow.tryEmit(ProductRepository.ProductStateUpdate.Loaded(productDetail))
                    }
                } else {
                    responseBody.products.firstOrNull()?.let { remoteProduct ->
                        repository.insertIntoCache(remoteProduct, productOrigin, cachedResult != null && cachedResult.existsInDatabase)
                        repository._productUpdateFlow
                            .tryEmit(ProductRepository.ProductStateUpdate.Loaded(ProductDetail(remoteProduct.toUiProduct(productOrigin))))
                    }
                }

                // The returned list builds fresh ProductDetail objects from the response, separate
                // from those already emitted.
                ProductRepository.ScanProductResult.RemoteResult.Products(
                    products = responseBody.products.map {
                        ProductDetail(it.toUiProduct(productOrigin))
                    }
                )
            }

            is APICallResult.Failure -> {
                val statusCode = callResult.httpCode
                var error = callResult.error

                // 400 and 404 mean the product cannot be resolved
                val unrecoverableError = statusCode == 400 || statusCode == 404

                // Example: a 404 with no cached result and an empty fallback message yields the
                // ProductNotFound error. A 500 with no cached result passes the original error
                // through unchanged.
                if (cachedResult == null) {
                    // Nothing cached: return the error
                    if (unrecoverableError && error.fallbackMessage.isNullOrEmpty()) {
                        // Without a message of its own, use the generic 'product not found' error
                        error = ResourceError.getError(LorrilixErrorKey.InternalError.ProductNotFound)
                    }

                    ProductRepository.ScanProductResult.RemoteResult.Error(error)
                } else {
                    // If there is something cached, return its value
                    if (unrecoverableError) {
                        // For 400 or 404 the cached product is marked unrecoverable and removed by
                        // its id, yet it is still returned below.
                        cachedResult.product.resolutionState = ResolutionState.UNRECOVERABLE_ERROR
                        repository.removeFromCache(ProductIdentifier.Unique.Id(cachedResult.product.productId))
                    } else if (cachedResult is ProductRepository.ResolvedProduct.OfflineCacheHit) {
                        // An offline cache hit stays available as not yet resolved
                        cachedResult.product.resolutionState = ResolutionState.OFFLINE_SCANNED_AND_NOT_YET_RESOLVED
                    }

                    ProductRepository.ScanProductResult.RemoteResult.Products(listOf(cachedResult.product))
                }
            }
        }

    // The call entry is removed first, then all queued deferreds complete with one shared result.
    // Clearing the list afterwards lets the next scan of this code start a fresh request.
    repository.scanAPICalls.remove(apiCallIdentifier)
    repository.scanCallbackDeferredList[apiCallIdentifier]?.forEach { it.complete(result) }
    repository.scanCallbackDeferredList.remove(apiCallIdentifier)
}
