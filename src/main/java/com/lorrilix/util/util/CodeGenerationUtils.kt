/*
 * Renders text as a ZXing barcode bitmap and wraps it in a drawable. Set modules take a themed
 * color and all other pixels are transparent. The drawable path first picks a render size by
 * clamping or replacing the caller's width and height with each format's minimum and preferred
 * maximum from the two size tables, then encodes and converts the bit matrix to pixels. The writer
 * and the code color are created once, on first use, and shared by every call. The color is read
 * through ContextProvider.applicationContext, which must be set before the first bitmap is made.
 */
package com.lorrilix.util.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.core.content.ContextCompat
import at.quaratro.common.util.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.lorrilix.util.logging.LorrilixLogger

class CodeGenerationUtils {
    /**
     * A null dimension means no bound on that side when passed to coerceIn.
     */
    data class BarcodeSize(val width: Int?, val height: Int?)

    companion object {
        /**
         * One writer instance, created on first use, serves every encode call.
         */
        private val writer: MultiFormatWriter by lazy {
            MultiFormatWriter()
        }

        private val codeColor by lazy {
            ContextCompat.getColor(
                ContextProvider.applicationContext,
                R.color.sc_scannable_code_image
            )
        }

        /**
         * These are upper bounds. The listed one-dimensional formats get height 1 and no width
         * cap, and unlisted formats return null.
         */
        fun preferredMaximumCodeSize(format: BarcodeFormat): BarcodeSize? {
            return when (format) {
                BarcodeFormat.QR_CODE -> BarcodeSize(180, 180)
                BarcodeFormat.AZTEC,
                BarcodeFormat.DATA_MATRIX -> BarcodeSize(200, 200)
                BarcodeFormat.EAN_8,
                BarcodeFormat.EAN_13,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93 ,
                BarcodeFormat.CODE_128 -> BarcodeSize(null, 1)
                else -> null
            }
        }

        /**
         * These are lower bounds, and widths for variable-length formats grow with the data:
         * CODE_128 with "ABC" gives (3 + 3) * 11 = 66.
         */
        fun minimumCodeSize(data: String, format: BarcodeFormat): BarcodeSize? {
            return when (format) {
                BarcodeFormat.EAN_8 -> BarcodeSize(67, 1)
                BarcodeFormat.EAN_13,
                BarcodeFormat.UPC_A -> BarcodeSize(95, 1)
                BarcodeFormat.UPC_E -> BarcodeSize(51, 1)
                BarcodeFormat.CODE_39 -> BarcodeSize((data.length + 2) * 9, 1) // character codes + Start + Stop
                BarcodeFormat.CODE_93 -> BarcodeSize((data.length + 3) * 9, 1) // character codes + Start + Stop + Checksum
                BarcodeFormat.CODE_128 -> BarcodeSize((data.length + 3) * 11, 1) // character codes + Start + Checksum + Stop (11 modules)
                else -> null
            }
        }

        @JvmStatic
        @Throws(WriterException::class)
        fun createBarcodeBitmap(
            data: String,
            barcodeFormat: BarcodeFormat,
            useUrlEncoding: Boolean = false,
            width: Int,
            height: Int
        ): Bitmap {
            // Percent-encodes the data when asked, so "a b" is encoded as "a%20b".
            val codeText = if (useUrlEncoding) Uri.encode(data) else data
            // A margin of 0 stops the writer adding a quiet zone.
            val bitmatrix: BitMatrix = writer.encode(
                codeText,
                barcodeFormat,
                width,
                height,
                mapOf(EncodeHintType.MARGIN to 0)
            )
            // The bitmap is sized from the matrix rather than from the request, since the writer
            // can return a larger matrix.
            val matrixWidth: Int = bitmatrix.width
            val matrixHeight: Int = bitmatrix.height
            val codeBitMapPixels = IntArray(matrixWidth * matrixHeight)

            // Walks the matrix in row-major order; with width 3, index 4 maps to x 1, y 1.
            for (i in 0 until (matrixWidth * matrixHeight)) {
                val x = i % matrixWidth
                val y = i / matrixWidth
                codeBitMapPixels[i] = if (bitmatrix.get(x, y)) codeColor else Color.TRANSPARENT
            }

            return Bitmap.createBitmap(
                codeBitMapPixels,
                0,
                matrixWidth,
                matrixWidth,
                matrixHeight,
                Bitmap.Config.ARGB_8888
            )
        }

        @JvmStatic
        fun createBarcodeBitmapDrawable(
            context: Context,
            data: String,
            barcodeFormat: BarcodeFormat,
            useUrlEncoding: Boolean = false,
            width: Int,
            height: Int
        ): BitmapDrawable? {
            return try {
                val maximumCodeSize = preferredMaximumCodeSize(barcodeFormat)
                val minimumCodeSize = minimumCodeSize(data, barcodeFormat)
                
                // One-dimensional formats with a known minimum render at exactly that width and
                // ignore the caller's width, while others are clamped between the bounds. For
                // example, EAN_13 renders at 95, and a QR_CODE request of 400 becomes 180.
                val renderWidth = if (barcodeFormat.isOneDimensional()) {
                    minimumCodeSize?.width ?: width.coerceIn(null, maximumCodeSize?.width)
                } else {
                    width.coerceIn(minimumCodeSize?.width, maximumCodeSize?.width)
                }
                // For the listed one-dimensional formats both bounds are 1, so the height is
                // always 1, while formats with neither bound keep the caller's height.
                val renderHeight = height.coerceIn(minimumCodeSize?.height, maximumCodeSize?.height)
                
                val codeBitmap = createBarcodeBitmap(data, barcodeFormat, useUrlEncoding, renderWidth, renderHeight)
                val codeBitmapDrawable = BitmapDrawable(
                    context.resources,
                    codeBitmap
                )
                // Turning off filtering keeps module edges sharp when the small bitmap is scaled
                // up.
                codeBitmapDrawable.paint.isFilterBitmap = false
                codeBitmapDrawable
            } catch (e: Throwable) {
                // Any failure, including unencodable data, is logged and yields null.
                LorrilixLogger.e(throwable = e)
                null
            }
        }

        /**
         * Offers callers a form without the encoding flag, passing false.
         */
        @JvmStatic
        @Throws(WriterException::class)
        fun createBarcodeBitmap(
            data: String, barcodeFormat: BarcodeFormat, width: Int, height: Int
        ): Bitmap = createBarcodeBitmap(data, barcodeFormat, false, width, height)

        @JvmStatic
        fun createBarcodeBitmapDrawable(
            context: Context, data: String, barcodeFormat: BarcodeFormat, width: Int, height: Int
        ): BitmapDrawable? =
            createBarcodeBitmapDrawable(context, data, barcodeFormat, false, width, height)
    }
}
