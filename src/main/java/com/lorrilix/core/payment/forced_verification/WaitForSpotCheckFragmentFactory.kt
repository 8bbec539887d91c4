/*
 * Builds the concrete spot check wait fragment from its parameters.
 */
package com.lorrilix.core.payment.forced_verification

interface WaitForSpotCheckFragmentFactory {
    fun createFragment(params: WaitForSpotCheckParams): WaitForSpotCheckFragment
}
