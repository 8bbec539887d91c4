/*
 * Wraps content in a MaterialTheme whose colour scheme depends on the platform level and the dark
 * flag, with joeTypography applied in every case.
 */
package at.quaratro.billa_checkout.joe.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Built with no arguments, so it holds the library's default dark palette, and none of the
 * JoeColor values are passed into it.
 */
private val DarkColorScheme: ColorScheme = darkColorScheme()

private val LightColorScheme: ColorScheme = lightColorScheme()

@Composable
fun JoeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme =
        when {
            // Dynamic schemes need Android 12 (VERSION_CODES.S), so this branch is skipped on
            // older devices even when dynamicColor is true. For example, dynamicColor=true and
            // darkTheme=true on API 30 fall through to DarkColorScheme.
            dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                val context = LocalContext.current
                if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
            }

            darkTheme -> DarkColorScheme
            else -> LightColorScheme
        }

    // joeTypography applies whichever colour scheme branch was chosen.
    MaterialTheme(colorScheme = colorScheme, typography = joeTypography, content = content)
}
