/*
 * Resolves product details from the server and keeps them in an in-memory cache keyed by every
 * identifier a product was found under, such as internal id, product number or EAN. Lookups by
 * unique identifier check the cache first. Misses, offline hits and forced reloads go through
 * tryAPICall, which merges concurrent requests for the same identifier and site into one network
 * call, completes every waiting deferred with the same result, and publishes Loaded or Error
 * updates on a shared flow. The cache and pending-call maps are plain HashMaps, and
 * loadProductByUniqueIdentifier switches to the main thread before touching them. Separately,
 * loadFallbackDataIfNeeded starts a background job that refreshes a fallback product image and a
 * product CSV when either is more than a day old or a reload was forced.
 */
package com.lorrilix.core.product

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import com.lorrilix.core.LorrilixCoreSetup
import com.lorrilix.core.db.AppDatabase
import com.lorrilix.core.db.relation.FallbackProductWithEans
import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.network.ConnectivityRepository
import com.lorrilix.core.networking.product.AddToCartActionProductRequest
import com.lorrilix.core.networking.product.ProductRestResponse
import com.lorrilix.core.networking.product.ScanRestResponse
import com.lorrilix.core.networking.product.WeightProductRequest
import com.lorrilix.core.networking.search.response.results.ProductSearchResult
import com.lorrilix.core.networking.suspendEnqueue
import com.lorrilix.core.product.ProductIdentifier.Ean
import com.lorrilix.core.product.ProductIdentifier.Unique
import com.lorrilix.core.product.ProductIdentifier.Unique.Id
import com.lorrilix.core.product.ProductIdentifier.Unique.ProductNumber
import com.lorrilix.core.product.ProductRepository.ResolvedProduct.OfflineCacheHit
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.extensions.observeOnMainThread
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.ui_datamodel.ApplyDiscountStickerRequest
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.ui_datamodel.UIProduct.Origin
import com.lorrilix.util.image.ImageLoader
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil
import de.siegmar.fastcsv.reader.CsvParser
import de.siegmar.fastcsv.reader.CsvReader
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.InputStream
import java.io.OutputStream

/**
 * ioDispatcher runs offline-cache lookups, file writes and CSV batch parsing, and is the
 * dispatcher of the background jobs launched from MainScope.
 */
open class ProductRepository(private val ioDispatcher: CoroutineDispatcher) {

    /**
     * Key for merging in-flight requests: the same identifier under a different detected site id
     * counts as a separate request, and a null site id is a key of its own.
     */
    data class ProductAPICallIdentifier(
        val productIdentifier: ProductIdentifier,
        val siteId: String?,
    )

    /**
     * Outcome of a unique-identifier lookup: either a final RemoteResult, or a CacheHit that shows
     * the cached product at once while a server refresh completes its deferred later.
     */
    sealed interface LoadProductByUniqueIdentifierResult {
        data class CacheHit(
            val product: ProductDetail,
            private val completable: CompletableDeferred<RemoteResult>
        ) : LoadProductByUniqueIdentifierResult {
            /**
             * Suspends until tryAPICall completes the shared deferred, with no time limit.
             */
            suspend fun awaitRemoteResult(): RemoteResult = completable.await()

            /**
             * Throws TimeoutCancellationException once the timeout passes; only this wait is
             * abandoned, and the deferred stays pending for other awaiters.
             */
            suspend fun awaitRemoteResult(timeout: Duration): RemoteResult {
                return completable.awaitWithTimeout(timeout)
            }
        }

        sealed interface RemoteResult : LoadProductByUniqueIdentifierResult {
            data class Product(val product: ProductDetail) : RemoteResult

            data class Error(val error: ResourceError) : RemoteResult
        }

        /**
         * Lets callers treat both cases alike: a RemoteResult returns itself, and a CacheHit
         * suspends for the refresh.
         */
        suspend fun remoteResult(): RemoteResult = when (this) {
            is CacheHit -> awaitRemoteResult()
            is RemoteResult -> this
        }
    }

    /**
     * Same split as the unique-identifier result, but for scans, where one code can match several
     * products, so the remote result holds a list.
     */
    sealed interface ScanProductResult {
        data class CacheHit(
            val product: ResolvedProduct,
            private val completable: CompletableDeferred<RemoteResult>
        ) : ScanProductResult {
            suspend fun awaitRemoteResult(): RemoteResult = completable.await()

            suspend fun awaitRemoteResult(timeout: Duration): RemoteResult {
                return completable.awaitWithTimeout(timeout)
            }
        }

