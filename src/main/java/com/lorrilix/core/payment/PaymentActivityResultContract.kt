/*
 * Converts a payment request into the Intent that starts the payment screen, and converts that
 * screen's result back into a PaymentResult. createIntent passes the request's paymentInitType to
 * IntentProvider.paymentIntentFactory. parseResult reads the result Intent's extras using keys
 * from PaymentConstants. A RESULT_OK result counts as a success; any other result code is an error
 * if an error message is present and is otherwise treated as abandoned.
 */
package com.lorrilix.core.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.payment.PaymentConstants.Companion.MOBILE_PAYMENT_RECEIPT_EXTRA
import com.lorrilix.core.payment.PaymentConstants.Companion.PAYMENT_ERROR_EXTRA
import com.lorrilix.core.payment.PaymentConstants.Companion.TRANSACTION_ID_EXTRA
import com.lorrilix.core.payment.success.MobilePaymentReceipt

class PaymentActivityResultContract : ActivityResultContract<PaymentActivityRequest, PaymentResult>() {

    override fun createIntent(context: Context, input: PaymentActivityRequest): Intent {
        return IntentProvider.paymentIntentFactory.createIntent(context, input.paymentInitType)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PaymentResult {
        return if (resultCode == Activity.RESULT_OK) {
            val mobilePaymentReceipt = when {
                // API 33 added a typed getParcelableExtra, and older devices need the deprecated
                // generic form.
                intent != null -> if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra(MOBILE_PAYMENT_RECEIPT_EXTRA, MobilePaymentReceipt::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<MobilePaymentReceipt>(MOBILE_PAYMENT_RECEIPT_EXTRA)
                }

                else -> null
            }

            // A missing intent or extra gives an empty string instead of null.
            val transactionId = intent?.getStringExtra(TRANSACTION_ID_EXTRA).orEmpty()

            // Only the receipt decides the outcome. For example, a RESULT_OK result that has a
            // transaction id but no receipt becomes PaymentSuccessfulButOrderDownloadFailed.
            val paymentResult = if (mobilePaymentReceipt != null) {
                SuccessfulPaymentResult.TransactionSuccessfullyCompleted(mobilePaymentReceipt)
            } else {
                SuccessfulPaymentResult.PaymentSuccessfulButOrderDownloadFailed(transactionId)
            }

            PaymentResult.SuccessResult(paymentResult)
        } else {
            // Covers every result code other than RESULT_OK. A null intent or a missing error
            // extra gives AbandonedResult.
            val errorCause = intent?.getStringExtra(PAYMENT_ERROR_EXTRA)
            when {
                errorCause != null -> PaymentResult.ErrorResult(errorCause)
                else -> PaymentResult.AbandonedResult
            }
        }
    }
}
