/*
 * Receives manual EAN entry outcomes: cancel, or success with EAN and preview image.
 */
package com.lorrilix.core.scanning

import android.widget.ImageView

interface ManualEanInputListener {
    fun onCancelManualEanInput()
    fun onManualEanInputResultReceived(
        result: ManualEanInputUseCase.Result.Success,
        ean: String,
        previewImageView: ImageView
    )
}
