/*
 * Builds the intent that opens a payment screen, and a global settings flag picks which activity
 * it opens.
 */
package com.lorrilix.core.payment

import android.content.Context
import android.content.Intent

import com.lorrilix.core.support.preference.LorrilixSettings

internal class DefaultPaymentIntentFactory : PaymentIntentFactory {

    override fun createIntent(context: Context, paymentInitType: PaymentInitType): Intent {
        // The flag is read on every call; when it is true, paymentInitType is ignored.
        return if (LorrilixSettings.usePACPaymentMethodOnly) {
            PACOnlyPaymentActivity.createIntent(context)
        } else {
            DefaultPaymentActivity.createIntent(context, paymentInitType)
        }
    }
}
