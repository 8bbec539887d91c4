/*
 * Fetches receipt lists and receipt PDFs from the payment REST service. It caches listed receipts
 * in a Room database and remembers local PDF file URIs in a map that is also saved as JSON in
 * settings. BackendFeatures.isDigitalReceiptApiAvailable picks the backend: the receipts endpoint
 * or the older orders endpoint. Both results are converted into ReceiptsPage.Receipt. Fetching
 * page 0 wipes the cache before inserting, so later pages append to it, and hasReceipts follows
 * the cached row count. Suspending methods sit beside deprecated callback versions that call the
 * same endpoints.
 */
package com.lorrilix.core.receipts

import android.net.Uri
import androidx.core.net.toFile
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrilix.core.LorrilixCoreSetup
import com.lorrilix.core.db.AppDatabase
import com.lorrilix.core.db.model.ReceiptEntity
import com.lorrilix.core.feature_flags.BackendFeatures
import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.payment.response.OrderListResponse
import com.lorrilix.core.networking.payment.response.OrderResponse
import com.lorrilix.core.networking.payment.response.ReceiptsResponse
import com.lorrilix.core.networking.payment.response.ReceiptsResponse.ReceiptResponse
import com.lorrilix.core.networking.payment.response.ReceiptsResponse.ReceiptResponse.ReceiptState
import com.lorrilix.core.support.extensions.observeOnMainThread
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.ui.helper.AddressUtil
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.ContextProvider
import java.io.InputStream
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The injected dispatcher is used only for reading and writing the PDF URI JSON in settings.
 * Network calls use Retrofit enqueue or Dispatchers.IO.
 */
