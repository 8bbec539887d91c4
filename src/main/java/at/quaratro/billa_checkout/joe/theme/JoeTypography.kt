/*
 * Defines the font family and Material 3 type scale that JoeTheme installs. joeFontFamily maps six
 * weights onto two bundled font files, so each TextStyle below picks its file through its
 * fontWeight. Every style sets family, weight, size, line height and zero letter spacing.
 * Typography roles not named in the call keep the library defaults.
 */
package at.quaratro.billa_checkout.joe.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import at.quaratro.billa_checkout.R

/**
 * Black, Bold and SemiBold all resolve to the black subset, while Medium, Normal and weight 350
 * resolve to the book subset. A SemiBold titleSmall and a Black titleLarge are therefore drawn
 * from the same font file and differ only in size.
 */
val joeFontFamily =
    FontFamily(
        Font(R.font.axiforma_black_subset, FontWeight.Black),
        Font(R.font.axiforma_black_subset, FontWeight.Bold),
        Font(R.font.axiforma_black_subset, FontWeight.SemiBold),
        Font(R.font.axiforma_book_subset, FontWeight.Medium),
        Font(R.font.axiforma_book_subset, FontWeight.Normal),
        Font(R.font.axiforma_book_subset, FontWeight(350)),
    )

/**
 * A style's weight lands on a specific file only if joeFontFamily declares that weight.
 * FontWeight(350) is declared there, so titleMedium and bodySmall resolve to the book subset, and
 * headlineSmall, titleLarge, titleSmall, labelLarge and labelMedium resolve to the black subset.
 */
val joeTypography =
    Typography(
        headlineSmall =
            TextStyle(
                fontFamily = joeFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 18.sp,
                lineHeight = 20.sp,
                letterSpacing = 0.sp,
            ),
        titleLarge =
            TextStyle(
                fontFamily = joeFontFamily,
                fontWeight = FontWeight.Black,
                fontSize = 24.sp,
                lineHeight = 32.sp,
                letterSpacing = 0.sp,
            ),
        titleMedium =
            TextStyle(
                fontFamily = joeFontFamily,
                fontWeight = FontWeight(350),
                fontSize = 14.sp,
                lineHeight = 20.sp,
                letterSpacing = 0.sp,
            ),
        titleSmall =
            TextStyle(
                fontFamily = joeFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                letterSpacing = 0.sp,
            ),
        bodyLarge =
            TextStyle(
                fontFamily = joeFontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                letterSpacing = 0.sp,
            ),
        bodySmall =
            TextStyle(
                fontFamily = joeFontFamily,
                fontWeight = FontWeight(350),
                fontSize = 12.sp,
                lineHeight = 20.sp,
                letterSpacing = 0.sp,
            ),
        labelLarge =
            TextStyle(
                fontFamily = joeFontFamily,
                fontWeight = FontWeight.Black,
                fontSize = 24.sp,
                lineHeight = 20.sp,
                letterSpacing = 0.sp,
            ),
        labelMedium =
            TextStyle(
                fontFamily = joeFontFamily,
                fontWeight = FontWeight.Black,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                letterSpacing = 0.sp,
            ),
    )
