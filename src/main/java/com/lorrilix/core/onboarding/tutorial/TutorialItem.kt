/*
 * Serializable base for one tutorial page: init prepares it with a Context, and getView returns
 * its view.
 */
package com.lorrilix.core.onboarding.tutorial

import android.content.Context
import android.view.View

import java.io.Serializable

abstract class TutorialItem : Serializable {
    abstract fun init(context: Context)
    abstract fun getView(): View
}
