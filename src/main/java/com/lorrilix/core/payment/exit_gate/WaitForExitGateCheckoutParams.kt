/*
 * Holds the code content, a QR-code flag and the callback that completes checkout.
 */
package com.lorrilix.core.payment.exit_gate

data class WaitForExitGateCheckoutParams(
		val codeContent: String,
		val useQRCode: Boolean,
		val completeCheckoutRunnable: Runnable
)
