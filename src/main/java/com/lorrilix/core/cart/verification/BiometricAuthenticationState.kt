/*
 * The three possible results of a biometric prompt or age verification.
 */
package com.lorrilix.core.cart.verification

sealed class BiometricAuthenticationState {
    object Success : BiometricAuthenticationState()
    object Failure : BiometricAuthenticationState()
    object Cancelled : BiometricAuthenticationState()
}
