/*
 * Carries the inputs a factory needs to build an age-verification fragment; two of the flags may
 * be null.
 */
package com.lorrilix.core.cart.verification

data class AgeVerificationFragmentParams(
    val codeContent: String,
    val useQrCode: Boolean,
    val selfVerificationAvailableViaBiometricAuthentication: Boolean?,
    val storingVerificationAfterSuccessfulCheckAllowed: Boolean?
)
