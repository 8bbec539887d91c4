/*
 * Defines four ratings valued 1 to 4 and maps each one to its button icon, its feedback header
 * image and whether it counts as positive.
 */
package com.lorrilix.core.user.feedback

import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider

enum class UserRating(val value: Int) {
    POOR(1),
    FAIR(2),
    GOOD(3),
    EXCELLENT(4);

    /**
     * Resolved through the image provider on every read rather than cached.
     */
    val icon: Int
        get() = LorrilixImageProvider.getInstance().getImageResId(
            when (this) {
                POOR -> LorrilixImage.RATING_POOR
                FAIR -> LorrilixImage.RATING_FAIR
                GOOD -> LorrilixImage.RATING_GOOD
                EXCELLENT -> LorrilixImage.RATING_EXCELLENT
            }
        )

    val feedbackViewHeaderImage: Int
        get() = LorrilixImageProvider.getInstance().getImageResId(
            when (this) {
                POOR -> LorrilixImage.FEEDBACK_HEADER_RATING_POOR
                FAIR -> LorrilixImage.FEEDBACK_HEADER_RATING_FAIR
                GOOD -> LorrilixImage.FEEDBACK_HEADER_RATING_GOOD
                EXCELLENT -> LorrilixImage.FEEDBACK_HEADER_RATING_EXCELLENT
            }
        )

    @Deprecated("emoji is deprecated.", replaceWith = ReplaceWith("icon"))
    val emoji: Int
        get() = icon

    val isPositive: Boolean
        get() = when (this) {
            EXCELLENT, GOOD -> true
            FAIR, POOR -> false
        }

    companion object {
        /**
         * Throws NoSuchElementException for any value outside 1 to 4, such as fromValue(0),
         * because first finds no match.
         */
        @JvmStatic
        fun fromValue(value: Int): UserRating = values().first { it.value == value }
    }
}
