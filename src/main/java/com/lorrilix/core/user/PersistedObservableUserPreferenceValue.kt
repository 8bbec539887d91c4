/*
 * Keeps one boolean preference both in persisted preferences under prefsKey and in a StateFlow. It
 * starts from the stored value wrapped as Loading, and every assignment to value publishes to the
 * flow and then writes isEnabled() back to storage.
 */
package com.lorrilix.core.user

import com.lorrilix.util.util.PreferencesUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class PersistedObservableUserPreferenceValue(
    private val preferences: PreferencesUtil,
    val prefsKey: Int,
) {

    /**
     * A missing key reads as false, so the first emission is Loading(false).
     */
    private var backingField = preferences.getBool(prefsKey, false)
    private val _stateFlow = MutableStateFlow<UserProfileRepository.UserPreferenceValue>(UserProfileRepository.UserPreferenceValue.Loading(backingField))
    val stateFlow: StateFlow<UserProfileRepository.UserPreferenceValue> = _stateFlow

    private fun setBackingField(value: Boolean) {
        backingField = value
        preferences.putBool(prefsKey, value)
    }

    var value: UserProfileRepository.UserPreferenceValue
        get() = _stateFlow.value
        set(value) {
            // The flow is updated before the write to storage, so collectors see the new state
            // even while it is being stored.
            _stateFlow.value = value
            setBackingField(value.isEnabled())
        }
}
