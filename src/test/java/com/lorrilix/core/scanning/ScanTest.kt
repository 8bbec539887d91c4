package com.lorrilix.core.scanning

import android.graphics.Color
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.RGBLuminanceSource
import com.journeyapps.barcodescanner.BarcodeView
import com.lorrilix.core.cart.CartRepository.ModificationSource.Increase
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.product.ProductRepositoryProvider
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.scanner.provider.ZXingProvider
import device.DeviceRunner
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import testing.LocalBackend
import testing.Scanner

/**
 * Scanning as the app joins it: the scanner screen's decoder result is looked up at the backend
 * replacement and goes into the cart; manual entry and unknown codes take the same lookup.
 */
@RunWith(DeviceRunner::class)
class ScanTest {

    private val cart get() = CartRepositoryProvider.repository

    @Before
    fun detectStore() {
        LocalBackend.fresh()
        cart.discardShoppingSession()
        ReweUserRepository.performAnonymousLogin()
        LocalBackend.await { ReweUserRepository.user.value is ReweUserRepository.User.LoggedIn }
        val sites = SiteRepositoryProvider.repository
        sites.doSiteDetectionByExternalId("AT-W-1010", SiteRepository.SiteDetectionMethod.Custom("test"))
        LocalBackend.await { sites.detectedSite != null }
    }

    /** An EAN typed into the manual entry, looked up as its dialog does (on the main thread, where the answers arrive). */
    private fun enter(ean: String): ManualEanInputUseCase.Result {
        var result: ManualEanInputUseCase.Result? = null
        MainScope().launch { result = ManualEanInputUseCase(ScannedCode(ean, ScannedCodeType.EAN_13)) }
        LocalBackend.await { result != null }
        return result!!
    }

    @Test
    fun `a code the camera reads goes into the cart, and read again adds up`() {
        val read = Scanner.open()

        read("9001234000010")
        LocalBackend.await { cart.getQuantity("P0001") == 1 }
        Thread.sleep(1100) // the same code within a second counts as the same reading
        read("9001234000010")
        LocalBackend.await { cart.getQuantity("P0001") == 2 }
    }

    @Test
    fun `an unknown EAN and a wrong check digit are refused, a known EAN is found and added as a scan of its id, offline in the offline list`() {
        assertTrue(enter("9001234999994") is ManualEanInputUseCase.Result.Error)
        assertTrue(enter("9001234000011") is ManualEanInputUseCase.Result.Error)

        val found = enter("9001234000027") as ManualEanInputUseCase.Result.Success.Products
        assertEquals(listOf("P0002"), found.products.map { it.productId })
        // its + button puts it in the cart as a scan, which the backend gets with the product's id
        cart.addOrIncrementQuantity(found.products.single(), Increase.QuantityButton())
        LocalBackend.await { cart.cartModificationEvents.isNotEmpty() }
        assertEquals("P0002", cart.cartModificationEvents.single().entityId)

        // with the backend unreachable, an EAN is found in the offline list fetched after detection
        val products = ProductRepositoryProvider.repository
        products.loadFallbackDataIfNeeded()
        LocalBackend.await { runBlocking { products.database.fallbackProductDao().loadFallbackProductsByEan("9001234000096") }.isNotEmpty() }
        LocalBackend.server.stop()
        val offline = (enter("9001234000096") as ManualEanInputUseCase.Result.Success.Products).products.single()
        assertEquals("Mineralwasser prickelnd", offline.productName)
        assertEquals(ResolutionState.OFFLINE_SCANNED_AND_NOT_YET_RESOLVED, offline.resolutionState)
    }

    @Test
    fun `UPC codes, which the scanner allows by default, are decoded as such`() {
        val provider = ZXingProvider(RuntimeEnvironment.getApplication())
        provider.setAllowedCodeTypes(LorrilixSettings.allowedScannedCodeTypes)
        val decoder = (provider.createView() as BarcodeView).decoderFactory.createDecoder(emptyMap<DecodeHintType, Any>())
        for ((format, code) in listOf(BarcodeFormat.UPC_A to "036000291452", BarcodeFormat.UPC_E to "01234565")) {
            val matrix = MultiFormatWriter().encode(code, format, 400, 100)
            val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
            assertEquals(code, decoder.decode(RGBLuminanceSource(matrix.width, matrix.height, pixels))?.text)
        }
    }
}
