/*
 * The contract for launching EmbeddedScanAndGoActivity. The shared base adds the extras and parses
 * the result codes.
 */
package com.lorrilix.core.main

import android.content.Context
import android.content.Intent

open class EmbeddedScanAndGoActivityResultContract : BaseScanAndGoActivityResultContract<EmbeddedScanAndGoActivityRequest>() {

    override fun createBaseIntent(context: Context, input: EmbeddedScanAndGoActivityRequest): Intent {
        return Intent(context, EmbeddedScanAndGoActivity::class.java)
    }
}
