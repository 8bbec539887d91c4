/*
 * Lists the code symbologies the scanner reports, with UNKNOWN for anything unmapped, and derives
 * for each type a display drawable, a barcode flag and the string sent to the backend.
 */
package com.lorrilix.util.scanner

import androidx.annotation.DrawableRes
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider

enum class ScannedCodeType {
    CODE_128, QR, EAN_13, EAN_8, ITF, UPC_A, UPC_E, RSS_EXPANDED, AZTEC, DATAMATRIX, UNKNOWN;


    @get:DrawableRes
    val drawableRes: Int
        get() = when (this) {
            // Only QR and AZTEC get their own image; every other type, including DATAMATRIX and
            // UNKNOWN, gets the placeholder.
            QR -> LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.QR_CODE)
            AZTEC -> LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.AZTEC_CODE)
            else -> LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.BARCODE_PLACEHOLDER)
        }

    val isBarcode: Boolean
        get() = when (this) {
            CODE_128, EAN_8, EAN_13, UPC_A, UPC_E, ITF, RSS_EXPANDED -> true
            else -> false
        }

    /**
     * This is the constant's name, so renaming a constant changes what the backend receives.
     */
    val backendIdentifier: String
        get() = name
}
