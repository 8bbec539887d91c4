/*
 * Adapts the standalone scan-and-go activity to the Activity Result API. Launching it takes no
 * input, and the finished activity's result code and intent become a
 * StandaloneScanAndGoActivityResult.
 */
package com.lorrilix.core.main

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import com.lorrilix.core.payment.success.MobilePaymentReceipt

class StandaloneScanAndGoActivityResultContract: ActivityResultContract<Unit, StandaloneScanAndGoActivityResult>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        return StandaloneScanAndGoActivity.createIntent(context)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): StandaloneScanAndGoActivityResult {
        // Only RESULT_OK yields SuccessResult; any other code, including a cancellation, gives
        // UnknownResult.
        return when (resultCode) {

            AppCompatActivity.RESULT_OK -> {

                // The receipt is null when there is no result intent or no extra under this key;
                // API 33+ uses the typed lookup.
                val extras = intent?.let {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelableExtra("receipt_displayable_extra", MobilePaymentReceipt::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelableExtra<MobilePaymentReceipt>("receipt_displayable_extra")
                    }
                }

                StandaloneScanAndGoActivityResult.SuccessResult(extras)
            }
            else -> StandaloneScanAndGoActivityResult.UnknownResult
        }
    }
}
