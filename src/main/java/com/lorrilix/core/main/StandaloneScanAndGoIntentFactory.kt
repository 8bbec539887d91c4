package com.lorrilix.core.main

import android.content.Context
import android.content.Intent

/**
 * Use this to overwrite with your custom activity which should be replaced instead.
 *
 * See [StandaloneScanAndGoActivity]
 */
interface StandaloneScanAndGoIntentFactory {
    /**
     * The returned intent is launched in place of the default activity.
     */
    fun createIntent(context: Context): Intent
}
