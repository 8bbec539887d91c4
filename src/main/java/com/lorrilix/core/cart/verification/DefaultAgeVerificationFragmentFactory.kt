/*
 * Creates the default age verification fragment by handing the given parameters unchanged to its
 * newInstance factory.
 */
package com.lorrilix.core.cart.verification

class DefaultAgeVerificationFragmentFactory : AgeVerificationFragmentFactory {

    override fun createFragment(params: AgeVerificationFragmentParams): DefaultAgeVerificationFragment {
        return DefaultAgeVerificationFragment.newInstance(params)
    }
}
