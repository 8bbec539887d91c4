/*
 * Singleton that keeps the terms-acceptance and analytics-consent state in the default shared
 * preferences and turns analytics tracking on or off to match. On first access, init registers the
 * tracker if consent was stored earlier. setAnalyticsConsentGiven writes the flag, then either
 * registers the tracker with opt-in or sets opt-out, and finally records the decision time. Dates
 * are epoch milliseconds with -1 meaning none, so termsAcceptanceDate can be compared directly
 * with lastTermsUpdateDate.
 */
package at.quaratro.rewe.privacy

import androidx.preference.PreferenceManager

import at.quaratro.rewe.R
import at.quaratro.rewe.ReweCheckoutApplication
import at.quaratro.rewe.tracking.ReweTrack
import at.quaratro.rewe.tracking.ReweTracker

import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.lorrilix.core.tracking.Track
import com.lorrilix.util.util.ContextProvider

import java.text.SimpleDateFormat
import java.util.Locale

object PrivacyRepository {

    private val sharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(ContextProvider.applicationContext)
    }

    /**
     * The cast throws if the application context is not that application class.
     */
    private val appContext: ReweCheckoutApplication
        get() = ContextProvider.applicationContext as ReweCheckoutApplication

    /**
     * Built lazily, and the one instance is shared by both tracking registries and by opt-out
     * calls.
     */
    private val tracker by lazy {
        ReweTracker(appContext, "billa-scan-go-app:")
    }

    private const val LAST_TERMS_UPDATE_DATE = "23/02/2022"

    val lastTermsUpdateDate: Long
        get() {
            // Parsed on every read with the default locale. The !! throws if parsing yields null.
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            return sdf.parse(LAST_TERMS_UPDATE_DATE)!!.time
        }

    /**
     * Returns -1 when terms were never accepted or the date was removed.
     */
    val termsAcceptanceDate: Long
        get() = sharedPreferences.getLong(appContext.getString(R.string.prefs_terms_acceptance_date_key), -1)

    fun updateTermsAcceptanceDate() {
        setTermsAcceptanceDate(System.currentTimeMillis())
    }

    fun removeTermsAcceptanceDate() {
        setTermsAcceptanceDate(-1)
    }

    val isAnalyticsConsentGiven: Boolean
        get() = sharedPreferences.getBoolean(appContext.getString(R.string.prefs_analytics_consent_key), false)

    fun setAnalyticsConsentGiven(value: Boolean) {
        with(sharedPreferences.edit()) {
            putBoolean(appContext.getString(R.string.prefs_analytics_consent_key), value)
            // apply writes asynchronously, but later reads through this preferences object already
            // see the new value.
            apply()
        }
        if (value) {
            setupTrack()
        } else {
            tracker.setPrivacyStatus(MobilePrivacyStatus.OPT_OUT)
        }
        // Recorded for both yes and no, so isAnalyticsConsentDecisionExist turns true after either
        // choice.
        analyticsDecisionDate = System.currentTimeMillis()
    }

    private var analyticsDecisionDate: Long
        get() = sharedPreferences.getLong(
            appContext.getString(R.string.prefs_analytics_consent_date_key),
            -1
        )
        set(value) {
            with(sharedPreferences.edit()) {
                putLong(appContext.getString(R.string.prefs_analytics_consent_date_key), value)
                apply()
            }
        }

    fun isAnalyticsConsentDecisionExist(): Boolean {
        return analyticsDecisionDate != -1L
    }

    /**
     * Kept only in memory, so it is false again after each process start.
     */
    var isAnalyticsConsentPreconditionChecked = false

    /**
     * Must come after the property declarations above, because object initializers run in order
     * and the lazy delegates have to exist before setupTrack uses them.
     */
    init {
        if (isAnalyticsConsentGiven) {
            setupTrack()
        }
    }

    private fun setupTrack() {
        Track.addTracker(tracker)
        ReweTrack.addTracker(tracker)
        tracker.setPrivacyStatus(MobilePrivacyStatus.OPT_IN)
    }

    /**
     * Shared by update and remove, which differ only in the value written.
     */
    private fun setTermsAcceptanceDate(value: Long) {
        with(sharedPreferences.edit()) {
            putLong(appContext.getString(R.string.prefs_terms_acceptance_date_key), value)
            apply()
        }
    }
}