        sealed interface RemoteResult : ScanProductResult {
            data class Products(val products: List<ProductDetail>) : RemoteResult

            data class Error(val error: ResourceError) : RemoteResult
        }

        suspend fun remoteResult(): RemoteResult = when (this) {
            is CacheHit -> awaitRemoteResult()
            is RemoteResult -> this
        }
    }

    /**
     * A cache entry: the product plus whether it is also stored in the offline database. An
     * OfflineCacheHit always reports true, and a ServerResponse carries whatever flag the
     * inserting code passed.
     */
    interface ResolvedProduct {
        val product: ProductDetail
        val existsInDatabase: Boolean

        data class OfflineCacheHit(override val product: ProductDetail) : ResolvedProduct {
            override val existsInDatabase: Boolean = true
        }

        data class ServerResponse(
            override val product: ProductDetail,
            override val existsInDatabase: Boolean,
        ) : ResolvedProduct
    }

    /**
     * Pushed on productUpdateFlow; Error carries the product id on its own because no product
     * detail exists for it.
     */
    interface ProductStateUpdate {
        val productId: String

        data class Loaded(val product: ProductDetail) : ProductStateUpdate {
            override val productId: String
                get() = product.productId
        }

        data class Error(
            override val productId: String,
            val error: ResourceError,
            val resolutionState: ResolutionState,
        ) : ProductStateUpdate
    }

    /**
     * Example: a product number cached as a ServerResponse with reloadEvenIfAlreadyDownloaded
     * false returns its Product at once; with reload true, the same call returns a CacheHit whose
     * deferred tryAPICall completes.
     */
    suspend fun loadProductByUniqueIdentifier(
        identifier: Unique,
        reloadEvenIfAlreadyDownloaded: Boolean
    ): LoadProductByUniqueIdentifierResult {
        // Main.immediate keeps cache reads, the pending-request maps and the new deferreds on the
        // main thread, and skips a dispatch when the caller is already there.
        return withContext(Dispatchers.Main.immediate) {
            val cachedResult = productCache[identifier]
            // New state is created and returned strictly from main thread.
            if (cachedResult == null) {
                val deferred = CompletableDeferred<LoadProductByUniqueIdentifierResult.RemoteResult>()
                // tryAPICall suspends through the network call when it starts one. When a request
                // for the same key is already in flight, it only registers this deferred and
                // returns, and the await below waits for that other request's result.
                tryAPICall(
                    repository = this@ProductRepository,
                    scope = this@withContext,
                    unique = identifier,
                    cachedResult = null,
                    deferred = deferred,
                )
                return@withContext deferred.await()
            } else if (cachedResult is OfflineCacheHit || reloadEvenIfAlreadyDownloaded) {
                val deferred = CompletableDeferred<LoadProductByUniqueIdentifierResult.RemoteResult>()
                // With a working connection the request runs from this call; otherwise a
                // process-wide coroutine waits for connectivity, so the caller gets the cached
                // product immediately.
                if (hasFunctionalConnection) {
                    tryAPICall(
                        repository = this@ProductRepository,
                        scope = this@withContext,
                        unique = identifier,
                        cachedResult = cachedResult,
                        deferred = deferred,
                    )
                } else {
                    // The process lifecycle scope outlives the caller, so the refresh still
                    // completes the deferred after the caller's coroutine is gone.
                    ProcessLifecycleOwner.get().lifecycleScope.launch {
                        LoadProductByUniqueIdentifierWithConnection(this@ProductRepository, identifier, cachedResult, deferred, this@withContext)()
                    }
                }
                // The caller gets the cached product plus the deferred; awaitRemoteResult later
                // yields the server product, the offline product marked unresolved, or an error.
                return@withContext LoadProductByUniqueIdentifierResult.CacheHit(
                    product = cachedResult.product,
                    completable = deferred,
                )
            } else {
                // Happy path where we don't have to wait for anything
                return@withContext LoadProductByUniqueIdentifierResult.RemoteResult.Product(cachedResult.product)
            }
        }
    }

