/*
 * Feeds the shadow Bluetooth LE scanner one hand-built advertisement record. It then checks that
 * BLESiteDetector, run while the start activity is in the foreground, reports the store whose id
 * equals the record's major.
 */
package com.lorrilix.core.site

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import at.quaratro.billa_checkout.start.BillaATStartActivity
import com.lorrilix.core.site.location.ble.BLESiteDetector
import device.DeviceRunner
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LocalBackend
import java.nio.ByteBuffer

/** A store detected by its beacon (each detection test class is an app process of its own). */
@RunWith(DeviceRunner::class)
class BeaconStoreDetectionTest {

    @Before
    fun backend() = LocalBackend.fresh()

    @Test
    fun `a beacon in range detects the store whose beacon major matches`() {
        val adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter
        // Switched on in the shadow, so the adapter and its LE scanner act as enabled.
        shadowOf(adapter).setEnabled(true)
        // 30 bytes: nine fixed leading bytes, two longs, the major 1003, the minor 1 and one last
        // byte.
        val record = ByteBuffer.allocate(30).put(byteArrayOf(2, 1, 6, 26, 0xFF.toByte(), 0x4C, 0, 2, 0x15))
            .putLong(1L).putLong(2L).putShort(1003).putShort(1).put(0xC5.toByte()).array()
        shadowOf(adapter.bluetoothLeScanner).addScanResult(
            ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(record), -60, 0L))
        // the ranging scans only while an activity of the app is in the foreground
        Robolectric.buildActivity(BillaATStartActivity::class.java).setup()
        var found: Site? = null

        // The success callback stores the site; the failure callback throws, so a failed detection
        // fails the test.
        BLESiteDetector().doSiteDetection(adapter, 10, { found = it }, { error("no store: $it") })

        LocalBackend.await { found != null }
        // The id is the major put into the record, 1003.
        assertEquals("1003", found?.id)
    }
}
