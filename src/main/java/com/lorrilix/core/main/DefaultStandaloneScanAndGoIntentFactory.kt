/*
 * Supplies the standalone Scan&Go launch intent by delegating to
 * StandaloneScanAndGoActivity.createIntent.
 */
package com.lorrilix.core.main

import android.content.Context
import android.content.Intent

class DefaultStandaloneScanAndGoIntentFactory : StandaloneScanAndGoIntentFactory {
    override fun createIntent(context: Context): Intent {
        return StandaloneScanAndGoActivity.createIntent(context)
    }
}
