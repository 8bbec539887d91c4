package at.quaratro.billa_checkout.home.feedback

import androidx.compose.ui.graphics.Color

interface FeedbackTheme {
    object Color {
        object Primary {
            /**
             * ARGB hex values: the leading FF means fully opaque.
             */
            val Dark = Color(0xFFEEC40A)
            val Light = Color(0xFFFFD300)
        }
        object Secondary {
            val Grey = Color(0xFF96929E)
        }
        object TextColor {
            val Dark = Color(0xFF323232)
            val Light = Color(0xFFFFFFFF)
        }
        object Grey {
            val Gray = Color(0xFF767676)
            val Silver = Color(0xFFCCCCCC)
            val Mercury = Color(0xFFE2E2E2)
            val Haze = Color(0xFFF0F2F1)
            /**
             * Boulder points to the same value as Gray, so both always match.
             */
            val Boulder = Gray
        }
        object Red {
            val Shiraz = Color(0xFFBF0B1C)
            val Bush = Color(0xFFF2CED2)
            val Amour = Color(0xFFFCF3F4)
        }

        val White = Color(0xFFFFFFFF)
    }
}
