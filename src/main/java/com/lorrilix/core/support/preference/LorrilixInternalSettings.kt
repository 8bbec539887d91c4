/*
 * Extension properties on LorrilixSettings' companion read and write debug and bookkeeping values
 * through PreferencesUtil. Each access fetches a fresh PreferencesUtil for a context from
 * ContextProvider. Values sit under string-resource keys: a cash-register override as JSON, a
 * discount-sticker flag, a timestamp as epoch millis and a cart strategy by enum name. The
 * functions at the end offer the same getters and setters as plain calls.
 */
package com.lorrilix.core.support.preference

import at.quaratro.common.R
import com.google.gson.Gson
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.networking.payment.AvailableCashRegisterTypes
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil
import java.util.Date

/**
 * The fallback resource value is parsed too, so it must be valid JSON as well; malformed JSON
 * makes Gson throw.
 */
val LorrilixSettings.Companion.availableCashRegisterTypesDebugOverride: AvailableCashRegisterTypes?
    get() =
        PreferencesUtil.of(ContextProvider.getContext()).getStringWithFallbackResId(
            R.string.prefs_available_cash_register_type_key,
            R.string.prefs_available_cash_register_type_value
        ).let { availableCashRegisterTypesJson ->
            Gson().fromJson(availableCashRegisterTypesJson, AvailableCashRegisterTypes::class.java)
        }

var LorrilixSettings.Companion.alwaysShowDiscountStickerUI: Boolean
    get() = PreferencesUtil.of(ContextProvider.getContext()).getBool(R.string.prefs_always_show_discount_sticker_key, false)
    set(value) {
        PreferencesUtil.of(ContextProvider.getContext()).putBool(R.string.prefs_always_show_discount_sticker_key, value)
    }

var LorrilixSettings.Companion.lastAppVersionCheckDate: Date
    get() {
        // An unset key reads as 0L, which becomes Date(0), the start of the epoch.
        val dateLong = PreferencesUtil.of(ContextProvider.getContext()).getLong(R.string.prefs_last_app_version_check, 0L)
        return Date(dateLong)
    }
    set(value) {
        PreferencesUtil.of(ContextProvider.getContext()).putLong(R.string.prefs_last_app_version_check, value.time)
    }

/**
 * valueOf throws if the stored name matches no constant.
 */
var LorrilixSettings.Companion.debugCartEvaluationStrategy: CartRepository.CartEvaluationStrategy?
    get() = PreferencesUtil.of(ContextProvider.getApplicationContext())
        .getString(R.string.prefs_cart_evaluation_strategy_key, null)
        ?.let { CartRepository.CartEvaluationStrategy.valueOf(it) }
    set(value) {
        // Setting also updates cartEvaluationStrategy, using AUTOMATIC when cleared, while null is
        // stored as the name so the getter can return null.
        cartEvaluationStrategy = value ?: CartRepository.CartEvaluationStrategy.AUTOMATIC
        PreferencesUtil.of(ContextProvider.getApplicationContext())
            .putString(R.string.prefs_cart_evaluation_strategy_key, value?.name)
    }

// Function forms of the settings above, for callers that import accessor names.
@JvmName("availableCashRegisterTypesDebugOverrideFunction")
fun LorrilixSettings.Companion.getAvailableCashRegisterTypesDebugOverride(): AvailableCashRegisterTypes? = availableCashRegisterTypesDebugOverride

@JvmName("lastAppVersionCheckDateFunction")
fun LorrilixSettings.Companion.getLastAppVersionCheckDate(): Date = lastAppVersionCheckDate

/**
 * Shares its JVM name with the getter above; the differing parameter lists keep the two apart.
 */
@JvmName("lastAppVersionCheckDateFunction")
fun LorrilixSettings.Companion.setLastAppVersionCheckDate(value: Date) {
    lastAppVersionCheckDate = value
}

@JvmName("debugCartEvaluationStrategyFunction")
fun LorrilixSettings.Companion.getDebugCartEvaluationStrategy(): CartRepository.CartEvaluationStrategy? = debugCartEvaluationStrategy

@JvmName("debugCartEvaluationStrategyFunction")
fun LorrilixSettings.Companion.setDebugCartEvaluationStrategy(value: CartRepository.CartEvaluationStrategy?) {
    debugCartEvaluationStrategy = value
}
