/*
 * Turns a scanned code into a product result or, failing that, a redeemed coupon. QR codes are
 * read as a product number or as an EAN depending on a setting, and all other code types are
 * always read as an EAN. Both loaders reduce the repository's result types to the private
 * LoadProductResult, which invoke then maps onto the public ScanResult. A product error carrying
 * the known coupon error key, with a detected site id present, is retried as a coupon redemption.
 * Each outcome sends a tracking event.
 */
package com.lorrilix.core.scanning

import android.net.Uri
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.coupon.CouponRepository
import com.lorrilix.core.coupon.CouponSource
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.product.ProductIdentifier
import com.lorrilix.core.product.ProductRepository
import com.lorrilix.core.product.ProductRepositoryProvider
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.containsKnownError
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.scanner.ScannedCodeType
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.withTimeoutOrNull

internal object ScanProductOrCouponUseCase {

    sealed interface ScanResult {
        sealed interface Success : ScanResult {
            /**
             * A product has been scanned and the result is one or more [ProductDetail]s.
             */
            data class Product(val products: List<ProductDetail>) : Success

            /**
             * A coupon has been scanned and has been loaded and "redeemed".
             */
            data class Coupon(val coupon: UICoupon) : Success
        }

        /**
         * An error occurred.
         */
        data class Error(val scannedCode: ScannedCode, val error: ResourceError) : ScanResult
    }

    /**
     * Given a scanned code, loads the matching products or, if the code turns out to be a coupon,
     * loads and redeems the coupon.
     */
    suspend operator fun invoke(code: ScannedCode): ScanResult {
        val productRepository = ProductRepositoryProvider.getRepository()
        // The parse mode setting is only consulted for QR codes.
        val productResult = if (code.type == ScannedCodeType.QR) {
            when (LorrilixSettings.qrCodeParseMode) {
                QRCodeParseMode.AS_PRODUCT_NUMBER ->
                    loadProductByProductNumber(productRepository, code.value.extractProductNumber())

                QRCodeParseMode.AS_EAN ->
                    loadProductsByEAN(productRepository, code)
            }
        } else {
            loadProductsByEAN(productRepository, code)
        }

        // Only the Error branch can lead to the coupon path, so a code that resolves to products
        // is never tried as a coupon.
        return when (productResult) {
            is LoadProductResult.Success -> {
                trackScanResult(productResult.products, code)
                ScanResult.Success.Product(productResult.products)
            }

            is LoadProductResult.Error -> {
                // Both conditions must hold for the coupon fallback: the error must contain the
                // coupon error key and a site id must be detected. If either is missing, the
                // product error is tracked and returned as is.
                val siteId = SiteRepositoryProvider.getRepository().detectedSiteId
                if (productResult.error.containsKnownError(LorrilixErrorKey.ApiError.ScannedProductIsCoupon) && siteId != null) {
                    loadCoupon(code, siteId)
                } else {
                    Track.action(TrackingEvent.Action.ProductScanError(code, productResult.error))
                    ScanResult.Error(code, productResult.error)
                }
            }
        }
    }

    private suspend fun loadProductsByEAN(
        repository: ProductRepository,
        code: ScannedCode,
    ): LoadProductResult {
        return when (val result = repository.loadProductByEan(code, false)) {
            is ProductRepository.ScanProductResult.CacheHit -> {
                // A cache hit that is not an offline hit is returned right away, without waiting
                // for the network.
                val isOfflineCacheHit =
                    result.product is ProductRepository.ResolvedProduct.OfflineCacheHit
                if (!isOfflineCacheHit) {
                    LoadProductResult.Success(listOf(result.product.product))
                } else {
                    // An offline hit gets up to 200 ms for the remote result. If the remote result
                    // misses that window, withTimeoutOrNull yields null and the cached product is
                    // used. If the remote result arrives in time, it replaces the cached product,
                    // even when it is an error, and that error can then start the coupon fallback.
                    val remoteResult = withTimeoutOrNull(200.milliseconds) { result.awaitRemoteResult() }
                    if (remoteResult == null) {
                        // Return cache hit as result
                        LoadProductResult.Success(listOf(result.product.product))
                    } else {
                        when (remoteResult) {
                            is ProductRepository.ScanProductResult.RemoteResult.Error ->
                                LoadProductResult.Error(remoteResult.error)

                            is ProductRepository.ScanProductResult.RemoteResult.Products ->
                                LoadProductResult.Success(remoteResult.products)
                        }
                    }
                }
            }

            is ProductRepository.ScanProductResult.RemoteResult.Error ->
                LoadProductResult.Error(result.error)

            is ProductRepository.ScanProductResult.RemoteResult.Products ->
                LoadProductResult.Success(result.products)
        }
    }

