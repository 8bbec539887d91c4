/*
 * Adds a boolean to the settings companion that is kept in a stored preference and read with true
 * as the fallback value.
 */
@file:JvmName("AgeVerificationFragmentFactoryKt")

package com.lorrilix.core.cart.verification

import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

var LorrilixSettings.Companion.userHasNotDisabledEnrollmentHint: Boolean
    get() {
        return PreferencesUtil.of(ContextProvider.context).getBool("shouldShowBiometricAuthenticationEnrollmentHint", true)
    }
    set(value) {
        // Writes the same key the getter reads.
        PreferencesUtil.of(ContextProvider.context).putBool("shouldShowBiometricAuthenticationEnrollmentHint", value)
    }
