/*
 * Extension helpers that classify ZXing formats and translate the scanner's code types into ZXing
 * formats; isOneDimensional drives the sizing branch in CodeGenerationUtils.
 */
@file:JvmName("CodeGenerationUtilsKt")

package com.lorrilix.util.util

import com.google.zxing.BarcodeFormat
import com.lorrilix.util.scanner.ScannedCodeType

/**
 * Returns true for every format other than the four listed, including formats that have no entries
 * in the size tables.
 */
fun BarcodeFormat.isOneDimensional() =
    this !== BarcodeFormat.QR_CODE
            && this !== BarcodeFormat.AZTEC
            && this !== BarcodeFormat.MAXICODE
            && this !== BarcodeFormat.DATA_MATRIX

fun ScannedCodeType.toZXingBarcodeFormat() =
    when (this) {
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
        // UNKNOWN has no ZXing counterpart, so the result type is nullable and callers must handle
        // null.
        ScannedCodeType.UNKNOWN -> null
    }
