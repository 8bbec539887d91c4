package com.lorrilix.core.site

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.net.Uri
import android.os.Looper
import at.quaratro.billa_checkout.start.BillaATStartActivity
import com.lorrilix.core.site.location.ble.BLESiteDetector
import com.lorrilix.core.site.qrcodedetection.QRCodeSiteDetectionScannerStateMachine.LoadingState
import com.lorrilix.core.site.qrcodedetection.QRCodeSiteDetectionScannerViewModel
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.scanner.ScannedCodeType
import device.DeviceRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend
import java.nio.ByteBuffer
import java.time.Duration

/** The ways a store is detected, through the app as it starts (its Application, providers and setup). */
@RunWith(DeviceRunner::class)
class StoreDetectionTest {

    private val repository get() = SiteRepositoryProvider.repository

    @Before
    fun backend() = LocalBackend.fresh()

    private fun openLink(siteId: String) {
        Robolectric.buildActivity(BillaATStartActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("billa-scanandgo://site-detection?siteId=$siteId"))).setup()
    }

    @Test
    fun `a store link detects its store, the same store's link is ignored and another store's link exits it`() {
        openLink("AT-W-1070")
        LocalBackend.await { repository.detectedSite?.id == "1002" }
        val detected = repository.siteDetectionState.value

        openLink("AT-W-1070")
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        assertSame(detected, repository.siteDetectionState.value)

        openLink("1001")
        LocalBackend.await { repository.detectedSite?.id == "1001" }
        assertEquals("1002", repository.previousDetectedSite?.id)
    }

    @Test
    fun `a store's QR code detects it, an unknown code is an invalid code`() {
        val states = mutableListOf<LoadingState>()
        val viewModel = QRCodeSiteDetectionScannerViewModel()
        MainScope().launch(Dispatchers.Main) {
            states += viewModel.onScan(ScannedCode("AT-W-9999", ScannedCodeType.QR)).toList()
            states += viewModel.onScan(ScannedCode("AT-W-1010", ScannedCodeType.QR)).toList()
        }
        LocalBackend.await { states.size == 4 }

        assertEquals(LoadingState.SiteDetectionError.InvalidCode, (states[1] as LoadingState.Error).error)
        assertEquals("1001", (states[3] as LoadingState.Success).site.id)
        assertEquals("1001", repository.detectedSite?.id)
    }

    @Test
    fun `ranging a beacon finds the store whose beacon major matches`() {
        val adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        val record = ByteBuffer.allocate(30).put(byteArrayOf(2, 1, 6, 26, 0xFF.toByte(), 0x4C, 0, 2, 0x15))
            .putLong(1L).putLong(2L).putShort(1003).putShort(1).put(0xC5.toByte()).array()
        shadowOf(adapter.bluetoothLeScanner).addScanResult(
            ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(record), -60, 0L))
        var found: Site? = null

        BLESiteDetector().doSiteDetection(adapter, 10, { found = it }, { error("no store: $it") })

        LocalBackend.await { found != null }
        assertEquals("1003", found?.id)
    }

    @Test
    fun `a detected store is left when its exit timeout has passed`() {
        openLink("1002")
        LocalBackend.await { repository.detectedSite != null }
        val site = repository.detectedSite!!

        repository.transitionToSiteDetectedState(site, SiteRepository.SiteDetectionMethod.Custom("test"), 2, true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119))
        assertEquals(site, repository.detectedSite)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertTrue(repository.siteDetectionState.value is SiteDetectionState.ExitedDetectedSite)
    }
}
