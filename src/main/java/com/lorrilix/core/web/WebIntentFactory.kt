/*
 * Contract for building an Intent that opens a titled web page for a URL.
 */
package com.lorrilix.core.web

import android.content.Context
import android.content.Intent

interface WebIntentFactory {

    fun createIntent(context: Context, title: String, url: String): Intent
}
