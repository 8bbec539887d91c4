/*
 * Tracks which shopping session the user may rate and sends ratings to the feedback service.
 * onCreate starts a collector that copies each non-null session id into the "to rate" slot unless
 * that id was the last one rated. shouldShowRatingView and submitRating read that slot, and
 * submitRating moves it into the "last rated" slot and clears it. Abandoned purchases follow a
 * separate path: abandonedPurchaseToRate compares the last abandoned session with the last
 * abandoned one rated, and rateAbandonedPurchase submits a POOR rating and records that session.
 * All three ids are read from and written to preferences on every access rather than held in
 * fields.
 */
package com.lorrilix.core.user.feedback

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import com.lorrilix.core.ShoppingSessionRepository
import com.lorrilix.core.networking.APICallResult
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.userfeedback.UserFeedbackRequest
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.AppInfo
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.Outcome
import com.lorrilix.util.util.PreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.filterNotNull
import kotlin.coroutines.resume
import okhttp3.ResponseBody

object UserFeedbackRepository {

    /**
     * Only rateAbandonedPurchase applies this cap, using take, so a 12000-character text sends its
     * first 10000 characters.
     */
    private const val TEXT_FEEDBACK_MAX_TEXT_LENGTH = 10000

    /**
     * Lazy, so the application context is read on first use rather than when the object is
     * initialised.
     */
    private val preferences: PreferencesUtil by lazy {
        PreferencesUtil.of(ContextProvider.applicationContext)
    }

    /**
     * Both conditions are re-read on every access, so the result follows later writes to the
     * preference and changes to the settings flag.
     */
    val shouldShowRatingView: Boolean
        get() = shoppingSessionIdToRate != null && LorrilixSettings.userFeedbackAllowed

    /**
     * A null value means no session is waiting for a rating.
     */
    private var shoppingSessionIdToRate: String?
        get() = preferences.getString(R.string.prefs_shopping_session_id_to_rate_key, null)
        set(value) {
            preferences.putString(R.string.prefs_shopping_session_id_to_rate_key, value)
        }

    /**
     * onCreate checks this value so that a session already rated is not offered again.
     */
    private var lastRatedShoppingSessionId: String?
        get() = preferences.getString(R.string.prefs_shopping_session_id_last_rated_key, null)
        private set(value) {
            preferences.putString(R.string.prefs_shopping_session_id_last_rated_key, value)
        }

    /**
     * Holds the abandoned session last handled, so each abandoned purchase is offered only once.
     */
    private var lastAbandonedRatedShoppingSessionId: String?
        get() = preferences.getString(R.string.prefs_shopping_session_id_last_abandoned_rated_key, null)
        set(value) {
            preferences.putString(R.string.prefs_shopping_session_id_last_abandoned_rated_key, value)
        }

    fun onCreate() {
        // The collector runs in the process lifecycle scope, and each call to onCreate launches
        // another collector writing the same preference.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            ShoppingSessionRepository.shoppingSessionIdFlow
                    .filterNotNull()
                    .collect { shoppingSessionId ->
                        if (shoppingSessionId != lastRatedShoppingSessionId) {
                            shoppingSessionIdToRate = shoppingSessionId
                        }
                    }
        }
    }

    val abandonedPurchaseToRate: AbandonedPurchaseToRate?
        get() {
            val lastAbandonedPurchaseShoppingSessionId = ShoppingSessionRepository.getLastAbandonedPurchaseShoppingSessionId()
            // If the last abandoned id is "X" and "X" was already rated, this returns null; once
            // it becomes "Y", Y is offered.
            return if (lastAbandonedPurchaseShoppingSessionId != null
                    && lastAbandonedPurchaseShoppingSessionId != lastAbandonedRatedShoppingSessionId) {
                AbandonedPurchaseToRate(lastAbandonedPurchaseShoppingSessionId)
            } else null
        }

    suspend fun rateAbandonedPurchase(abandonedPurchaseToRate: AbandonedPurchaseToRate,
                                      textFeedback: String): Outcome<Unit, ResourceError> {
        val appInfo = AppInfo.get(ContextProvider.applicationContext)
        val request = UserFeedbackRequest(appInfo.appVersion,
                appInfo.buildNumber,
                appInfo.platform,
                appInfo.osVersion,
                UserRating.POOR.value,
                textFeedback.take(TEXT_FEEDBACK_MAX_TEXT_LENGTH),
                abandonedPurchaseToRate.shoppingSessionId)

        val call = APICallerProvider.getApiCaller().userFeedbackRestService.submitFeedback(request)

        // The enqueue callback is bridged into a suspend call, and whichever callback fires
        // resumes it with a Success or a Failure.
        return when (val result = withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<APICallResult<ResponseBody>> { continuation ->
                call.enqueue(object : APICallback<ResponseBody>() {
                    override fun onSuccess(httpCode: Int, response: ResponseBody) {
                        continuation.resume(APICallResult.Success(response))
                    }

                    override fun onError(httpCode: Int, resourceError: ResourceError) {
                        continuation.resume(APICallResult.Failure(httpCode, resourceError))
                    }
                })

                // Cancelling the calling coroutine also cancels the HTTP call.
                continuation.invokeOnCancellation { call.cancel() }
            }
        }) {
            is APICallResult.Success -> {
                // The session is recorded before returning, so abandonedPurchaseToRate stops
                // offering it.
                rateAbandonedPurchaseOnRated(abandonedPurchaseToRate, textFeedback)
                Outcome.Success(Unit)
            }
            is APICallResult.Failure -> {
                // The purchase counts as rated even when submitting failed
                rateAbandonedPurchaseOnRated(abandonedPurchaseToRate, textFeedback)
                Outcome.Failure(result.error)
            }
        }
    }

    data class AbandonedPurchaseToRate(val shoppingSessionId: String)

    /**
     * The tracking event receives the full text, not the truncated text that was sent.
     */
    private fun rateAbandonedPurchaseOnRated(abandonedPurchaseToRate: AbandonedPurchaseToRate,
                                             textFeedback: String) {
        lastAbandonedRatedShoppingSessionId = abandonedPurchaseToRate.shoppingSessionId
        Track.action(TrackingEvent.Action.UserFeedback(UserRating.POOR.value, textFeedback))
    }

    fun submitRating(rating: UserRating, writtenFeedback: String?, appInfo: AppInfo) {
        // Read once into a local, because each property read goes to preferences and the value is
        // used twice below.
        val sessionIdToRate = shoppingSessionIdToRate
        if (sessionIdToRate == null) {
            LorrilixLogger.e(null, "Tried to send feedback without a shopping sessionId to rate value", true)
            return
        }

        val userFeedbackRequest = UserFeedbackRequest(appInfo.appVersion,
                appInfo.buildNumber,
                appInfo.platform,
                appInfo.osVersion,
                rating.value,
                writtenFeedback,
                sessionIdToRate)

        // The request is sent without waiting for a result, and both callbacks ignore the outcome.
        APICallerProvider.getApiCaller().userFeedbackRestService.submitFeedback(userFeedbackRequest).enqueue(object : APICallback<ResponseBody>() {
            override fun onError(httpCode: Int, resourceError: ResourceError) {}
            override fun onSuccess(httpCode: Int, response: ResponseBody) {}
        })

        // These slots are updated straight after enqueueing, before any response arrives, so the
        // rating view hides whatever the server returns.
        lastRatedShoppingSessionId = sessionIdToRate
        shoppingSessionIdToRate = null

        Track.action(TrackingEvent.Action.UserFeedback(rating.value, writtenFeedback))
    }
}