    /**
     * Shared request path for both immediate and connectivity-delayed loads. It registers the
     * deferred under the identifier-plus-site key, starts a call only when none is pending for
     * that key, and maps the response to a RemoteResult. It then updates the cache and the flow,
     * and completes every deferred registered for the key.
     */
    internal suspend fun tryAPICall(
        repository: ProductRepository,
        scope: CoroutineScope,
        unique: Unique,
        cachedResult: ResolvedProduct?,
        deferred: CompletableDeferred<LoadProductByUniqueIdentifierResult.RemoteResult>,
    ) {
        // Members below resolve on the repository argument; both callers pass the receiving
        // repository itself.
        with(repository) {
            val apiCallIdentifier = ProductAPICallIdentifier(
                productIdentifier = unique,
                siteId = SiteRepositoryProvider.getRepository().detectedSiteId,
            )

            // The deferred is registered before the in-flight check, so a caller arriving while a
            // call runs is completed by that call.
            val callbackList =
                productLoadCallbackDeferredList.getOrPut(apiCallIdentifier) { mutableListOf() }
            callbackList.add(deferred)

            // The call object is built on every invocation but is only enqueued when no request
            // for the key is pending.
            val call = when (unique) {
                is ProductNumber -> APICallerProvider.getApiCaller().productRestService
                    .loadProductDetailByProductNumber(unique.urlEncodedValue)
                is Id -> {
                    // Id lookups pass the site id when one is detected; product-number lookups
                    // never send it, although the merge key still includes it.
                    val siteId = SiteRepositoryProvider.getRepository().detectedSiteId
                    if (siteId != null) {
                        APICallerProvider.getApiCaller().productRestService
                            .loadProductDetail(unique.value, siteId)
                    } else {
                        APICallerProvider.getApiCaller().productRestService
                            .loadProductDetail(unique.value)
                    }
                }
            }

            val existingAPICall = uniqueIdentifierAPICalls[apiCallIdentifier]
            // A canceled pending call is replaced, so a new request goes out for the same key.
            if (existingAPICall == null || existingAPICall.isCanceled) {
                uniqueIdentifierAPICalls[apiCallIdentifier] = call
                // The network call runs on the IO dispatcher; the code after it resumes on the
                // caller's dispatcher, so the map updates happen where the caller started.
                val apiCallResponse = withContext(Dispatchers.IO) { call.suspendEnqueue() }
                val result = when (apiCallResponse) {
                    is APICallResult.Success -> {
                        // A refreshed product keeps the origin of its cached entry, and a fresh
                        // load is marked as coming from search.
                        val uiProduct = apiCallResponse.data.toUiProduct(cachedResult?.product?.origin ?: Origin.Search)
                        val product = ProductDetail(uiProduct = uiProduct)
                        // tryEmit never suspends: with no collectors the update is dropped, and
                        // with a slow collector one extra update is buffered before further ones
                        // fail to emit.
                        _productUpdateFlow.tryEmit(ProductStateUpdate.Loaded(product = product))

                        // Only an entry already known to be in the offline database keeps
                        // existsInDatabase true; a fresh load stores false.
                        insertIntoCache(
                            response = apiCallResponse.data,
                            origin = cachedResult?.product?.origin ?: Origin.Search,
                            existsInDatabase = cachedResult?.existsInDatabase == true
                        )

                        LoadProductByUniqueIdentifierResult.RemoteResult.Product(product = product)
                    }
                    is APICallResult.Failure  -> {
                        val httpCode = apiCallResponse.httpCode
                        val resourceError = apiCallResponse.error
                        // Both 400 and 404 are treated as product-not-found. The server's error is
                        // replaced by a generic ProductNotFound error, and any cached entry is
                        // marked unrecoverable and dropped under every identifier that maps to its
                        // product id.
                        if (httpCode == 400 || httpCode == 404) {
                            val productNotFoundError = ResourceError.getError(LorrilixErrorKey.InternalError.ProductNotFound)
                            if (cachedResult != null) {
                                cachedResult.product.resolutionState =
                                    ResolutionState.UNRECOVERABLE_ERROR
                                repository.removeFromCache(Id(cachedResult.product.productId))
                            }

                            // Only an Id carries the product id the flow update needs, so
                            // product-number lookups emit nothing here.
                            if (unique is Id) {
                                _productUpdateFlow.tryEmit(
                                    ProductStateUpdate.Error(
                                        productId = unique.value,
                                        error = productNotFoundError,
                                        resolutionState = ResolutionState.UNRECOVERABLE_ERROR
                                    )
                                )
                            }

                            LoadProductByUniqueIdentifierResult.RemoteResult.Error(error = productNotFoundError)
                        } else {
                            // Any other failure code, for example 500, keeps an offline hit
                            // usable: it is returned as a Product marked as not yet resolved,
                            // while any other cache state yields the server's error.
                            if (cachedResult is OfflineCacheHit) {
                                cachedResult.product.resolutionState =
                                    ResolutionState.OFFLINE_SCANNED_AND_NOT_YET_RESOLVED
                                LoadProductByUniqueIdentifierResult.RemoteResult.Product(
                                    product = cachedResult.product
                                )
                            } else {
                                LoadProductByUniqueIdentifierResult.RemoteResult.Error(resourceError)
                            }
                        }
                    }
                }

                // The key is freed first and the waiter list is emptied after completion, so the
                // next request for the key starts a new call instead of joining this finished one.
                uniqueIdentifierAPICalls.remove(apiCallIdentifier)
                productLoadCallbackDeferredList[apiCallIdentifier]?.apply {
                    forEach {
                        it.complete(result)
                    }
                }
                productLoadCallbackDeferredList[apiCallIdentifier]?.clear()
            }
        }
    }
    

