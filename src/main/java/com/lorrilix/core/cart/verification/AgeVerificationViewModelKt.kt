/*
 * Stores the biometric age-check permission as a boolean preference that defaults to false.
 */
@file:JvmName("AgeVerificationViewModelKt")

package com.lorrilix.core.cart.verification

import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

/**
 * Each get and set goes straight to the preferences.
 */
internal var LorrilixSettings.Companion.clientIsAllowedToPerformAgeCheckViaBiometricAuthentication: Boolean
    get() = PreferencesUtil.of(ContextProvider.context).getBool("clientIsAllowedToPerformAgeCheckViaBiometricAuthentication", false)
    set(value) = PreferencesUtil.of(ContextProvider.context).putBool("clientIsAllowedToPerformAgeCheckViaBiometricAuthentication", value)
