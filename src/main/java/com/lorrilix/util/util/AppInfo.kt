/*
 * Collects the app's version name, its version code and the Android release string into a value
 * object, obtained as AppInfo[context] through the operator get.
 */
package com.lorrilix.util.util

import android.content.Context
import android.os.Build
import com.lorrilix.util.logging.LorrilixLogger

data class AppInfo(
    val appVersion: String,
    val buildNumber: String,
    val osVersion: String
) {
    /**
     * Declared in the body, so it takes no part in equals, hashCode, toString, copy or
     * destructuring.
     */
    val platform: String = "Android"

    companion object {
        @JvmStatic
        operator fun get(context: Context): AppInfo {
            var buildNumber = ""
            var appVersion = ""

            // If the package lookup fails, the exception is logged and both version fields stay
            // empty strings.
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                appVersion = packageInfo.versionName ?: ""
                buildNumber = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode.toString()
                } else {
                    @Suppress("DEPRECATION")
                    packageInfo.versionCode.toString()
                }
            } catch (e: Exception) {
                LorrilixLogger.e(throwable = e)
            }

            val osVersion = Build.VERSION.RELEASE
            return AppInfo(appVersion, buildNumber, osVersion)
        }
    }
}