    /**
     * Shared instance behind hasFunctionalConnection, and the one the delayed loader waits on.
     */
    internal val connectivityRepository: ConnectivityRepository = ConnectivityRepository.getInstance()

    internal val database: AppDatabase by lazy { ProductRepositoryDatabase() }
    /**
     * Number of retries retryCall makes after the first try; with the doubling delay, the waits
     * are 2, 4 and 8 seconds.
     */
    private val maxNumFallbackJobRetries = 3
    /**
     * One product can sit under several keys at once, for example its Id, a product number and a
     * scanned EAN, all pointing to the same entry. removeFromCache and
     * removeCacheIdentifiersExceptId rely on this to clear those keys together.
     */
    internal val productCache = HashMap<ProductIdentifier, ResolvedProduct>()

    /**
     * Guards the setup observer so the site-detection observer is registered only once.
     */
    private var hasBeenInitialized = false

    /**
     * Set when a fallback job starts; while it is true, loadFallbackDataIfNeeded starts no second
     * job.
     */
    internal var isFetchingFallbackData = false
    internal var forceLoadFallbackDataOnNextSiteDetected = false
    /**
     * Held so that clearCache can cancel a running fallback download.
     */
    private var fallbackJob: Job? = null

    /**
     * One pending call per key, used to decide whether a new request must be sent.
     */
    private val uniqueIdentifierAPICalls: HashMap<ProductAPICallIdentifier, Call<ProductRestResponse>> = HashMap()
    /**
     * Deferreds waiting for the pending call of each key. All of them are completed with one
     * result, and the list is then cleared while the key stays in the map.
     */
    private val productLoadCallbackDeferredList: HashMap<ProductAPICallIdentifier, MutableList<CompletableDeferred<LoadProductByUniqueIdentifierResult.RemoteResult>>> = HashMap()

    /**
     * Scan requests use the same pair of pending-call and waiter maps, keyed the same way.
     */
    internal val scanAPICalls = HashMap<ProductAPICallIdentifier, Call<ScanRestResponse>>()

    internal val scanCallbackDeferredList: HashMap<ProductAPICallIdentifier, MutableList<CompletableDeferred<ScanProductResult.RemoteResult>>> = HashMap()

    /**
     * With no replay, a collector sees only updates emitted after it subscribes.
     */
    internal val _productUpdateFlow = MutableSharedFlow<ProductStateUpdate>(replay = 0, extraBufferCapacity = 1)
    val productUpdateFlow: SharedFlow<ProductStateUpdate> = _productUpdateFlow.asSharedFlow()

    interface AddToCartActionCallback {
        fun onCompletion(resource: Resource<ProductRestResponse>)
    }

    interface ApplyDiscountStickerCallback {
        fun onApplied(resource: Resource<ProductRestResponse>)
    }

    /**
     * Evaluated on every read, so it reflects the connectivity state at that moment.
     */
    internal val hasFunctionalConnection: Boolean
        get() = connectivityRepository.hasFunctionalConnection()

