/*
 * The three outcomes of checking whether the device supports biometric authentication.
 */
package com.lorrilix.core.cart.verification

sealed class BiometricAuthenticationAvailability {
    object Available : BiometricAuthenticationAvailability()
    object NotEnrolled : BiometricAuthenticationAvailability()
    object Unavailable : BiometricAuthenticationAvailability()
}
