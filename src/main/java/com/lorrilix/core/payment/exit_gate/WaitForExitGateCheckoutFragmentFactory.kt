/*
 * Builds a concrete exit-gate waiting fragment from the given checkout parameters.
 */
package com.lorrilix.core.payment.exit_gate

interface WaitForExitGateCheckoutFragmentFactory {
	fun createFragment(params: WaitForExitGateCheckoutParams): WaitForExitGateCheckoutFragment
}
