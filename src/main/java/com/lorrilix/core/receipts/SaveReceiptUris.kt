/*
 * Stores receipt URIs by key in settings as a JSON object of URI strings, overwriting any earlier
 * value.
 */
package com.lorrilix.core.receipts

import android.net.Uri
import com.google.gson.Gson
import com.lorrilix.core.support.preference.LorrilixSettings

internal fun saveReceiptUris(receiptUris: Map<String, Uri>) {
    val serialized = Gson().toJson(receiptUris.mapValues { (_, value) -> value.toString() })
    LorrilixSettings.receiptPdfUris = serialized
}
