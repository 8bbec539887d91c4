/*
 * Builds the cart screen's launch intent through IntentProvider and turns the screen's result code
 * and extras into a CartResult. RESULT_OK always gives a success result, which carries the receipt
 * when there is one and otherwise the transaction id. Codes 3 and 2 map to fixed results, and any
 * other code maps to UnknownResult. The input type is Void?, so callers launch it with null.
 */
package com.lorrilix.core.cart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.payment.SuccessfulPaymentResult
import com.lorrilix.core.payment.success.MobilePaymentReceipt

internal class CartActivityResultContract  : ActivityResultContract<Void?, CartResult>() {

    override fun createIntent(context: Context, input: Void?): Intent {
        return IntentProvider.getIntent(IntentProvider.Type.CART)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): CartResult {
        return when (resultCode) {
            Activity.RESULT_OK -> {

                // Android 13 and later use the type-checked getParcelableExtra overload; older
                // versions fall back to the generic one.
                val receipt: MobilePaymentReceipt? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent?.getParcelableExtra("receipt_displayable_extra", MobilePaymentReceipt::class.java)
                } else
                    intent?.getParcelableExtra<MobilePaymentReceipt>("receipt_displayable_extra")


                // A missing intent or extra gives an empty id instead of null.
                val transactionId = intent?.getStringExtra("transaction_id_extra")?:""

                // Without a receipt, RESULT_OK still counts as a successful payment but carries
                // only the transaction id.
                val paymentResult = if(receipt != null)
                    SuccessfulPaymentResult.TransactionSuccessfullyCompleted(receipt)
                else
                    SuccessfulPaymentResult.PaymentSuccessfulButOrderDownloadFailed(transactionId)
                CartResult.SuccessResult(paymentResult)
            }
            // cart cannot handle the exit detected site event
            3 -> {
                CartResult.CartActivityCannotHandleExitDetectedSiteEvent
            }
            // scanner should be opened
            2 -> {
                CartResult.ScanOpenResult
            }
            else -> {
                CartResult.UnknownResult
            }
        }
    }

}
