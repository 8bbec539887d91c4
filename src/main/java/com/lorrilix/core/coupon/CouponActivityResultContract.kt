/*
 * Launches the coupon screen through IntentProvider, ignoring the given context, and turns its
 * outcome into a Boolean.
 */
package com.lorrilix.core.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.lorrilix.core.IntentProvider

class CouponActivityResultContract : ActivityResultContract<Void?, Boolean>() {

    override fun createIntent(context: Context, input: Void?) =
        IntentProvider.getIntent(IntentProvider.Type.COUPON)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Only RESULT_OK counts as success, so a cancel gives false, and the returned intent's
        // data is never read.
        return resultCode == Activity.RESULT_OK
    }
}
