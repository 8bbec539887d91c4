package com.lorrilix.core

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Environment

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import at.quaratro.common.R

import com.jakewharton.threetenabp.AndroidThreeTen
import com.lorrilix.core.cart.AddToCartAnimationProvider
import com.lorrilix.core.cart.CartActivity
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.cart.DefaultAddToCartAnimator
import com.lorrilix.core.coupon.CouponActivity
import com.lorrilix.core.db.AppDatabaseProvider
import com.lorrilix.core.db.AppDatabaseUtils
import com.lorrilix.core.debug.settings.SettingsActivity
import com.lorrilix.core.feature_flags.BackendFeatures
import com.lorrilix.core.image.LorrilixImageProviderImpl
import com.lorrilix.core.logging.LorrilixSdkGraylogLogger
import com.lorrilix.core.more.MoreActivity
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.network.ConnectionStatus
import com.lorrilix.core.networking.network.ConnectivityRepository
import com.lorrilix.core.payment.PaymentRepository
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.payment.methods.PaymentMethodsActivity
import com.lorrilix.core.product.ProductRepositoryProvider
import com.lorrilix.core.receipts.ReceiptListActivity
import com.lorrilix.core.shopping_list.ShoppingListActivity
import com.lorrilix.core.site.SiteActivity
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.links.DeepLinkResolver
import com.lorrilix.core.support.migration.VersionMigratorProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.preference.getDebugCartEvaluationStrategy
import com.lorrilix.core.support.preference.getLastAppVersionCheckDate
import com.lorrilix.core.support.preference.setLastAppVersionCheckDate
import com.lorrilix.core.tracking.LorrilixBackendTracker
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.tutorial.TutorialCoordinator
import com.lorrilix.core.user.feedback.UserFeedbackRepository
import com.lorrilix.core.version.VersionRepository
import com.lorrilix.core.version.VersionRepositoryProvider
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.logging.GraylogLoggerProvider
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.util.AppInfo
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.CurrentActivityContextCallbacks

import java.io.File
import java.util.Date

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.scan

import kotlin.time.DurationUnit
import kotlin.time.toDuration

class LorrilixCoreSetup {

