/*
 * Holds the current user's in-memory profile (customer id, email, loyalty entries) and the
 * digital-receipt preference, which it exposes as an observable state. Each change to loyalty
 * entries or the customer id re-evaluates the cart. setCustomerId also compares a hash of the new
 * id with the persisted hash; when they differ, it clears the payment cache, stored receipts and
 * receipt PDFs, then reloads preferences. Loading and updating the preference turn an enqueued
 * callback call into a suspending call and move the state through Loading, Loaded, LoadFailed or
 * NotSupported.
 */
package com.lorrilix.core.user

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import at.quaratro.common.R

import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.db.AppDatabaseProvider
import com.lorrilix.core.feature_flags.BackendFeatures
import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.receipts.ReceiptRepositoryProvider
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.network.EmptyAPICallback
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

open class UserProfileRepository {
    private val preferences: PreferencesUtil by lazy { PreferencesUtil.of(ContextProvider.applicationContext) }
    val user = User()

    /**
     * Only the id's hash is persisted. Passing null as the default makes a missing key read back
     * as null, and setting null removes the key, so a cleared id and a never-set id look the same.
     */
    private var persistedCustomerIdHash: Int?
        get() = preferences.getInt(R.string.prefs_user_customer_id_hash, null)
        set(value) {
            if (value == null) {
                preferences.remove(R.string.prefs_user_customer_id_hash)
                return
            }
            preferences.putInt(R.string.prefs_user_customer_id_hash, value)
        }

    /**
     * Backing holder built on the preferences and a key. loadUserPreferences and
     * setDigitalReceiptEnabled write its value, and callers read it only through stateFlow.
     */
    private var _isDigitalReceiptEnabled = PersistedObservableUserPreferenceValue(preferences, R.string.prefs_user_digital_receipt_enabled)
    private val isDigitalReceiptEnabled: StateFlow<UserPreferenceValue> = _isDigitalReceiptEnabled.stateFlow

    fun isDigitalReceiptEnabled(): StateFlow<UserPreferenceValue> = isDigitalReceiptEnabled

    open fun addLoyaltyInformation(addedLoyaltyInformation: Map<String?, String?>) {
        // Entries with a null key are dropped before merging, and keys already present are
        // overwritten. The cart is then re-evaluated so it sees the new entries.
        @Suppress("UNCHECKED_CAST")
        user.loyaltyInformation.putAll(addedLoyaltyInformation.filterKeys { it != null } as Map<String, String>)
        CartRepositoryProvider.repository.evaluateCart()
    }

    fun addLoyaltyInformation(entry: Pair<String, String>) {
        addLoyaltyInformation(mapOf(entry))
    }

    open fun removeLoyaltyInformation(key: String) {
        user.loyaltyInformation.remove(key)
        CartRepositoryProvider.repository.evaluateCart()
    }

    /**
     * Null keys are skipped, and keys that are not present are no-ops. The cart is evaluated once
     * after all removals rather than once per key.
     */
    open fun removeLoyaltyInformation(keys: List<String?>) {
        with(user.loyaltyInformation) {
            keys.filterNotNull().forEach { remove(it) }
        }
        CartRepositoryProvider.repository.evaluateCart()
    }

