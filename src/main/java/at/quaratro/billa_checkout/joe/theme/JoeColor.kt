package at.quaratro.billa_checkout.joe.theme

import androidx.compose.ui.graphics.Color

/**
 * Each value is ARGB hex with alpha FF, so all colours here are fully opaque.
 */
object JoeColor {
    val JoeGradientDark = Color(0xFFC9A554)
    val JoeGradientLight = Color(0xFFD6B871)

    val Primary = Color(0xFFCFAD61)
    val Background = Color(0xFFF5EFDF)
    val TextDark = Color(0xFF000000)
    val TextLight = Color(0xFFFFFFFF)

    val CouponPin = Color(0xFFB83726)

    object RabattSammler {
        object Points {
            object Background {
                val Unselected = Color(0xFFF6F5FA)
                val Selected = Color(0xFFAC8835)
            }
            object JoeIcon {
                /**
                 * This aliases JoeGradientDark, so changing the gradient colour also changes the
                 * unselected icon tint.
                 */
                val Unselected = JoeGradientDark
                val Selected = Color.White
            }
            object Title {
                val Unselected = TextDark
                val Selected = TextLight
            }
        }
    }
}
