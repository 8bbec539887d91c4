package com.lorrilix.core.onboarding.tutorial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import java.io.Serializable

/**
 * number is shown as plain text, so 3 displays "3". The ids must be valid resources.
 */
internal data class TutorialItemContent(
    val number: Int,
    @DrawableRes val iconId: Int,
    @StringRes val titleId: Int,
    @StringRes val messageId: Int
) : Serializable
