package com.lorrilix.core.web

import android.content.Context
import android.content.Intent

class DefaultWebIntentFactory : WebIntentFactory {
    /**
     * Delegates to the activity so the extra keys stay in one place.
     */
    override fun createIntent(context: Context, title: String, url: String): Intent {
        return WebActivity.createIntent(context, title, url)
    }
}
