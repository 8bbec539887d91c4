package com.lorrilix.core.tutorial

/**
 * Keys of the info map. Controllers check each value with "is View" before using it.
 */
enum class TutorialEventInfoKey {
    SCAN_BUTTON,
    SCAN_FRAME,
    USER_PROFILE_BUTTON,
    AGE_VERIFICATION_BADGE, // value contains a View, if set, this can serve as an anchor for a tooltip
    QUANTITY_BUTTON,
    PRODUCT
}
