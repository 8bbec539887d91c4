/*
 * Compresses a bitmap as JPEG at quality 75, writes it to an app-private file of that name,
 * replacing any old one, and returns the name, or null after logging any failure.
 */
package com.lorrilix.util.util

import android.content.Context
import android.graphics.Bitmap
import com.lorrilix.util.logging.LorrilixLogger
import java.io.ByteArrayOutputStream

fun Bitmap.saveBitmapToFile(context: Context, fileName: String): String? = try {
    val bytes = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.JPEG, 75, bytes)
    context.openFileOutput(fileName, Context.MODE_PRIVATE).use { fo ->
        fo.write(bytes.toByteArray())
    }
    fileName
} catch(e: Exception) {
    LorrilixLogger.e(throwable = e)
    null
}
