/*
 * Keeps the old forced-verification names compiling as deprecated aliases, with ReplaceWith
 * letting the IDE swap in the spot check names.
 */
package com.lorrilix.core.payment.forced_verification

@Deprecated(
    message = "WaitForForcedVerificationFragmentFactory has been renamed to WaitForSpotCheckFragmentFactory",
    replaceWith = ReplaceWith("WaitForSpotCheckFragmentFactory")
)
/**
 * An alias adds no new type, so values typed by either name are interchangeable.
 */
typealias WaitForForcedVerificationFragmentFactory = WaitForSpotCheckFragmentFactory

@Deprecated(
    message = "DefaultWaitForForcedVerificationFragmentFactory has been renamed to DefaultWaitForSpotCheckFragmentFactory",
    replaceWith = ReplaceWith("DefaultWaitForSpotCheckFragmentFactory")
)
typealias DefaultWaitForForcedVerificationFragmentFactory = DefaultWaitForSpotCheckFragmentFactory

@Deprecated(
    message = "WaitForForcedVerificationFragmentFactoryProvider has been renamed to WaitForSpotCheckFragmentFactoryProvider",
    replaceWith = ReplaceWith("WaitForSpotCheckFragmentFactoryProvider")
)
typealias WaitForForcedVerificationFragmentFactoryProvider = WaitForSpotCheckFragmentFactoryProvider

@Deprecated(
    message = "WaitForForcedVerificationParams has been renamed to WaitForSpotCheckParams",
    replaceWith = ReplaceWith("WaitForSpotCheckParams")
)
/**
 * Constructor calls through this name still build WaitForSpotCheckParams.
 */
typealias WaitForForcedVerificationParams = WaitForSpotCheckParams