    init {
        // The observer is bound to the process lifecycle and may fire repeatedly; only the first
        // true value registers the site-detection handler.
        LorrilixCoreSetup.isFinished().observeOnMainThread(ProcessLifecycleOwner.get()) { isFinished ->
            if (!isFinished || hasBeenInitialized) return@observeOnMainThread
            hasBeenInitialized = true

            SiteRepositoryProvider.getRepository().siteDetectionState.observe(ProcessLifecycleOwner.get(), SiteDetectionStateHandler(this))
        }
    }

    /**
     * Example: updates for ids A and B emitted in turn reach a collector filtered for A only as
     * the A update.
     */
    fun productUpdateFlow(productId: String): Flow<ProductStateUpdate> {
        return productUpdateFlow.filter { it.productId == productId }
    }

    fun load() {
    }

    // ------------------------- BEGIN OF SCAN RELATED FUNCTIONS -------------------------
    // Fetches all products that match the scanned code.
    suspend fun loadProductByEan(
        scannedCode: ScannedCode,
        reloadEvenIfAlreadyDownloaded: Boolean,
    ): ScanProductResult {
        // Switches to the main thread like the unique-identifier lookup, so scan lookups see the
        // same cache and map state.
        return withContext(Dispatchers.Main.immediate) {
            loadProductByEanBody(
                scannedCode = scannedCode,
                reloadEvenIfAlreadyDownloaded = reloadEvenIfAlreadyDownloaded,
            )
        }
    }

    internal fun resolveProductsById(
        productIds: List<String>,
        reloadEvenIfAlreadyDownloaded: Boolean = false
    ) {
        // Fire-and-forget: the action starts on a fresh MainScope with ioDispatcher, and each load
        // switches to the main thread itself. Results reach callers only through the cache and
        // productUpdateFlow.
        MainScope().launch(ioDispatcher) {
            ResolveProductsByIdAction(
                productIds = productIds,
                repository = this@ProductRepository,
                reloadEvenIfAlreadyDownloaded = reloadEvenIfAlreadyDownloaded
            )(this)
        }
    }

    internal fun getCachedProductById(productId: String): ProductDetail? {
        // Reads only the Id key, so entries stored solely under an EAN or a product number are not
        // found.
        return productCache[Id(productId)]?.product
    }
    // ------------------------- END OF SCAN RELATED FUNCTIONS -------------------------

    fun loadWeightProduct(weightProductRequest: WeightProductRequest, callback: AddToCartActionCallback) {
        // The response is passed to the callback without touching the product cache.
        APICallerProvider.getApiCaller().productRestService.loadWeightProduct(weightProductRequest)
            .enqueue(LoadWeightProductCallback(callback))
    }

    fun loadAddToCartActionProduct(addToCartActionProductRequest: AddToCartActionProductRequest, callback: AddToCartActionCallback) {
        APICallerProvider.getApiCaller().productRestService.loadAddToCartActionProduct(addToCartActionProductRequest)
            .enqueue(AddToCartActionApiCallback(callback))
    }

