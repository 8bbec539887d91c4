/*
 * Two ways to read a scanned QR code: as an EAN or as a product number.
 */
package com.lorrilix.core.scanning

internal enum class QRCodeParseMode {
    AS_EAN,
    AS_PRODUCT_NUMBER
}
