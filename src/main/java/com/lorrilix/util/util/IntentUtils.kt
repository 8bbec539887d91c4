/*
 * Reads a typed Parcelable extra with the class-checked lookup on Android 13 and later, and the
 * untyped lookup before that.
 */
package com.lorrilix.util.util

import android.content.Intent
import android.os.Build
import android.os.Parcelable

inline fun <reified T : Parcelable> Intent.getParcelable(key: String): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableExtra(key, T::class.java)
        } else {
                getParcelableExtra(key)
        }
