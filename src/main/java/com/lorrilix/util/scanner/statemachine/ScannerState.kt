/*
 * A scanner state handles decoder events, may publish UI configuration, and is told when it is
 * entered or exited.
 */
package com.lorrilix.util.scanner.statemachine

import com.lorrilix.util.scanner.ScanView
import kotlinx.coroutines.flow.StateFlow

interface ScannerState : ScannerEventListener{
    val uiConfiguration: StateFlow<ScanView.UIConfiguration?>?
    fun onEnterState()
    fun onExitState()
}
