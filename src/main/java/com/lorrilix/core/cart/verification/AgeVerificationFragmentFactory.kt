/*
 * Contract for building an age-verification fragment from its parameters.
 */
package com.lorrilix.core.cart.verification

interface AgeVerificationFragmentFactory {
    fun createFragment(params: AgeVerificationFragmentParams): AgeVerificationFragment
}
