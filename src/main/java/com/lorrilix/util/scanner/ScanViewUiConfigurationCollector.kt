/*
 * Applies each UI configuration from a flow to the scan view on the main thread; emit suspends
 * until updateUi has finished.
 */
package com.lorrilix.util.scanner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class ScanViewUiConfigurationCollector(private val scanView: ScanView) : FlowCollector<ScanView.UIConfiguration> {
    override suspend fun emit(value: ScanView.UIConfiguration) {
        withContext(Dispatchers.Main) {
            scanView.updateUi(value)
        }
    }
}
