package com.lorrilix.util.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object BrowseUriUtils {

    /**
     * Opens url in the external web browser, not in an in-app web view.
     */
    @JvmStatic
    fun openUrlInWebBrowser(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Opens this app's own page in the app store; without a store app, its web page opens.
     */
    @JvmStatic
    fun openUrlInAppStore(context: Context) {
        val packageName = context.packageName
        val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (storeIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(storeIntent)
        } else {
            openUrlInWebBrowser(context, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    /**
     * Shows the address in Google Maps. The coordinates are used when both are known, else the
     * street and city are searched.
     */
    @JvmStatic
    fun openUrlInGMaps(context: Context, street: String?, city: String?, latitude: Double?, longitude: Double?) {
        val query = if (latitude != null && longitude != null) {
            "$latitude,$longitude"
        } else {
            listOfNotNull(street, city).joinToString(", ")
        }
        openUrlInWebBrowser(context, "https://www.google.com/maps/search/?api=1&query=" + Uri.encode(query))
    }
}
