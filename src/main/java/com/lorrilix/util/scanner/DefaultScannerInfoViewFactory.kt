/*
 * Creates a DefaultScannerInfoView for the requested type, passing the type by name.
 */
package com.lorrilix.util.scanner

import android.content.Context

class DefaultScannerInfoViewFactory : ScannerInfoViewFactory {
    override fun createScannerInfoView(context: Context, type: ScannerInfoViewType) = DefaultScannerInfoView(context, type = type)
}
