/*
 * Gson type token that keeps the String-to-String map type for deserialisation.
 */
package com.lorrilix.core.receipts

import com.google.gson.reflect.TypeToken

internal class InvoiceUriMapType : TypeToken<Map<String, String>>()