    private suspend fun loadProductByProductNumber(
        repository: ProductRepository,
        s: String,
    ): LoadProductResult {
        val productNumber = ProductIdentifier.Unique.ProductNumber(s)
        // Whether the result is a cache hit or remote, it carries a single product, which is
        // wrapped in a one-element list so both loaders share one result shape.
        return when (val result = repository.loadProductByUniqueIdentifier(productNumber, false)) {
            is ProductRepository.LoadProductByUniqueIdentifierResult.RemoteResult.Error ->
                LoadProductResult.Error(result.error)

            is ProductRepository.LoadProductByUniqueIdentifierResult.CacheHit ->
                LoadProductResult.Success(listOf(result.product))

            is ProductRepository.LoadProductByUniqueIdentifierResult.RemoteResult.Product ->
                LoadProductResult.Success(listOf(result.product))
        }
    }

    /**
     * The raw scanned value is passed as the coupon code, tagged with the product scanner as its
     * source. The success and error outcomes are each tracked before being returned.
     */
    private suspend fun loadCoupon(code: ScannedCode, siteId: String): ScanResult {
        val couponRepository = CartRepositoryProvider.repository
        return when (val couponLoadResult = couponRepository.loadAndRedeemCoupon(code.value, siteId, CouponSource.PRODUCT_SCANNER)) {
            is CouponRepository.CouponLoadResult.Success -> {
                Track.action(TrackingEvent.Action.CouponScan(couponLoadResult.coupon))
                ScanResult.Success.Coupon(couponLoadResult.coupon)
            }
            is CouponRepository.CouponLoadResult.Error -> {
                Track.action(TrackingEvent.Action.CouponScanError(code, couponLoadResult.resourceError))
                ScanResult.Error(code, couponLoadResult.resourceError)
            }
        }
    }

    /**
     * The first product is tracked as the primary product, and the full list is tracked alongside
     * it.
     */
    private fun trackScanResult(products: List<UIProduct>, code: ScannedCode) {
        // For QR codes in product number mode, this is the raw scanned text, not the extracted
        // product number.
        val eanOrId = code.value
        val productDetail = ProductDetail(products.first())
        val productDetails = products.map { ProductDetail(it) }
        Track.action(
            TrackingEvent.Action.ScanResult(
                ean = eanOrId,
                product = productDetail,
                scannedCode = code,
                products = productDetails,
            ),
        )
    }

    /**
     * Returns the pnumber query parameter if the parsed code has one, otherwise the whole string.
     * For example, a code whose query is pnumber=123 yields 123, while plain text like 123 has no
     * query and comes back unchanged.
     */
    private fun String.extractProductNumber(): String {
        return try {
            // Code might be a URL carrying the product number in its "pnumber" query parameter
            Uri.parse(this).getQueryParameter("pnumber") ?: this
        } catch (e: Exception) {
            // A parse failure is logged but does not stop the scan, and the raw string is used as
            // the product number.
            LorrilixLogger.e(throwable = e)
            this
        }
    }

    /**
     * This result type is internal to the loaders. It keeps the product lookup outcome separate
     * from coupon handling until invoke decides what to do.
     */
    private sealed interface LoadProductResult {
        data class Success(val products: List<ProductDetail>) : LoadProductResult
        data class Error(val error: ResourceError) : LoadProductResult
    }
}
