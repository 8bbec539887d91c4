/*
 * Renders pay-at-cash-register code content as a bitmap of the requested size through
 * CodeGenerationUtils, using QR when useQRCode is set and CODE_128 otherwise.
 */
package com.lorrilix.core.payment.pay_at_cash_register

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.util.CodeGenerationUtils

class DefaultPayAtCashRegisterCodeFactory : PayAtCashRegisterCodeFactory {
    override fun getPayAtCashRegisterCodeBitmap(
        codeContent: String,
        useQRCode: Boolean,
        width: Int,
        height: Int
    ): Bitmap {
        return try {
            CodeGenerationUtils.createBarcodeBitmap(
                data = codeContent,
                barcodeFormat = if (useQRCode) BarcodeFormat.QR_CODE else BarcodeFormat.CODE_128,
                width = width,
                height = height
            )
        } catch (e: Exception) {
            // Any exception is logged and replaced by a blank ARGB_8888 bitmap of the same size,
            // so a generation failure does not propagate to the caller.
            LorrilixLogger.e(throwable = e)
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
    }
}
