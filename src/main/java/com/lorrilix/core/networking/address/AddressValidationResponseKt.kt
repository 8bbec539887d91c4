/*
 * Turns a validation warning into a localized message via string resources from the
 * ContextProvider context; JvmName sets the Java class name.
 */
@file:JvmName("AddressValidationResponseKt")

package com.lorrilix.core.networking.address

import at.quaratro.common.R
import com.lorrilix.util.util.ContextProvider

val ValidationWarning.warningMessage: String
    get() = when (errorCode) {
        ValidationWarningErrorCode.NO_STREET_ADDRESS -> ContextProvider.getContext().getString(R.string.sc_address_validation_warning_no_street_address)

        // Both mismatch codes put recoverySuggestion into the suggestion text when present, else
        // use generic text.
        ValidationWarningErrorCode.CITY_DOES_NOT_MATCH,
        ValidationWarningErrorCode.ZIP_CODE_DOES_NOT_MATCH ->
            if (recoverySuggestion != null)
                ContextProvider.getContext().getString(R.string.sc_address_validation_warning_suggestion, recoverySuggestion)
            else
                ContextProvider.getContext().getString(R.string.sc_address_validation_warning_generic)

        else -> ContextProvider.getContext().getString(R.string.sc_address_validation_warning_generic)
    }