class ReceiptRepository(
    private val dispatcher: CoroutineDispatcher
) {

    companion object {
        private const val TAG = "ReceiptRepository"

        /**
         * Page n covers the half-open offset range n*20 until n*20+20.
         */
        const val PAGE_SIZE = 20
    }

    /**
     * Entries come only from storePdfUri. The persisted JSON copy is read back only when
     * clearReceiptPdfs deletes files.
     */
    private val pdfUriMap = mutableMapOf<String, Uri>()

    /**
     * Although this is lazy, the _hasReceipts initializer below calls receiptsDao() during
     * construction, so the database is built when the repository is created.
     */
    private val database by lazy {
        Room.databaseBuilder(
            ContextProvider.applicationContext,
            AppDatabase::class.java,
            "receipts"
        ).build()
    }

    /**
     * It is mutable so the invoice, availability and order path prefixes can be swapped.
     * getReceipts is called without any prefix.
     */
    var receiptPathPrefixProvider = ReceiptPathPrefixProvider()

    fun getPdfUri(transactionId: String): Uri? = pdfUriMap[transactionId]

    @Deprecated(
        "Use getPdfUri instead",
        ReplaceWith("getPdfUri(transactionId)")
    )
    fun getInvoiceUri(transactionId: String): Uri? = getPdfUri(transactionId)

    @Deprecated(
        "Use storePdfUri instead",
        ReplaceWith("storePdfUri(transactionId, uri)")
    )
    /**
     * Returns before the URI is stored, because the work runs on a new MainScope that the caller
     * cannot await.
     */
    fun storeInvoiceUri(transactionId: String, invoiceUri: Uri) {
        MainScope().launch {
            storePdfUri(transactionId, invoiceUri)
        }
    }

    /**
     * The whole map is re-serialized on every call, and a repeated transactionId replaces its
     * earlier URI.
     */
    suspend fun storePdfUri(transactionId: String, pdfUri: Uri) {
        pdfUriMap[transactionId] = pdfUri
        saveReceiptUris(pdfUriMap)
    }

    /**
     * body.bytes() reads the entire PDF into memory. A non-2xx status, a null body and a transport
     * failure all produce an ERROR resource with null data and a null error.
     */
    @Deprecated("Use suspending getReceiptPdf version instead")
    fun getInvoice(transactionId: String, callback: ReceiptInvoiceCallback) {
        APICallerProvider.apiCaller.paymentRestService
            .getInvoice(receiptPathPrefixProvider.getInvoicePathPrefix(), transactionId)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        callback.onReceiptInvoiceComplete(Resource.success(body.bytes()))
                    } else {
                        callback.onReceiptInvoiceComplete(Resource(ResourceStatus.ERROR, null, null))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    callback.onReceiptInvoiceComplete(Resource(ResourceStatus.ERROR, null, null))
                }
            })
    }

    /**
     * With the digital receipt API it downloads directly. Otherwise it first asks the availability
     * endpoint, and a false answer yields NotReady without a download.
     */
    suspend fun getReceiptPdfIfAvailable(transactionId: String): ReceiptPdf {
        return if (BackendFeatures.isDigitalReceiptApiAvailable) {
            getReceiptInputStreamOrNull(transactionId)
        } else {
            if (canDownloadReceiptPdf(transactionId)) {
                getReceiptInputStreamOrNull(transactionId)
            } else {
                ReceiptPdf.NotReady
            }
        }
    }

    /**
     * Loaded wraps the live response body stream, so the consumer must read and close it. Any
     * other exception is logged and becomes Error.
     */
    private suspend fun getReceiptInputStreamOrNull(transactionId: String): ReceiptPdf {
        return try {
            ReceiptPdf.Loaded(
                byteStream = APICallerProvider.apiCaller.paymentRestService
                    .getInvoicePdf(receiptPathPrefixProvider.getInvoicePathPrefix(), transactionId)
                    .byteStream()
            )
        } catch (e: CancellationException) {
            // rethrow cancellation exception to ensure the coroutine is actually cancelled
            throw e
        } catch (e: Exception) {
            LorrilixLogger.e(TAG, e, true)
            ReceiptPdf.Error
        }
    }

    /**
     * Resumes true for any 2xx status and false for a non-2xx status or a transport failure, so it
     * never throws for HTTP errors. Cancelling the coroutine cancels the Retrofit call.
     */
    suspend fun canDownloadReceiptPdf(transactionId: String): Boolean = suspendCancellableCoroutine {
        val call = APICallerProvider.apiCaller.paymentRestService
            .checkInvoiceAvailable(
                receiptPathPrefixProvider.getInvoiceAvailablePathPrefix(),
                transactionId
            )

        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                it.resume(response.isSuccessful)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                it.resume(false)
            }
        })
        it.invokeOnCancellation { call.cancel() }
    }

    @Deprecated("Use suspending ReceiptRepository::canDownloadReceiptPdf instead.")
    fun canDownloadInvoice(transactionId: String, callback: ReceiptInvoiceAvailableCallback) {
        APICallerProvider.apiCaller.paymentRestService
            .checkInvoiceAvailable(
                receiptPathPrefixProvider.getInvoiceAvailablePathPrefix(),
                transactionId
            )
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    callback.onAvailabilityComplete(Resource.success(response.isSuccessful))
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    callback.onAvailabilityComplete(Resource(ResourceStatus.ERROR, null, null))
                }
            })
    }

    /**
     * Orders carry no savings figure, so moneySaved is null and the state is always Ready.
     */
    private fun toReceipt(order: OrderResponse) =
        ReceiptsPage.Receipt(
            order.transactionId,
            order.orderDate,
            order.orderTotal,
            AddressUtil.getSiteAddress(order.street),
            null,
            ReceiptsPage.Receipt.State.Ready
        )

    /**
     * Prices arrive in cents, so 1299 becomes 12.99. The when must cover every ReceiptState value.
     */
    private fun toReceipt(response: ReceiptResponse) =
        ReceiptsPage.Receipt(
            transactionId = response.transactionId,
            date = response.date,
            sum = response.price.centsToDouble(),
            moneySaved = response.moneySaved?.let { it.centsToDouble() },
            addressLine = response.addressLine,
            state = when (response.receiptState) {
                ReceiptState.Ready -> ReceiptsPage.Receipt.State.Ready
                ReceiptState.NotYetReady -> ReceiptsPage.Receipt.State.NotYetReady
                ReceiptState.NoDigitalReceipt -> ReceiptsPage.Receipt.State.NoDigitalReceipt
            }
        )

    /**
     * Same mapping as for ReceiptResponse, applied to rows cached by getRemoteOrders or
     * getRemoteReceipts.
     */
    private fun toReceipt(receiptEntity: ReceiptEntity) =
        ReceiptsPage.Receipt(
            transactionId = receiptEntity.transactionId,
            date = receiptEntity.date,
            sum = receiptEntity.price.centsToDouble(),
            moneySaved = receiptEntity.moneySaved?.let { it.centsToDouble() },
            addressLine = receiptEntity.addressLine,
            state = when (receiptEntity.receiptState) {
                ReceiptState.Ready -> ReceiptsPage.Receipt.State.Ready
                ReceiptState.NotYetReady -> ReceiptsPage.Receipt.State.NotYetReady
                ReceiptState.NoDigitalReceipt -> ReceiptsPage.Receipt.State.NoDigitalReceipt
            }
        )

    /**
     * from and to are used only by the orders branch. getRemoteReceipts recomputes them from the
     * page number. The returned page number echoes the request.
     */
    suspend fun getReceiptsPage(number: UInt): ReceiptsPage {
        val (from, to) = getFromTo(number)

        return if (BackendFeatures.isDigitalReceiptApiAvailable) {
            when (val result = getRemoteReceipts(number)) {
                is APICallResult.Success -> {
                    ReceiptsPage.Success(
                        number,
                        result.data.receipts.map(this::toReceipt),
                        result.data.numOfEntries
                    )
                }
                is APICallResult.Failure -> ReceiptsPage.Error(result.error)
            }
        } else {
            when (val result = getRemoteOrders(from, to)) {
                is APICallResult.Success -> {
                    ReceiptsPage.Success(
                        number,
                        result.data.orders.map(this::toReceipt),
                        result.data.numOfEntries
                    )
                }
                is APICallResult.Failure -> ReceiptsPage.Error(result.error)
            }
        }
    }

    /**
     * Reads only the local cache and makes no network call. Rows keep the order the DAO returns.
     */
    suspend fun getCachedReceipts(): List<ReceiptsPage.Receipt> {
        return database.receiptsDao().loadAll().map { toReceipt(it) }
    }

    /**
     * On failure it logs and leaves the cache untouched. On success it may reset the cache and
     * then stores the orders sorted by orderDate.
     */
    private suspend fun getRemoteOrders(
        from: UInt,
        to: UInt
    ): APICallResult<OrderListResponse> {
        val call = APICallerProvider.apiCaller.paymentRestService
            .getOrders(receiptPathPrefixProvider.getOrderPathPrefix(), from.toInt(), to.toInt())
        // The enqueue wrapper runs on Dispatchers.IO, and its result decides whether the cache is
        // touched.
        val result = withContext(Dispatchers.IO) { SuspendEnqueueOrderList(call).run() }

        return when (result) {
            is APICallResult.Failure -> {
                LorrilixLogger.e(TAG, "Error fetching orders: ${result.error}")
                result
            }
            is APICallResult.Success -> {
                // Only a request for page 0 (from = 0) clears the cache. For example, page 1 (from
                // = 20) appends, so refreshing from page 0 rebuilds the cache from scratch.
                if (from == 0u) {
                    database.receiptsDao().deleteAll()
                }

                database.receiptsDao().insert(result.data.orders.sortedBy { it.orderDate }.map {
                    ReceiptEntity(it)
                })
                result
            }
        }
    }

    /**
     * Same cache handling as getRemoteOrders, but failures are returned without being logged.
     */
    private suspend fun getRemoteReceipts(pageNumber: UInt): APICallResult<ReceiptsResponse> {
        val (from, to) = getFromTo(pageNumber)
        val call = APICallerProvider.apiCaller.paymentRestService.getReceipts(from.toInt(), to.toInt())
        val result = withContext(Dispatchers.IO) { SuspendEnqueueReceipts(call).run() }

        return when (result) {
            is APICallResult.Success -> {
                if (from == 0u) {
                    database.receiptsDao().deleteAll()
                }

                database.receiptsDao()
                    .insert(result.data.receipts.sortedBy { it.date }.map {
                        ReceiptEntity(it)
                    })
                result
            }
            else -> result
        }
    }

    /**
     * Page 2 gives from = 40 and to = 60. UInt arithmetic wraps on overflow, and callers convert
     * with toInt(), so values above Int.MAX_VALUE turn negative.
     */
    private fun getFromTo(pageNumber: UInt): Pair<UInt, UInt> {
        val from: UInt = pageNumber * PAGE_SIZE.toUInt()
        val to: UInt = from + PAGE_SIZE.toUInt()

        return Pair(from, to)
    }

    /**
     * Converting to Double before dividing keeps fractions, so 250 becomes 2.5 rather than 2.
     */
    private fun Int.centsToDouble(): Double = toDouble() / 100

    /**
     * Reads the setting on every access, so changes take effect without recreating the repository.
     */
    val useQRCodeInReceiptCard: Boolean
        get() = LorrilixSettings.useQRCodeInReceiptCard

    /**
     * Expects a JSON object that maps transactionId to a URI string. Any parse failure, or a null
     * result tripping the !!, gives an empty map. This includes the empty JSON array that
     * clearInvoiceUris writes.
     */
    private suspend fun getInvoiceUris(): Map<String, Uri> = withContext(dispatcher) {
        val json = LorrilixSettings.receiptPdfUris

        try {
            val rawMap: Map<String, String> =
                Gson().fromJson(json, object : TypeToken<Map<String, String>>() {}.type)!!
            rawMap.mapValues { Uri.parse(it.value) }
        } catch (e: Exception) {
            mapOf()
        }
    }

    /**
     * Stores an empty JSON array, which getInvoiceUris then reads as an empty map.
     */
    private suspend fun clearInvoiceUris() = withContext(dispatcher) {
        val json = Gson().toJson(listOf<String>())

        LorrilixSettings.receiptPdfUris = json
    }

    /**
     * toFile() throws for URIs that are not file URIs. runCatching turns that into a debug log,
     * just like a false return from delete().
     */
    private fun deleteReceiptPdfFile(uri: Uri) {
        runCatching {
            uri.toFile().delete()
        }.onSuccess {
            if (it) {
                LorrilixLogger.d(TAG, "Deleted receipt pdf: ${uri.path}")
            } else {
                LorrilixLogger.d(TAG, "Could not delete receipt pdf: ${uri.path}")
            }
        }.onFailure {
            LorrilixLogger.d(TAG, "Could not delete receipt pdf: $it")
        }
    }

    /**
     * The persisted URIs must be read before clearInvoiceUris overwrites them. Otherwise the files
     * to delete would no longer be known.
     */
    suspend fun clearReceiptPdfs() = withContext(dispatcher) {
        getInvoiceUris().values.forEach(this@ReceiptRepository::deleteReceiptPdfFile)
        pdfUriMap.clear()
        clearInvoiceUris()
    }

    /**
     * Errors are logged and swallowed, so the settings copy can lag behind pdfUriMap after a
     * failed write.
     */
    private suspend fun saveReceiptUris(uriMap: Map<String, Uri>) = withContext(dispatcher) {
        try {
            LorrilixSettings.receiptPdfUris =
                Gson().toJson(uriMap.mapValues { (it.value.toString()) })
        } catch (e: Exception) {
            LorrilixLogger.e(TAG, e, true)
        }
    }

    /**
     * Starts collecting the DAO count flow on the first subscriber and keeps collecting within the
     * process lifecycle scope. The value stays false until the first count arrives.
     */
    private val _hasReceipts = database
        .receiptsDao()
        .receiptsCount()
        .map { it > 0 }
        .stateIn(
            ProcessLifecycleOwner.get().lifecycleScope,
            SharingStarted.Lazily,
            false
        )

    /**
     * Read-only view of the shared flow. hasOrders exposes the same instance.
     */
    val hasReceipts: StateFlow<Boolean> = _hasReceipts

    @Deprecated("Use hasReceipts instead")
    val hasOrders: StateFlow<Boolean> = _hasReceipts

    /**
     * The cache is checked first to avoid a network call. Fetching page 0 also rebuilds the cache
     * as a side effect, and an Error page yields false.
     */
    suspend fun checkReceiptsAvailable(): Boolean {
        val dao = database.receiptsDao()
        if (dao.countReceipts() > 0) {
            return true
        }

        return (getReceiptsPage(0u) as? ReceiptsPage.Success)
            ?.overallAvailableReceiptsCount
            ?.let { it > 0u }
            ?: false
    }

    @Deprecated("Use suspending ReceiptRepository::checkReceiptsAvailable instead")
    fun checkReceiptsAvailable(callback: ReceiptsAvailableCallback) {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            callback.onCheckComplete(checkReceiptsAvailable())
        }
    }

    /**
     * Each true value delivered by the setup observer starts clearReceiptPdfs in a new MainScope,
     * so stored PDFs are deleted again on every such emission.
     */
    init {
        LorrilixCoreSetup.isFinished().observeOnMainThread(ProcessLifecycleOwner.get()) {
            if (it) MainScope().launch { clearReceiptPdfs() }
        }
    }

    @Deprecated("Use suspending ReceiptRepository::checkReceiptsAvailable instead")
    interface ReceiptsAvailableCallback {
        fun onCheckComplete(available: Boolean)
    }

    @Deprecated("Use suspending ReceiptRepository::canDownloadReceiptPdf instead.")
    interface ReceiptInvoiceAvailableCallback {
        fun onAvailabilityComplete(resource: Resource<Boolean>)
    }

    @Deprecated("Use suspending ReceiptRepository::getReceiptPdf instead of the callback")
    interface ReceiptInvoiceCallback {
        fun onReceiptInvoiceComplete(resource: Resource<ByteArray>)
    }

    /**
     * NotReady comes only from the availability check path. Error covers any non-cancellation
     * failure of the download.
     */
    sealed interface ReceiptPdf {
        data object NotReady : ReceiptPdf
        data object Error : ReceiptPdf
        data class Loaded(val byteStream: InputStream) : ReceiptPdf
    }

    sealed interface ReceiptsPage {

        /**
         * receiptsCount is the size of this page, while overallAvailableReceiptsCount is the
         * server's total across all pages.
         */
        data class Success(val pageNumber: UInt, val receipts: List<Receipt>, val overallAvailableReceiptsCount: UInt) :
            ReceiptsPage {
            val receiptsCount = receipts.size.toUInt()
        }

        data class Receipt(
            val transactionId: String,
            val date: Date,
            val sum: Double,
            val addressLine: String?,
            val moneySaved: Double?,
            val state: State
        ) {
            enum class State { Ready, NotYetReady, NoDigitalReceipt }
        }

        /**
         * The error may be null when the failed call carried no ResourceError.
         */
        data class Error(val error: ResourceError?) : ReceiptsPage
    }
}
