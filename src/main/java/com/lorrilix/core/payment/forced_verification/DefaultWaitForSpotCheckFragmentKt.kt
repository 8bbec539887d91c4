/*
 * Keeps the old fragment name usable as a deprecated alias, and the JvmName fixes the generated
 * class name.
 */
@file:JvmName("DefaultWaitForSpotCheckFragmentKt")

package com.lorrilix.core.payment.forced_verification

@Deprecated(
    message = "DefaultWaitForForcedVerificationFragment has been renamed to DefaultWaitForSpotCheckFragment",
    replaceWith = ReplaceWith("DefaultWaitForSpotCheckFragment")
)
typealias DefaultWaitForForcedVerificationFragment = DefaultWaitForSpotCheckFragment