    /**
     * A null id gives a null hash, so logging out after a login counts as a change. For example,
     * with persisted hash null and id "abc", the hashes differ, so caches are cleared and the new
     * hash is stored. Calling again with "abc" does nothing.
     */
    private fun clearCachedDataIfCustomerIdChangedFromPrevious(customerId: String?) {
        val customerIdHash = customerId?.hashCode()
        if (persistedCustomerIdHash != customerIdHash) {
            persistedCustomerIdHash = customerIdHash

            // Clear data which is bound to the customer id
            PaymentRepositoryProvider.repository.clearCache()
            // The receipt deletion runs in the process lifecycle scope and finishes after this
            // method returns. loadUserPreferences below does not wait for it.
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                AppDatabaseProvider.db.receiptsDao().deleteAll()
                ReceiptRepositoryProvider.repository.clearReceiptPdfs()
            }

            loadUserPreferences()
        }
    }

    private fun setCustomerIdForThisSession(customerId: String?) {
        user.customerId = customerId
        APICallerProvider.getApiCaller().clearCache()
        CartRepositoryProvider.repository.evaluateCart()
    }

    /**
     * The session id is applied before the change check, so any preference reload started by the
     * check runs after user.customerId already holds the new value.
     */
    open fun setCustomerId(customerId: String?) {
        setCustomerIdForThisSession(customerId)
        clearCachedDataIfCustomerIdChangedFromPrevious(customerId)
    }

    /**
     * When the backend lacks the feature, the state becomes NotSupported and no request is made.
     * Otherwise Loading carries the last known enabled value, so observers keep showing it while
     * the request runs.
     */
    fun loadUserPreferences() {
        if (!BackendFeatures.areDigitalReceiptUserPreferencesAvailable.value) {
            _isDigitalReceiptEnabled.value = UserPreferenceValue.NotSupported
            return
        } else {
            _isDigitalReceiptEnabled.value = UserPreferenceValue.Loading(_isDigitalReceiptEnabled.value.isEnabled())
        }

        ProcessLifecycleOwner.get().lifecycleScope.launch {
            val result = APICallerProvider.getApiCaller()
                .userPreferencesRestService
                .getUserPreferences()
                .let { call ->
                    withContext(Dispatchers.IO) {
                        // The callback is bridged into a suspension: whichever callback fires
                        // resumes the coroutine with a Success or Failure, and cancelling the
                        // coroutine cancels the call.
                        suspendCancellableCoroutine<APICallResult<UserPreferencesResponse>> { continuation ->
                            call.enqueue(object : APICallback<UserPreferencesResponse>() {
                                override fun onSuccess(httpCode: Int, response: UserPreferencesResponse) {
                                    continuation.resume(APICallResult.Success(data = response))
                                }

                                override fun onError(httpCode: Int, resourceError: ResourceError) {
                                    continuation.resume(APICallResult.Failure(httpCode, resourceError))
                                }
                            })

                            continuation.invokeOnCancellation { call.cancel() }
                        }
                    }
                }

            // On failure the value cached by Loading survives. For example, Loading(true) followed
            // by an error becomes LoadFailed(true, error).
            if (result is APICallResult.Success) {
                _isDigitalReceiptEnabled.value = UserPreferenceValue.Loaded(result.data.isDigitalReceiptEnabled)
            } else if (result is APICallResult.Failure) {
                _isDigitalReceiptEnabled.value = UserPreferenceValue.LoadFailed(_isDigitalReceiptEnabled.value.isEnabled(), result.error)
            }
        }
    }

    /**
     * Returns null on success and an error otherwise. Unlike loadUserPreferences, it does not set
     * Loading before the request.
     */
    suspend fun setDigitalReceiptEnabled(enabled: Boolean): PreferenceUpdateError? {
        if (!BackendFeatures.areDigitalReceiptUserPreferencesAvailable.value) {
            return PreferenceUpdateError.NotSupported
        }

        val result = APICallerProvider.getApiCaller()
            .userPreferencesRestService
            .setDigitalReceiptEnabled(UserPreferenceUpdateRequest(enabled))
            .let { call ->
                withContext(Dispatchers.IO) {
                    suspendCancellableCoroutine<APICallResult<Unit>> { continuation ->
                        call.enqueue(object : EmptyAPICallback() {
                            override fun onSuccess() {
                                continuation.resume(APICallResult.Success(Unit))
                            }

                            override fun onError(httpCode: Int, resourceError: ResourceError) {
                                continuation.resume(APICallResult.Failure(httpCode, resourceError))
                            }
                        })

                        continuation.invokeOnCancellation { call.cancel() }
                    }
                }
            }

        return when (result) {
            is APICallResult.Success -> {
                // On success the state takes the requested value, because the response body is
                // empty.
                _isDigitalReceiptEnabled.value = UserPreferenceValue.Loaded(enabled)
                null
            }

            is APICallResult.Failure -> {
                // On failure the previous enabled value is kept, and the same error is reported
                // both in the state and in the return value.
                _isDigitalReceiptEnabled.value = UserPreferenceValue.LoadFailed(_isDigitalReceiptEnabled.value.isEnabled(), result.error)
                PreferenceUpdateError.ApiCallFailed(result.error)
            }
        }
    }

    open fun setEmail(email: String?) {
        user.email = email
    }


    sealed interface UserPreferenceValue {
        /**
         * Collapses any state to a boolean: the loaded or cached value, or false when the feature
         * is not supported.
         */
        fun isEnabled(): Boolean = when (this) {
            is Loaded -> value
            is Loading -> cachedValue
            is LoadFailed -> cachedValue
            is NotSupported -> false
        }

        data class Loading(val cachedValue: Boolean) : UserPreferenceValue
        data class Loaded(val value: Boolean) : UserPreferenceValue
        data class LoadFailed(val cachedValue: Boolean, val error: ResourceError) : UserPreferenceValue
        data object NotSupported : UserPreferenceValue
    }

    sealed interface PreferenceUpdateError {
        data object NotSupported : PreferenceUpdateError
        data class ApiCallFailed(val error: ResourceError) : PreferenceUpdateError
    }
}
