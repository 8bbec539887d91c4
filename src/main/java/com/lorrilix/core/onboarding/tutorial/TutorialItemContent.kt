/*
 * Serializable data for one tutorial step: its shown number and its image, headline and message
 * resource ids.
 */
package com.lorrilix.core.onboarding.tutorial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import java.io.Serializable

data class TutorialItemContent(
    val number: Int,
    @DrawableRes val imageResId: Int,
    @StringRes val headlineResId: Int,
    @StringRes val messageResId: Int
) : Serializable
