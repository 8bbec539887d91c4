/*
 * Contract for building a ScannerInfoView for a given info view type.
 */
package com.lorrilix.util.scanner

import android.content.Context

interface ScannerInfoViewFactory {

    fun createScannerInfoView(context: Context, type: ScannerInfoViewType): ScannerInfoView
}
