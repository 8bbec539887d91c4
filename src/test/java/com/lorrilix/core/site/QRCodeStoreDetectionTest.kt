/*
 * Scans two QR codes through the site detection view model and collects every loading state each
 * scan's flow emits. It then checks three things: the remote-config flag, the error for the
 * unknown code and the store the known code detects, which must also reach the shared repository.
 */
package com.lorrilix.core.site

import com.lorrilix.core.site.qrcodedetection.QRCodeSiteDetectionScannerStateMachine.LoadingState
import com.lorrilix.core.site.qrcodedetection.QRCodeSiteDetectionScannerViewModel
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.scanner.ScannedCodeType
import device.DeviceRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import testing.LocalBackend

/** A store detected by its QR code (each detection test class is an app process of its own). */
@RunWith(DeviceRunner::class)
class QRCodeStoreDetectionTest {

    private val repository get() = SiteRepositoryProvider.repository

    @Before
    fun backend() = LocalBackend.fresh()

    @Test
    fun `the QR detection is on, a store's QR code detects it, an unknown code is an invalid code`() {
        val states = mutableListOf<LoadingState>()
        val viewModel = QRCodeSiteDetectionScannerViewModel()
        // The collection runs on the main dispatcher, which moves only while LocalBackend.await
        // idles the main looper.
        MainScope().launch(Dispatchers.Main) {
            // toList waits for the flow to complete, so the second scan starts only after all of
            // the first scan's states are in.
            states += viewModel.onScan(ScannedCode("AT-W-9999", ScannedCodeType.QR)).toList()
            states += viewModel.onScan(ScannedCode("AT-W-1010", ScannedCodeType.QR)).toList()
        }
        // Four states, two for each scan: index 1 ends the first scan and index 3 the second.
        LocalBackend.await { states.size == 4 }

        // the remote config's fetch callback has set the flag the home's store-code row reads
        assertTrue(LorrilixSettings.enableQRCodeSiteDetection)

        // AT-W-9999 is unknown to the backend, so the first scan ends in InvalidCode.
        assertEquals(LoadingState.SiteDetectionError.InvalidCode, (states[1] as LoadingState.Error).error)
        assertEquals("1001", (states[3] as LoadingState.Success).site.id)
        // A successful scan also sets the detected site on the shared repository.
        assertEquals("1001", repository.detectedSite?.id)
    }
}
