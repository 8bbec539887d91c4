/*
 * Holds the fixed colour constants for these screens as nested singleton objects, read by path
 * such as JoeColor.RabattSammler.Points.Title.selected. Each Points group pairs an unselected and
 * a selected value for background, icon tint and title.
 */
package at.quaratro.billa_checkout.joe.theme

import androidx.compose.ui.graphics.Color

object JoeColor {
    val joeGradientDark = Color(0xFFC9A554)
    val joeGradientLight = Color(0xFFD6B871)

    val primary = Color(0xFFCFAD61)
    val background = Color(0xFFF5EFDF)
    val textDark = Color(0xFF000000)
    val textLight = Color(0xFFFFFFFF)

    val couponPin = Color(0xFFB83726)

    object RabattSammler {
        object Points {
            object Background {
                val unselected = Color(0xFFF6F5FA)
                val selected = Color(0xFFAC8835)
            }
            object JoeIcon {
                /**
                 * This aliases joeGradientDark, so changing the gradient colour also changes the
                 * unselected icon tint.
                 */
                val unselected = joeGradientDark
                val selected = Color.White
            }
            /**
             * The title colours point at textDark and textLight, so editing those top-level
             * colours also recolours these titles.
             */
            object Title {
                val unselected = textDark
                val selected = textLight
            }
        }
    }
}
