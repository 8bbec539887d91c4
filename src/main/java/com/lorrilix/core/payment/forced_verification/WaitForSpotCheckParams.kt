/*
 * Groups the inputs a spot check wait fragment is built from.
 */
package com.lorrilix.core.payment.forced_verification

data class WaitForSpotCheckParams(
    val codeContent: String,
    val useQRCode: Boolean,
    val selectedForSpotCheckAtExitGate: Boolean,
    val cancellationState: SpotCheckCancellationState,
)
