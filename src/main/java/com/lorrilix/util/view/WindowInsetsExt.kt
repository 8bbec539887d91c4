/*
 * Extension helpers that read system-bar and display-cutout insets from WindowInsetsCompat, with
 * JVM names that give Java callers systemBars(), getSystemBars() and topInsetOf().
 */
package com.lorrilix.util.view

import android.content.res.Resources
import android.os.Build
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import at.quaratro.common.util.R

val WindowInsetsCompat.systemBars: Insets
    @JvmName("systemBars")
    get() {
        return getInsets(WindowInsetsCompat.Type.systemBars())
    }

fun WindowInsetsCompat.getSystemBars(): Insets = systemBars

val WindowInsetsCompat.systemBarsAndDisplayCutout: Insets
    get() {
        return getInsets(WindowInsetsCompat.Type.systemBars()
                or WindowInsetsCompat.Type.displayCutout())
    }

fun WindowInsetsCompat.topInset(resources: Resources): Int {
    // Below API 35 a small margin is added to the top inset; from API 35 on, the inset is returned
    // unchanged.
    return systemBarsAndDisplayCutout.top + if (Build.VERSION.SDK_INT < 35) {
        resources.getDimensionPixelSize(R.dimen.sc_small_margin)
    } else {
        0
    }
}

@JvmName("topInsetOf")
fun topInset(insets: WindowInsetsCompat, resources: Resources): Int = insets.topInset(resources)
