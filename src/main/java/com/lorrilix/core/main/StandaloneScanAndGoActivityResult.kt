/*
 * The activity's outcome is either a success with an optional payment receipt or an unknown
 * result; UnknownResult overrides toString to print its plain name.
 */
package com.lorrilix.core.main

import com.lorrilix.core.payment.success.MobilePaymentReceipt

sealed class StandaloneScanAndGoActivityResult {

    data class SuccessResult(val mobilePaymentReceipt: MobilePaymentReceipt?) : StandaloneScanAndGoActivityResult()

    data object UnknownResult: StandaloneScanAndGoActivityResult() {
        override fun toString(): String {
            return "UnknownResult"
        }
    }
}
