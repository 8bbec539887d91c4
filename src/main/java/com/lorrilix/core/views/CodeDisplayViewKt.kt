/*
 * Maps each ScannedCodeType to the ZXing BarcodeFormat used for encoding. UNKNOWN yields null, so
 * callers must handle the missing format. Because the when is used as an expression without an
 * else branch, a new ScannedCodeType fails to compile until it is mapped here.
 */
package com.lorrilix.core.views

import com.google.zxing.BarcodeFormat
import com.lorrilix.util.scanner.ScannedCodeType

fun ScannedCodeType.toZXingBarcodeFormat(): BarcodeFormat? {
    return when (this) {
        ScannedCodeType.CODE_128 -> BarcodeFormat.CODE_128
        ScannedCodeType.QR -> BarcodeFormat.QR_CODE
        ScannedCodeType.EAN_13 -> BarcodeFormat.EAN_13
        ScannedCodeType.EAN_8 -> BarcodeFormat.EAN_8
        ScannedCodeType.ITF -> BarcodeFormat.ITF
        ScannedCodeType.UPC_A -> BarcodeFormat.UPC_A
        ScannedCodeType.UPC_E -> BarcodeFormat.UPC_E
        ScannedCodeType.RSS_EXPANDED -> BarcodeFormat.RSS_EXPANDED
        ScannedCodeType.AZTEC -> BarcodeFormat.AZTEC
        ScannedCodeType.DATAMATRIX -> BarcodeFormat.DATA_MATRIX
        ScannedCodeType.UNKNOWN -> null
    }
}
