/*
 * Scans for BLE advertisements, parses major, minor and an optional battery level from records
 * matching a fixed byte layout, and hands the collected beacons to a caller callback. startRanging
 * only stores callbacks and registers a process-lifecycle observer: scanning and the timeout timer
 * start on resume and stop on pause. Single and batched scan results both flow through parsing
 * into a shared list. The timeout or stopRanging ends the session, optionally reporting the total
 * result count.
 */
package com.lorrilix.core.site.location.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.lorrilix.core.networking.site.Beacon
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.timer.LifecycleAwareTimer

@SuppressLint("MissingPermission")
internal class BLERangingHelper(
    private val bluetoothAdapter: BluetoothAdapter
) {

    /**
     * True from a successful scan start until a pause, stop or timeout.
     */
    var isRangingBeacons = false
        private set
    /**
     * Counts every scan result delivered, including advertisements that did not parse as beacons.
     */
    private var totalNumberOfRangedBeacons = 0
    private var onStopRanging: ((totalNumberOfRangedBeacons: Int) -> Unit)? = null
    private var onBeaconsRangedCallback: OnBeaconsRangedCallback? = null
    private var timeoutTimer: LifecycleAwareTimer? = null
    private var lifecycleObserver: DefaultLifecycleObserver? = null

    /**
     * Beacons waiting for the callback to accept them; they are kept across deliveries until it
     * returns true.
     */
    private val rangedBeacons = mutableListOf<Beacon>()
    /**
     * A single lazily created instance is reused so stopScan receives the same callback object
     * that startScan registered, which Android needs to stop that scan.
     */
    private val bleScanCallback: ScanCallback by lazy { BleScanCallback() }

    @Suppress("NON_EXHAUSTIVE_WHEN_STATEMENT")
    inner class BleScanCallback : ScanCallback() {

        /**
         * Returns null for a missing record, no header match, or a zero major or minor.
         */
        private fun parseBeacon(scanRecord: ScanRecord?): Beacon? {
            data class MajorMinor(val major: Int, val minor: Int)

            scanRecord?.bytes?.let { scanData ->
                val iBeaconHeader: Byte = 0x02
                val iBeaconLength: Byte = 0x15
                val majorMinor: MajorMinor? = run {
                    // Tries header offsets i from 0 to 5: bytes i+2 and i+3 are compared, then
                    // major is read big-endian from bytes i+20 and i+21 and minor from i+22 and
                    // i+23. For example, at i=3 the major comes from bytes 23 and 24, and the
                    // values 0x01 and 0x02 give 258.
                    if (scanData.size > 23) {
                        for (i in 0..5) {
                            try {
                                if ((scanData[i + 2].toInt() and 0xff) == (iBeaconHeader.toInt() and 0xff)
                                    && (scanData[i + 3].toInt() and 0xff) == (iBeaconLength.toInt() and 0xff)
                                ) {
                                    return@run MajorMinor(
                                        major = (scanData[i + 20].toInt() and 0xff) * 256 + (scanData[i + 21].toInt() and 0xff),
                                        minor = (scanData[i + 22].toInt() and 0xff) * 256 + (scanData[i + 23].toInt() and 0xff)
                                    )
                                }
                            } catch (e: Exception) {
                                // Reading past the end of the record stops the search instead of
                                // trying the remaining offsets.
                                break
                            }
                        }
                        null
                    } else return@run null
                }

                majorMinor?.let { (major, minor) ->
                    if (major != 0 && minor != 0) {
                        // Battery is set only for a 26-character name with a fixed prefix: the
                        // position of the character at index 11 in the letter string is multiplied
                        // by five, so 'C' gives 10. Any other name gives null.
                        return Beacon(
                            major = major.toString(),
                            minor = minor.toString(),
                            remainingBatteryPercentage = scanRecord.deviceName.let { deviceName ->
                                if (deviceName?.length == 26 && deviceName.startsWith("blukii ")
                                    && "ABCDEFGHIJKLMNOPQRSTU".indexOf(deviceName[11]).let { it != -1 }
                                ) {
                                    "ABCDEFGHIJKLMNOPQRSTU".indexOf(deviceName[11]) * 5 // battery percentage
                                } else {
                                    null
                                }
                            }
                        )
                    }
                }
            }

            return null
        }

        private fun onBeaconsRanged(results: List<ScanResult>) {
            // Duplicates within one delivery are dropped, but beacons already held from earlier
            // deliveries are not compared.
            val bleScanResults = results.mapNotNull { parseBeacon(it.scanRecord) }
                .distinct()

            rangedBeacons.addAll(bleScanResults)

            totalNumberOfRangedBeacons += results.size

            callOnBeaconsRangedCallback()
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            onBeaconsRanged(results = results)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            onBeaconsRanged(results = listOf(result))
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            // Failures are only logged; state, timer and callbacks stay as they were, so the
            // timeout still ends the session.
            when (errorCode) {
                SCAN_FAILED_ALREADY_STARTED -> LorrilixLogger.e(message = "Scan failed: SCAN_FAILED_ALREADY_STARTED")
                SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> LorrilixLogger.e(message = "Scan failed: SCAN_FAILED_APPLICATION_REGISTRATION_FAILED")
                SCAN_FAILED_INTERNAL_ERROR -> LorrilixLogger.e(message = "Scan failed: SCAN_FAILED_INTERNAL_ERROR")
                SCAN_FAILED_FEATURE_UNSUPPORTED -> LorrilixLogger.e(message = "Scan failed: SCAN_FAILED_FEATURE_UNSUPPORTED")
                SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES -> LorrilixLogger.e(message = "Scan failed: SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES")
                SCAN_FAILED_SCANNING_TOO_FREQUENTLY -> LorrilixLogger.e(message = "Scan failed: SCAN_FAILED_SCANNING_TOO_FREQUENTLY")
            }
        }
    }

    /**
     * Does not scan itself: the lifecycle library dispatches onResume on registration when the
     * process is already in the foreground, and that call starts the scan.
     */
    fun startRanging(
        timeoutInSeconds: Int,
        onBeaconsRanged: OnBeaconsRangedCallback,
        onStopRanging: (totalNumberOfRangedBeacons: Int) -> Unit
    ) {
        totalNumberOfRangedBeacons = 0
        this.onBeaconsRangedCallback = onBeaconsRanged
        this.onStopRanging = onStopRanging

        // Removing the previous observer keeps repeated starts from leaving two observers that
        // would both restart scanning.
        lifecycleObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                LorrilixLogger.i(message = "Pausing beacon ranging and resetting timeout.")

                // Cancels the timer without reporting, so the full timeout starts again on the
                // next resume.
                timeoutTimer?.cancelTimer()
                bluetoothAdapter.bluetoothLeScanner?.stopScan(bleScanCallback)
                isRangingBeacons = false

                super.onPause(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)

                LorrilixLogger.i(message = "Resuming beacon ranging and restarting timeout.")

                startBLEScan(timeoutInSeconds)
            }
        }.also { ProcessLifecycleOwner.get().lifecycle.addObserver(it) }
    }

    /**
     * onStopRanging runs before the callbacks are cleared. With onBeaconsRangedCallback null,
     * startBLEScan refuses to restart. Unaccepted beacons are discarded.
     */
    fun stopRanging(callOnStop: Boolean) {
        isRangingBeacons = false
        timeoutTimer?.cancelTimer()
        lifecycleObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        lifecycleObserver = null
        rangedBeacons.clear()

        if (callOnStop) {
            onStopRanging?.invoke(totalNumberOfRangedBeacons)
        }

        onBeaconsRangedCallback = null
        onStopRanging = null
        totalNumberOfRangedBeacons = 0
        bluetoothAdapter.bluetoothLeScanner?.stopScan(bleScanCallback)
    }

    /**
     * Fires once after timeoutInSeconds (for example, 30 becomes 30000 ms). It first delivers
     * pending beacons, then stops with onStopRanging called.
     */
    private fun startTimeoutTimer(timeoutInSeconds: Int) {
        timeoutTimer?.cancelTimer()
        timeoutTimer = LifecycleAwareTimer {
            LorrilixLogger.i(message = "Beacon ranging timeout reached after $timeoutInSeconds seconds. $totalNumberOfRangedBeacons beacons ranged in total.")
            callOnBeaconsRangedCallback()
            stopRanging(callOnStop = true)
        }.also { it.startTimer(delay = timeoutInSeconds * 1000L) }
    }

    private fun startBLEScan(timeoutInSeconds: Int) {
        if (onBeaconsRangedCallback == null) {
            LorrilixLogger.i(message = "Callbacks have been removed from ${BLERangingHelper::class.java.simpleName}. BLE scanning will not be started.")
            return
        }

        // Without an LE scanner, for example while Bluetooth is off, neither the timer nor the
        // scan starts, and isRangingBeacons stays false.
        bluetoothAdapter.bluetoothLeScanner?.let { bleScanner ->
            startTimeoutTimer(timeoutInSeconds)
            isRangingBeacons = true

            // With offloaded batching, results arrive in onBatchScanResults every 200 ms; with a
            // delay of 0, each advertisement arrives through onScanResult.
            val reportDelay = if (bluetoothAdapter.isOffloadedScanBatchingSupported) 200L else 0L

            val scanSettings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(reportDelay)
                .apply { setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE) }
                .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
                .apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED)
                    }
                }
                .build()

            // A null filter list reports every advertisement; parseBeacon does the filtering.
            bluetoothAdapter.bluetoothLeScanner?.startScan(null, scanSettings, bleScanCallback)
        }
    }

    /**
     * An empty list is never delivered. When the callback returns false, beacons accumulate and
     * are delivered again on the next call.
     */
    private fun callOnBeaconsRangedCallback() {
        if (rangedBeacons.isNotEmpty()) {
            if (onBeaconsRangedCallback?.onBeaconsRanged(beacons = rangedBeacons) == true) {
                rangedBeacons.clear()
            }
        }
    }

    /**
     * Callback specified in startRanging()
     * Returns true if the ranged beacons should be removed
     * from the list, false otherwise.
     */
    fun interface OnBeaconsRangedCallback {
        fun onBeaconsRanged(beacons: List<Beacon>): Boolean
    }
}
