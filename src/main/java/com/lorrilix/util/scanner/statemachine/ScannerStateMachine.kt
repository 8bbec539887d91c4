/*
 * Routes decoder events to whichever ScannerState is active and mirrors that state's UI
 * configuration into one StateFlow for the view. enterInitialState installs the subclass's initial
 * state. enterState swaps states by exiting the old one and cancelling its collection, then
 * collecting from and entering the new one. Events that arrive before any state is active are
 * dropped.
 */
package com.lorrilix.util.scanner.statemachine

import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.ScanView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

abstract class ScannerStateMachine : ScannerEventListener {

   private var activeState: ScannerState? = null
   private var uiConfigurationCollectionJob: Job? = null

   /**
    * Starts with a default UIConfiguration, so observers have a value before any state emits.
    */
   internal val _uiConfiguration = MutableStateFlow(ScanView.UIConfiguration())
   val uiConfiguration: StateFlow<ScanView.UIConfiguration> = _uiConfiguration.asStateFlow()

   internal fun enterInitialState() {
      if (activeState != null) {
         LorrilixLogger.w(
            message = "${javaClass.simpleName} already has been initialized. " +
                  "To change the state use enterState() function"
         )
      }
      activeState = createInitialState()
      // Copies each non-null configuration the state emits; if the state's flow is null, nothing
      // is collected and the current configuration stays.
      uiConfigurationCollectionJob = CoroutineScope(Dispatchers.Default).launch {
         activeState?.uiConfiguration
            ?.filterNotNull()
            ?.collect {
               _uiConfiguration.value = it
            }
      }

      activeState?.onEnterState()
   }

   override fun onScan(scanInfo: DecoderScanInfo, isInFocusArea: Boolean) {
      activeState?.onScan(scanInfo, isInFocusArea)
   }

   override fun onGainFocus(scanInfo: DecoderScanInfo) {
      activeState?.onGainFocus(scanInfo)
   }

   override fun onLoseFocus(scanInfo: DecoderScanInfo) {
      activeState?.onLoseFocus(scanInfo)
   }

   fun enterState(scannerState: ScannerState) {
      activeState?.onExitState()

      // Cancelling before the swap keeps the outgoing state from overwriting the new state's
      // configuration.
      uiConfigurationCollectionJob?.cancel()

      activeState = scannerState
      // Main.immediate runs the collector at once when called on the main thread, so the new
      // state's current configuration is applied before onEnterState.
      uiConfigurationCollectionJob = CoroutineScope(Dispatchers.Main.immediate).launch {
         activeState?.uiConfiguration
            ?.filterNotNull()
            ?.collect {
               _uiConfiguration.value = it
         }
      }

      activeState?.onEnterState()
   }

   protected abstract fun createInitialState(): ScannerState

   /**
    * Override to add custom handling of deduplicated scans.
    */
   open fun onDistinctScan(scanInfo: DecoderScanInfo) {}
}
