/*
 * Turns pay-at-cash-register code content into a bitmap of the requested size.
 */
package com.lorrilix.core.payment.pay_at_cash_register

import android.graphics.Bitmap

interface PayAtCashRegisterCodeFactory {
    fun getPayAtCashRegisterCodeBitmap(codeContent: String, useQRCode: Boolean, width: Int, height: Int): Bitmap
}
