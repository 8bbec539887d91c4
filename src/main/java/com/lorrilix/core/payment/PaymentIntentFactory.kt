/*
 * Builds the Intent that starts payment for a given start type.
 */
package com.lorrilix.core.payment

import android.content.Context
import android.content.Intent

interface PaymentIntentFactory {
    fun createIntent(context: Context, paymentInitType: PaymentInitType): Intent
}
