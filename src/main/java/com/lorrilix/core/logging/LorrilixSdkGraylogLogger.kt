/*
 * Sends log entries as JSON to a Graylog HTTP endpoint, but only while a settings flag allows it.
 * Each log call launches a coroutine on the IO dispatcher in the process lifecycle scope, so
 * callers never wait on the network. A mutex makes those coroutines build and post their entries
 * one at a time. Each entry combines the text from getFullMessage and the level from
 * getGraylogLogLevel with app, device, connectivity, user, session, store and payment context.
 * Send failures are only reported through Timber.
 */
package com.lorrilix.core.logging

import android.os.Build
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import com.lorrilix.core.ShoppingSessionRepository
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.network.ConnectionStatus
import com.lorrilix.core.networking.network.ConnectivityRepository
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.user.UserProfileRepositoryProvider
import com.lorrilix.util.coroutines.launchSafely
import com.lorrilix.util.coroutines.runSuspendCatching
import com.lorrilix.util.logging.GraylogLogger
import com.lorrilix.util.util.AppInfo
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.UtilSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.threeten.bp.OffsetDateTime
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import timber.log.Timber

internal object LorrilixSdkGraylogLogger : GraylogLogger {

    /**
     * A 250-character text yields a "message" of its first 100 characters and a "full_message" of
     * all 250; only texts over 19000 characters lose content from full_message.
     */
    private const val MESSAGE_CHARACTERS_LIMIT = 100
    private const val FULL_MESSAGE_CHARACTERS_LIMIT = 19000
    private const val UNKNOWN = "unknown"

    /**
     * Built on the first post, inside the IO coroutine, from a URL string resource and a plain
     * OkHttp client.
     */
    private val service: GraylogHttpService by lazy {
        Retrofit.Builder()
            .client(OkHttpClient.Builder().build())
            .baseUrl(ContextProvider.applicationContext.getString(R.string.sc_graylog_url))
            .build()
            .create(GraylogHttpService::class.java)
    }

    /**
     * Held for the whole build-and-post of one entry, so a second entry waits until the first
     * request has finished.
     */
    private val loggingMutex = Mutex()

    override fun log(level: Int, tag: String?, message: String, t: Throwable?) {
        // Checked on the caller's thread at call time; entries logged while the flag is off are
        // dropped, not queued.
        if (!LorrilixSettings.sendCriticalLogsToGraylog) return
        // Log asynchronously, one entry at a time
        ProcessLifecycleOwner.get().lifecycleScope.launchSafely(Dispatchers.IO) {
            loggingMutex.withLock {
                val context = ContextProvider.applicationContext

                val fullMessage = getFullMessage(message, tag, t)

                val json = JSONObject(
                    mapOf(
                        "api_version" to "21.0",
                        "app_name" to context.packageName,
                        "app_version" to AppInfo.get(context).appVersion,
                        "client_type" to "SDK",
                        "connected_interface" to ConnectivityRepository.instance.connectionStatus.value.connectionInterface.let { connectionInterface ->
                            if (connectionInterface is ConnectionStatus.ConnectionInterface.WiFi)
                                "${connectionInterface.name}(ssid=${connectionInterface.ssid})"
                            else
                                connectionInterface.name
                        },
                        "connection_quality" to ConnectivityRepository.instance.connectionStatus.value.connectionQuality.name,
                        "customerid" to (UserProfileRepositoryProvider.repository.user.customerId ?: UNKNOWN),
                        "deviceid" to LorrilixSettings.serverUserId,
                        "device_manufacturer" to Build.MANUFACTURER,
                        "device_model" to Build.MODEL,
                        "full_message" to fullMessage.take(FULL_MESSAGE_CHARACTERS_LIMIT),
                        "level" to level.getGraylogLogLevel(),
                        "os_version" to Build.VERSION.SDK_INT,
                        "platform" to "Android",
                        "sdk_version" to LorrilixSettings.sdkVersion,
                        "message" to fullMessage.take(MESSAGE_CHARACTERS_LIMIT),
                        "shoppingSessionId" to (ShoppingSessionRepository.shoppingSessionId ?: UNKNOWN),
                        "source" to (APICallerProvider.getApiCaller().baseUrl.toHttpUrlOrNull()?.let {
                            "${it.scheme}://${it.host}"
                        } ?: UNKNOWN),
                        "storeId" to (SiteRepositoryProvider.getRepository().detectedSiteId ?: UNKNOWN),
                        "transactionId" to (PaymentRepositoryProvider.repository.transactionIdOrNull ?: UNKNOWN),
                        "installation_id" to UtilSettings(context).graylogInstallationId,
                        "occurrence_timestamp" to OffsetDateTime.now().toString(),
                        "version" to "1.1",
                    )
                ).toString()

                val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

                // A failed post is logged once under the tag "GraylogLogger" and is not retried;
                // the lock is still released afterwards.
                runSuspendCatching {
                    service.log(requestBody)
                }
                    .onFailure {
                        Timber.tag("GraylogLogger").e("Failed to log to Graylog $it")
                    }
            }
        }
    }

    /**
     * Joins the parts in order: a "tag: " prefix (skipped if the tag is blank), the trimmed
     * message, then the throwable. With tag "Cart", message " oops " and no throwable, the result
     * is "Cart: oops" followed by a newline.
     */
    private fun getFullMessage(message: String?, tag: String?, t: Throwable?): String {
        return buildString {
            if (!tag.isNullOrBlank()) append("$tag: ")
            message?.trim()?.let {
                append(it).appendLine()
            }
            // The fallback after ?: runs only when the stack trace is blank, because append
            // returns a non-null builder. In that case the exception's class name is used; with no
            // throwable, neither branch adds anything.
            t?.stackTraceToString()?.trim()?.takeIf { it.isNotBlank() }?.let {
                append(it).appendLine()
            } ?: t?.let {
                it::class.simpleName?.let { name -> append(name).appendLine() }
            }
        }
    }

    /**
     * Maps Android priorities onto syslog severities, which are lower for more severe events.
     * ERROR and any unrecognised priority fall to 3.
     */
    private fun Int.getGraylogLogLevel(): Int = when (this) {
        Log.VERBOSE -> 7
        Log.DEBUG -> 6
        Log.INFO -> 5
        Log.WARN -> 4
        Log.ASSERT -> 1
        else -> 3
    }

    /**
     * Posts each body to the "gelf" path relative to the base URL.
     */
    private interface GraylogHttpService {

        @Headers("Content-Type: application/json")
        @POST("gelf")
        suspend fun log(@Body body: RequestBody)
    }
}
