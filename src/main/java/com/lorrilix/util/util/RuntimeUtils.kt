/*
 * Answers runtime questions about the device and the installed package: whether Build fields match
 * known emulator patterns, and the app's version name, version code and a formatted version
 * string. Each version helper reads this package's PackageInfo inside runCatching, so a failed
 * lookup or a null result becomes an empty string instead of an exception.
 */
package com.lorrilix.util.util

import android.content.Context
import android.os.Build

import androidx.core.content.pm.PackageInfoCompat

import at.quaratro.common.util.R

import java.text.SimpleDateFormat
import java.util.Locale

class RuntimeUtils {
    companion object {
        /**
         * @return true if the app is running on an emulator
         */
        @JvmStatic
        fun isEmulator(): Boolean =
                (Build.FINGERPRINT.startsWith("generic", ignoreCase = true)
                    || Build.FINGERPRINT.startsWith("unknown", ignoreCase = true)
                    || Build.MODEL.contains("google_sdk", ignoreCase = true)
                    || Build.MODEL.contains("emulator", ignoreCase = true)
                    || Build.MODEL.contains("Android SDK built for x86", ignoreCase = true)
                    || Build.MANUFACTURER.contains("Genymotion", ignoreCase = true)
                    || Build.BRAND.startsWith("generic", ignoreCase = true) && Build.DEVICE.startsWith(
                "generic",
                ignoreCase = true
            )
                    || "google_sdk" == Build.PRODUCT
                    || Build.MODEL.contains("sdk_gphone_arm64", ignoreCase = true)
                    || Build.PRODUCT.contains("sdk_gphone64_arm64", ignoreCase = true))

        /**
         * Debug build flag; always false in this build.
         */
        @JvmStatic
        val isDebugBuild: Boolean
            get() = false

        /**
         * versionName can be null in PackageInfo, and the elvis turns that into an empty string,
         * just as it does for a thrown error.
         */
        @JvmStatic
        fun versionNameString(context: Context): String {
            return runCatching {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            }.getOrNull() ?: ""
        }

        /**
         * PackageInfoCompat reads the full long version code on every API level, and the code is
         * then rendered in decimal.
         */
        @JvmStatic
        fun versionCodeString(context: Context): String {
            return runCatching {
                PackageInfoCompat.getLongVersionCode(
                    context.packageManager
                        .getPackageInfo(context.packageName, 0)
                )
                    .toString()
            }.getOrNull() ?: ""
        }

        @JvmStatic
        fun versionString(context: Context, includeReleaseVersionCode: Boolean = false): String {
            return runCatching {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val versionName = packageInfo.versionName
                val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo).toString()
                val installTimeMillis = packageInfo.firstInstallTime
                // Formats firstInstallTime as a two-digit day and month and a four-digit year,
                // separated by dots, using the default locale.
                val installDate =
                    SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(installTimeMillis)
                // The first true branch wins. The debug format with name, code and install date
                // comes first, then name plus code when includeReleaseVersionCode is set, and
                // otherwise the name alone through sc_version_format.
                when {
                    isDebugBuild -> context.getString(
                        R.string.sc_version_format_debug,
                        versionName,
                        versionCode,
                        installDate
                    )
                    includeReleaseVersionCode -> context.getString(
                        R.string.sc_version_format_with_version_code,
                        versionName,
                        versionCode
                    )
                    else -> context.getString(R.string.sc_version_format, versionName)
                }
            }.getOrNull() ?: ""
        }
    }

}