    companion object {

        private var registeredPaymentDeepLinkConfiguration: PaymentRepository.PaymentDeepLinkConfiguration? = null
        private lateinit var serverUrl: String

        // Loads the products and checks the app version once, after setup has finished.
        private val setupFinishedObserver = object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                ProductRepositoryProvider.getRepository().load()

                doVersionCheck {}

                // The observer detaches itself, so the product load and version check run once per
                // process even if the flag is set again.
                isFinished().removeObserver(this)
            }
        }

        private val isSetupFinished = MutableLiveData(false)

        @JvmStatic
        fun doSetup(applicationContext: Context, serverUrl: String, customizations: () -> Unit) {
            doSetup(applicationContext, serverUrl)
            // Customizations run after the core registrations and before onSetupFinished, so
            // anything they replace (API caller, animator, repositories) is already in place when
            // onSetupFinished reads the providers.
            customizations()

            onSetupFinished(applicationContext)
        }

        @JvmStatic
        private fun doSetup(applicationContext: Context, serverUrl: String) {
            ContextProvider.applicationContext = applicationContext

            // Registering activity lifecycle callbacks needs an Application. The context is
            // already stored in ContextProvider when this check throws.
            if (applicationContext !is Application) throw IllegalArgumentException("`applicationContext` argument is required to be an Application child to do proper initialization of SDK components.")

            applicationContext.registerActivityLifecycleCallbacks(CurrentActivityContextCallbacks())

            // Set here and read by onSetupFinished, which must therefore run after this method.
            this.serverUrl = formatServerUrl(serverUrl)

            AndroidThreeTen.init(applicationContext)

            AppDatabaseProvider.init(applicationContext)
            // Deletes legacy database files after the current database is initialised. A missing
            // file only makes delete return false, and any exception is logged and swallowed so
            // setup continues.
            removeGreenDaoFilesIfNecessary(applicationContext)

            VersionMigratorProvider.getVersionMigrator().runMigrations(applicationContext)

            IntentProvider.setIntent(IntentProvider.Type.CART, Intent(applicationContext, CartActivity::class.java))
            IntentProvider.setIntent(IntentProvider.Type.MORE, Intent(applicationContext, MoreActivity::class.java))
            IntentProvider.setIntent(IntentProvider.Type.PAYMENT_METHODS, Intent(applicationContext, PaymentMethodsActivity::class.java))
            IntentProvider.setIntent(IntentProvider.Type.RECEIPT_LIST, Intent(applicationContext, ReceiptListActivity::class.java))
            IntentProvider.setIntent(IntentProvider.Type.SITE, Intent(applicationContext, SiteActivity::class.java))
            IntentProvider.setIntent(IntentProvider.Type.COUPON, Intent(applicationContext, CouponActivity::class.java))
            IntentProvider.setIntent(IntentProvider.Type.SETTINGS, Intent(applicationContext, SettingsActivity::class.java))
            IntentProvider.setIntent(IntentProvider.Type.SHOPPING_LIST, Intent(applicationContext, ShoppingListActivity::class.java))

            DeepLinkResolver.setIntent(applicationContext.getString(R.string.sc_deep_link_payment_methods), Intent(applicationContext, PaymentMethodsActivity::class.java))
            DeepLinkResolver.setIntent(applicationContext.getString(R.string.sc_deep_link_receipts), Intent(applicationContext, ReceiptListActivity::class.java))

            LorrilixImageProvider.setInstance(LorrilixImageProviderImpl)

            // Tutorials are reset whenever test data access is allowed.
            if (applicationContext.resources.getBoolean(R.bool.sc_prefs_allow_test_data_access)) {
                TutorialCoordinator.instance.resetAllTutorials()
            }

            Track.addTracker(LorrilixBackendTracker())
        }

        @JvmStatic
        private fun onSetupFinished(context: Context) {
            // Only the first completed setup runs this part. A second doSetup call still re-runs
            // the core registrations and customizations but skips everything below.
            if (isSetupFinished.value == true) return

            val apiCaller = APICallerProvider.getApiCaller()
            apiCaller.resetBaseUrl(serverUrl)
            GraylogLoggerProvider.graylogLogger = LorrilixSdkGraylogLogger

            // This runs after the default reset on purpose: a custom server URL from the settings
            // must win over the URL passed to doSetup.
            if (LorrilixSettings.shouldUseCustomServerURL) {
                APICallerProvider.getApiCaller().resetBaseUrl(LorrilixSettings.serverUrl)
            }

            // The flag is set before setupFinishedObserver is attached further down. LiveData then
            // hands the current true value to that observer once the process lifecycle is started,
            // instead of waiting for a later change.
            isSetupFinished.value = true

            Track.state(TrackingEvent.State.AppOpen)

            val addToCartAnimator = AddToCartAnimationProvider.animator
            (addToCartAnimator as? DefaultAddToCartAnimator)?.fillInitialViewPool(context)

            // Set the payment deep link configuration, if already specified.
            registeredPaymentDeepLinkConfiguration?.let {
                PaymentRepositoryProvider.repository.paymentDeepLinkConfiguration = it
            }

            UserFeedbackRepository.onCreate()

            // Tracks foreground and background changes of the app.
            ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
            // Removing first keeps the observer registered at most once on the process lifecycle.
            ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)

            logConnectionStatus()

            // After setup is finished completely, perform version check.
            isFinished().observe(ProcessLifecycleOwner.get(), setupFinishedObserver)

            // A debug cart evaluation strategy from the settings, when present, overrides the
            // configured one.
            LorrilixSettings.getDebugCartEvaluationStrategy()?.let {
                LorrilixSettings.cartEvaluationStrategy = it
            }
        }

        private val appLifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
            private val TAG = "AppLifecycle"

            override fun onStart(owner: LifecycleOwner) {
                // Foreground changes are only tracked while a shopping session id is present.
                if (!ShoppingSessionRepository.shoppingSessionId.isNullOrBlank()) {
                    Track.state(TrackingEvent.State.AppForeground)
                    LorrilixLogger.i(TAG, "App entered foreground state", sendToGraylog = true)
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                if (!ShoppingSessionRepository.shoppingSessionId.isNullOrBlank()) {
                    Track.state(TrackingEvent.State.AppBackground)
                    LorrilixLogger.i(TAG, "App entered background state", sendToGraylog = true)
                }
            }
        }

        @JvmStatic
        fun isFinished(): LiveData<Boolean> {
            return isSetupFinished
        }

        @JvmStatic
        fun formatServerUrl(inputUrl: String): String {
            var url = inputUrl
            if (!url.endsWith("/")) {
                url += "/"
            }
            // The check matches the path anywhere in the string. "host" becomes
            // "host/chronosear/rest/", while "host/chronosear/rest" only gets the trailing slash.
            if (!url.contains("chronosear/rest")) {
                url += "chronosear/rest/"
            }

            return url
        }

        @JvmStatic
        fun resetBaseUrlAndClearAllCaches(newBaseUrl: String, forceClearCaches: Boolean = false) {
            val formattedBaseUrl = formatServerUrl(newBaseUrl)
            // Nothing is cleared when the formatted URL equals the current one, unless
            // forceClearCaches is set.
            if (formattedBaseUrl == APICallerProvider.getApiCaller().baseUrlWithoutVersionSuffix && !forceClearCaches) {
                return
            }

            // The new base URL is set before the repositories are reset, so the site detection
            // triggered below targets the new server.
            APICallerProvider.getApiCaller().resetBaseUrl(formattedBaseUrl)

            SiteRepositoryProvider.getRepository().discardPersistedSession()
            SiteRepositoryProvider.getRepository().resetSiteDetectionState()
            SiteRepositoryProvider.getRepository().transitionIfPossible(SiteDetectionState.ReadyForSiteDetection, forceTransition = false)

            ProductRepositoryProvider.getRepository().clearCache()
            CartRepositoryProvider.repository.discardShoppingSession()
            PaymentRepositoryProvider.repository.clearCache()
            AppDatabaseUtils.clearAllTables()

            BackendFeatures.resetBackendFeatures()
        }

        @JvmStatic
        fun registerPaymentReturnDeepLink(scheme: String, host: String) {
            val registeredScheme = ContextProvider.getContext().getString(R.string.sc_payment_return_deep_link_scheme)
            val registeredHost = ContextProvider.getContext().getString(R.string.sc_payment_return_deep_link_host)

            // Throws IllegalStateException when either value differs from the string resources, so
            // the resources and this call must be kept in sync.
            check(!(registeredScheme != scheme || registeredHost != host)) {
                "The string resources 'sc_payment_return_deep_link_scheme' and 'sc_payment_return_deep_link_host' must be overridden to match the provided scheme ('$scheme') and host ('$host').\n" +
                    "Currently, 'sc_payment_return_deep_link_scheme' is set to '$registeredScheme' and 'sc_payment_return_deep_link_host' is set to '$registeredHost'. Please ensure these values are correctly configured in your resources."
            }

            // The configuration is stored so onSetupFinished can apply it when this is called
            // before setup. After setup it is applied right away.
            registeredPaymentDeepLinkConfiguration = PaymentRepository.PaymentDeepLinkConfiguration(scheme, host)

            if (isFinished().value == true) {
                registeredPaymentDeepLinkConfiguration?.let {
                    PaymentRepositoryProvider.repository.paymentDeepLinkConfiguration = it
                }
            }
        }

        private fun removeGreenDaoFilesIfNecessary(context: Context) {
            try {
                // Environment.getDataDirectory() is "/data", so each path resolves to
                // "/data/data/<package>/databases/<name>".
                val rootDirectory = Environment.getDataDirectory()
                val databaseFileNames = listOf(
                    "/data/${context.packageName}/databases/shopmap_db_fallback",
                    "/data/${context.packageName}/databases/shopmap_db_fallback-journal",
                    "/data/${context.packageName}/databases/shopmap_db",
                    "/data/${context.packageName}/databases/shopmap_db-journal",
                )

                databaseFileNames.forEach {
                    File(rootDirectory, it).delete()
                }
            } catch (e: Exception) {
                LorrilixLogger.e(throwable = e)
            }
        }

        internal fun doVersionCheck(callback: VersionRepository.AppVersionCallback) {
            val appName = ContextProvider.getContext().getString(R.string.app_name)
            val info = AppInfo.get(ContextProvider.getContext())

            val currentDate = Date()
            val lastCheckDate = LorrilixSettings.getLastAppVersionCheckDate()
            // Example: a last check 8 days ago gives 8 days, which is at least 7, so the check
            // runs. A last check 3 days ago skips it, unless the feature flags are not loaded.
            val sinceLastCheck = (currentDate.time - lastCheckDate.time).toDuration(DurationUnit.MILLISECONDS)

            // Checks at most every 7 days, unless the backend feature flags are not loaded yet.
            if (sinceLastCheck >= 7.toDuration(DurationUnit.DAYS) || !BackendFeatures.areBackendFeaturesFlagsLoaded()) {
                // The date is stored before the request is sent, so a failed request still counts
                // as a check.
                LorrilixSettings.setLastAppVersionCheckDate(currentDate)

                VersionRepositoryProvider.getRepository().checkAppVersion(
                    appName,
                    info.buildNumber,
                    info.osVersion,
                    info.platform,
                    info.appVersion,
                    callback
                )
            }
        }

        private fun logConnectionStatus() {
            data class ConnectionStatusChange(
                val previous: ConnectionStatus?,
                val current: ConnectionStatus
            )

            // scan starts with null and turns each status into a pair with the previous one.
            // Statuses A then B emit null, (null, A), (A, B). The second filterNotNull drops the
            // seed.
            ProcessLifecycleOwner.get().lifecycleScope.launchWhenCreated {
                ConnectivityRepository.getInstance().connectionStatus
                    .filterNotNull()
                    .scan<ConnectionStatus, ConnectionStatusChange?>(null) { accumulator: ConnectionStatusChange?, value: ConnectionStatus ->
                        ConnectionStatusChange(accumulator?.current, value)
                    }
                    .filterNotNull()
                    .collectLatest { statusChange ->
                        if (!ShoppingSessionRepository.shoppingSessionId.isNullOrBlank()) {
                            LorrilixLogger.i(
                                tag = "NetworkConnectionStatus",
                                message = buildString {
                                    append("Connection status: ")

                                    // Only the first status after collection starts has no
                                    // previous value, so it is logged plainly rather than as a
                                    // change.
                                    if (statusChange.previous == null) {
                                        append(statusChange.current)
                                    } else {
                                        append("changed from ${statusChange.previous} to ${statusChange.current}")
                                    }
                                },
                                sendToGraylog = true
                            )
                        }
                    }
            }
        }
    }
}