    open fun applyDiscountSticker(discountSticker: DiscountSticker, toProduct: UIProduct, callback: ApplyDiscountStickerCallback) {
        // The request pairs the product's id with the sticker's identifier.
        val discountStickerRequest = ApplyDiscountStickerRequest(toProduct.productId, discountSticker.identifier)
        APICallerProvider.getApiCaller()
            .productRestService.applyDiscountSticker(discountStickerRequest)
            .enqueue(object : APICallback<ProductRestResponse>() {
                override fun onSuccess(httpCode: Int, response: ProductRestResponse) {
                    // The stickered product replaces the Id entry and keeps the offline flag of
                    // the previous entry. This happens before the callback runs, so the callback
                    // already sees the new cache state.
                    insertIntoCacheByProductId(
                        product = ProductDetail(uiProduct = response.toUiProduct(Origin.DiscountSticker)),
                        existsInDatabase = productExistsInOfflineDatabase(toProduct.productId),
                    )
                    callback.onApplied(Resource.success(response))
                }

                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    // Errors leave the cache unchanged.
                    callback.onApplied(Resource.error(resourceError, null))
                }
            })
    }

    fun productExistsInOfflineDatabase(productId: String): Boolean {
        // A product that is not cached counts as not in the offline database.
        return productCache[Id(productId)]?.existsInDatabase ?: false
    }

    internal suspend fun checkOfflineCache(identifier: Ean): FallbackProductWithEans? {
        // Runs the lookup off the main thread on ioDispatcher.
        return withContext(ioDispatcher) {
            checkOfflineCacheBody(
                identifier = identifier,
            )
        }
    }

    /**
     * For a non-cacheable response, drops every key that could return stale data for it:
     * product-number keys equal to its productNumber, and EAN keys equal to any of its EAN-typed
     * identifiers. Id keys stay, because the caller overwrites the one for this product.
     */
    private fun removeCacheIdentifiersExceptId(
        repository: ProductRepository,
        response: ProductRestResponse,
    ) {
        // Keys are collected first and removed after the loop, since removing while iterating the
        // HashMap key set would throw ConcurrentModificationException.
        val identifiersToRemove = mutableListOf<ProductIdentifier>()

        repository.productCache.keys.forEach { identifier ->
            when (identifier) {
                is ProductNumber -> {
                    if (identifier.value == response.productNumber) {
                        identifiersToRemove += identifier
                    }
                }

                is Ean -> {
                    // Example: identifiers containing type EAN with value 4001234567890 remove the
                    // key Ean(4001234567890). Other identifier types are ignored, and a null list
                    // removes nothing.
                    if (response.identifiers?.any { it.type == "EAN" && it.value == identifier.value } == true) {
                        identifiersToRemove += identifier
                    }
                }

                is Id -> {}
            }
        }

        identifiersToRemove.forEach {
            repository.productCache.remove(it)
        }
    }

    /**
     * Stores a server response under its Id and, when it came from a barcode scan, also under the
     * scanned EAN so that a rescan hits the cache.
     */
    internal fun insertIntoCache(
        response: ProductRestResponse,
        origin: Origin,
        existsInDatabase: Boolean,
    ) {
        val productDetail = ProductDetail(uiProduct = response.toUiProduct(origin))
        val resolvedProduct = ResolvedProduct.ServerResponse(product = productDetail, existsInDatabase = existsInDatabase)
        val primaryKey = Id(response.productId)
        // Non-cacheable products are kept only under their Id, so later lookups by EAN or product
        // number miss the cache.
        if (!response.isCacheable()) {
            // clear all other identifiers that could pose problems for non-cacheable products
            removeCacheIdentifiersExceptId(this, response)
            insertIntoCache(primaryKey, resolvedProduct)
            return
        }

        insertIntoCache(primaryKey, resolvedProduct)
        (origin as? Origin.Barcode)?.let { barcode ->
            insertIntoCache(Ean(barcode.code.value), resolvedProduct)
        }
    }

    fun insertIntoCacheByProductId(product: ProductDetail, existsInDatabase: Boolean) {
        // Always stores a ServerResponse, under the Id key only.
        val resolvedProduct = ResolvedProduct.ServerResponse(product = product, existsInDatabase = existsInDatabase)
        insertIntoCache(Id(product.productId), resolvedProduct)
    }

    fun insertProductSearchResultIntoCache(searchResult: ProductSearchResult) {
        val productDetail = ProductDetail(uiProduct = searchResult)
        // Keeps the offline-database flag of any earlier entry, since a search result does not say
        // whether the product was downloaded.
        val wasAlreadyDownloaded = productCache[Id(productDetail.productId)]?.existsInDatabase ?: false
        insertIntoCacheByProductId(productDetail, existsInDatabase = wasAlreadyDownloaded)
    }

    fun removeFromCache(identifier: Id) {
        // Iterates a copy of the keys, so removing entries during the loop is allowed; every key
        // whose product has this id is removed, whatever its identifier type.
        productCache.keys.toSet().forEach {
            if (productCache[it]?.product?.productId == identifier.value) {
                productCache.remove(it)
            }
        }
    }

    internal fun insertIntoCache(
        identifier: ProductIdentifier,
        resolvedProduct: ResolvedProduct
    ) {
        productCache[identifier] = resolvedProduct
    }

    fun clearCache() {
        // Also cancels any running fallback download.
        productCache.clear()
        fallbackJob?.cancel()
    }

    fun forceLoadFallbackDataOnNextSiteDetected() {
        // Read by loadFallbackDataIfNeeded, which then starts a download even when both files are
        // fresh.
        forceLoadFallbackDataOnNextSiteDetected = true
    }

    private suspend fun writeFile(
        repository: ProductRepository,
        file: File,
        inputStream: InputStream,
    ): Boolean {
        // Copies the input in 1024-byte chunks on ioDispatcher until read returns -1. Any
        // exception is logged and reported as false after a best-effort close, and the input
        // stream is left for the caller to close.
        return withContext(repository.ioDispatcher) {
            var outputStream: OutputStream? = null
            try {
                // write the inputStream to a FileOutputStream
                outputStream = FileOutputStream(file)
                val buf = ByteArray(1024)
                var read = inputStream.read(buf)
                while (read != -1) {
                    outputStream.write(buf, 0, read)
                    read = inputStream.read(buf)
                }
                outputStream.flush()
                outputStream.close()
                true
            } catch (e: Exception) {
                LorrilixLogger.e(throwable = e)
                if (outputStream != null) {
                    try { outputStream.close() } catch (e: Exception) { LorrilixLogger.e(throwable = e) }
                }
                false
            }
        }
    }

    fun loadFallbackDataIfNeeded() {
        // One retry counter shared by both downloads of this job; retryCall resets it at the start
        // of each call.
        val retrys = Ref.IntRef()

        val lastFallbackProductImageDownloadTS = LorrilixSettings.lastFallbackProductImageDownloadTS
        val lastFallbackProductCsvDownloadTS = LorrilixSettings.lastFallbackProductCsvDownloadTS

        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. Example: a stored timestamp of 0 makes
        // the job required, while one written an hour ago does not.
        val imageJobRequired = System.currentTimeMillis() - lastFallbackProductImageDownloadTS > 24 * 60 * 60 * 1000
        val csvJobRequired = System.currentTimeMillis() - lastFallbackProductCsvDownloadTS > 24 * 60 * 60 * 1000

        // launch new jobs when either download is out-of-date or a reload is forced
        if ((imageJobRequired || csvJobRequired || forceLoadFallbackDataOnNextSiteDetected)
            && !isFetchingFallbackData) {
            // Set before launching, so a second call made before the job finishes starts nothing.
            isFetchingFallbackData = true
            fallbackJob = MainScope().launch(ioDispatcher) {
                runFallbackDataLoad(imageJobRequired, csvJobRequired, retrys)
            }
        }
    }

    /**
     * Runs a blocking request with up to maxNumFallbackJobRetries retries after the first attempt,
     * doubling the wait each time; exceptions and non-2xx responses both count as failures. Trace
     * with 3 retries: fail, sleep 2000 ms, fail, sleep 4000 ms, fail, sleep 8000 ms, fail, then
     * return null, which makes four attempts and 14 seconds of sleep in all.
     */
    private fun retryCall(
        retryRef: Ref.IntRef,
        repository: ProductRepository,
        callToRetry: () -> Call<ResponseBody>
    ): Response<ResponseBody>? {
        // reset retry count
        retryRef.element = 0

        var resp: Response<ResponseBody>? = null
        try {
            // execute blocks the current thread, as does Thread.sleep below, so the caller's
            // thread is held for the whole retry time.
            resp = callToRetry().execute()
        } catch (_: Exception) { }
        if (resp?.isSuccessful != true) {
            var delay = 2000L
            while(retryRef.element < repository.maxNumFallbackJobRetries) {
                Thread.sleep(delay)
                // Cleared so that a throwing attempt leaves null instead of the previous failed
                // response.
                resp = null
                try {
                    resp = callToRetry().execute()
                } catch (_: Exception) { }
                if (resp?.isSuccessful == true) {
                    // reset retry count
                    retryRef.element = 0
                    return resp
                }
                delay *= 2
                retryRef.element++
            }
            return null
        }

        // reset retry count
        retryRef.element = 0
        return resp
    }

    /**
     * Downloads the fallback image into filesDir and refreshes the in-memory drawable; failures
     * are logged, never thrown.
     */
    internal suspend fun getFallbackProductImage(
        retrys: Ref.IntRef,
        repository: ProductRepository,
    ) {
        try {
            val resp = retryCall(retryRef = retrys, repository = repository) { FallbackImageRequest() }
            if (resp?.isSuccessful == true) {
                resp.body()
                    ?.byteStream()
                    ?.use { fallbackImageInputStream ->
                        // write the inputStream to a file
                        val file = File(ContextProvider.getContext().filesDir, "fallbackImage.jpeg")
                        // The old file is deleted and recreated empty before writing.
                        if (file.exists()) {
                            file.delete()
                        }
                        file.createNewFile()
                        val writeSuccess = writeFile(repository = repository, file = file, inputStream = fallbackImageInputStream)

                        // write the fallback image in memory as well
                        if (writeSuccess) {
                            // reload rebuilds the in-memory fallback drawable from the
                            // new file. The timestamp is stored only after a successful write, so
                            // a failed write is retried on the next check.
                            ImageLoader.getProductFallbackDrawable(reload = true)
                            PreferencesUtil.of(ContextProvider.getContext())
                                .putLong(R.string.prefs_last_fallback_product_image_download_key, System.currentTimeMillis())
                        }
                    }
            }
        } catch (e: Exception) {
            LorrilixLogger.e(throwable = e)
        }
    }

    /**
     * Downloads the product CSV, replaces the fallback product table with its rows, and deletes
     * the file afterwards; failures are logged, never thrown.
     */
    internal suspend fun getFallbackProductCsv(
        retrys: Ref.IntRef,
        repository: ProductRepository,
    ) {
        try {
            val resp = retryCall(retryRef = retrys, repository = repository) { FallbackCsvRequest() }
            if (resp?.isSuccessful == true) {
                resp.body()
                    ?.byteStream()
                    ?.use { fallbackProductCsvInputStream ->
                        // write the inputStream to a file
                        val file = File(ContextProvider.getContext().filesDir, "fallbackProducts.csv")
                        if (file.exists()) {
                            file.delete()
                        }
                        file.createNewFile()
                        val writeSuccess = writeFile(repository = repository, file = file, inputStream = fallbackProductCsvInputStream)
                        // Because use is inline, this return leaves the whole function after
                        // closing the stream. No timestamp is stored, so the next check retries.
                        if (!writeSuccess) {
                            return
                        }

                        // clear db entries
                        val fpDao = repository.database.fallbackProductDao()
                        // The table is emptied before parsing, so it holds no fallback products
                        // until the batches are inserted.
                        fpDao.deleteAllFallbackProducts()

                        // read file line by line and insert it into the local db
                        val csvReader = CsvReader()
                        // The first CSV row is read as a header, not as a product.
                        csvReader.setContainsHeader(true)
                        val csvParser = csvReader.parse(BufferedReader(FileReader(file)))
                        csvParser.use {
                            // Reads batches of 1000 lines until parseBatch returns false.
                            var continueRead = true
                            while (continueRead) {
                                continueRead = parseBatch(repository = repository, csvParser = csvParser, lineLimit = 1000)
                            }
                        }
                        // The file is removed only after a full import, and the timestamp is
                        // written last, so any exception above makes the next check download
                        // again.
                        file.delete()

                        PreferencesUtil.of(ContextProvider.getContext())
                            .putLong(R.string.prefs_last_fallback_product_csv_download_key, System.currentTimeMillis())
                    }
            }
        } catch (e: Exception) {
            LorrilixLogger.e(throwable = e)
        }
    }

    private suspend fun parseBatch(
        repository: ProductRepository,
        csvParser: CsvParser,
        lineLimit: Int,
    ): Boolean {
        // Each batch switches to ioDispatcher, so the parser is read off the main thread.
        return withContext(repository.ioDispatcher) {
            repository.parseFallbackBatch(
                batchSize = lineLimit,
                csvParser = csvParser,
            )
        }
    }

    /**
     *
     * We assume all eans are EAN 13 and prepend a certain number of zeroes to pad the ean
     *
     * @return ean with the correct amount of leading zeroes
     */
    internal fun getPaddedEan(ean: String): String {
        // Example: the 8-digit 12345678 becomes 0000012345678; values of 13 or more characters are
        // returned unchanged.
        return ean.padStart(13, '0')
    }
}

/**
 * Wraps await in withTimeout; on expiry only the wait is cancelled with
 * TimeoutCancellationException, and the deferred itself stays uncompleted.
 */
private suspend fun <T> CompletableDeferred<T>.awaitWithTimeout(timeout: Duration): T {
    return withTimeout(timeout) { await() }
}
