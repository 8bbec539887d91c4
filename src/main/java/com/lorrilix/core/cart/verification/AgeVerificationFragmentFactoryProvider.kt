package com.lorrilix.core.cart.verification

import com.lorrilix.util.util.mutableLazy

/**
 * One shared holder: assigning factory changes what every later reader gets.
 */
object AgeVerificationFragmentFactoryProvider {
    // Falls back to the default factory until another one is set.
    @JvmStatic
    var factory: AgeVerificationFragmentFactory by mutableLazy { DefaultAgeVerificationFragmentFactory() }
}
