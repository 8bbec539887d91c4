/*
 * Drives a PulsingScannerState with hand-made scans and records what it reports through its two
 * callbacks: one list for codes it confirms, one for the focused code it lets go. A focused code
 * scanned again close to where it was is confirmed. A large jump is not confirmed, and a different
 * code in the focus area ends the focus.
 */
package com.lorrilix.util.scanner.statemachine.states

import android.app.Application
import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.scanner.ScannedCodeCorners
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.util.ContextProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PulsingScannerStateTest {
    private val confirmed = mutableListOf<DecoderScanInfo>()
    private val left = mutableListOf<DecoderScanInfo>()

    @Before
    fun setUp() {
        ContextProvider.applicationContext = RuntimeEnvironment.getApplication()
    }

    /**
     * A 100 by 50 box with its left edge at x; every scan has the same timestamp, so scans differ
     * only in value and position.
     */
    private fun scan(value: String, x: Float) = DecoderScanInfo(
        ScannedCode(value, ScannedCodeType.EAN_13),
        ScannedCodeCorners(x, 0f, x + 100f, 0f, x + 100f, 50f, x, 50f),
        Instant.ofEpochMilli(0)
    )

    /**
     * onEnterState is called before any scan, as on entering the state.
     */
    private fun state(focused: DecoderScanInfo) =
        PulsingScannerState(focused, { confirmed += it }, { left += it }).apply { onEnterState() }

    @Test
    fun `the focused code is grabbed once it stays steady in the focus area`() {
        val focused = scan("4001234567890", 0f)
        val state = state(focused)

        // Shifted by 1 px, two scans in the focus area lead to exactly one confirmation.
        state.onScan(scan("4001234567890", 1f), isInFocusArea = true)
        state.onScan(scan("4001234567890", 1f), isInFocusArea = true)

        assertEquals(listOf("4001234567890"), confirmed.map { it.scannedCode.value })
        assertEquals(emptyList<DecoderScanInfo>(), left)
    }

    @Test
    fun `a code that jumps is not grabbed, and another code in the area ends the focus`() {
        val focused = scan("4001234567890", 0f)
        val state = state(focused)

        // A 500 px jump from the focused position is not confirmed.
        state.onScan(scan("4001234567890", 500f), isInFocusArea = true)
        assertEquals(emptyList<DecoderScanInfo>(), confirmed)

        // A different code in the focus area ends the focus; the first code scanned again at the
        // same spot afterwards is still not confirmed.
        state.onScan(scan("9000000000000", 500f), isInFocusArea = true)
        state.onScan(scan("4001234567890", 500f), isInFocusArea = true)

        // The left callback gets the very scan the state was created with.
        assertEquals(listOf(focused), left)
        assertEquals(emptyList<DecoderScanInfo>(), confirmed)
    }
}
