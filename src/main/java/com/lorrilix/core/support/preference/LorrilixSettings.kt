/*
 * Holds app-wide settings as static companion members, some persisted through PreferencesUtil
 * under string-resource keys with literal or resource defaults, others kept only in memory and
 * reset to their initial values on each process start. Persisted reads and writes go through one
 * lazily built PreferencesUtil on the application context from ContextProvider, and a few scanner
 * settings are forwarded to UtilSettings instead. The companion's initializer deletes obsolete
 * keys, so touching any member first forces the application context to be resolved. The deprecated
 * cartRestorationConfig is a converting view over the in-memory sessionRestorationConfig.
 */
package com.lorrilix.core.support.preference

import android.content.Context
import at.quaratro.common.R
import com.lorrilix.core.cart.CartItemInsertionPosition
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.cart.CartRestorationConfig
import com.lorrilix.core.cart.Hours
import com.lorrilix.core.cart.SessionRestorationConfig
import com.lorrilix.core.networking.network.StoreWifiConfig
import com.lorrilix.core.scanning.QRCodeParseMode
import com.lorrilix.core.shopping_list.ShoppingListMode
import com.lorrilix.core.site.Site
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil
import com.lorrilix.util.util.UtilSettings
import java.util.Locale
import java.util.UUID

class LorrilixSettings private constructor(context: Context) : PreferencesUtil(context) {

    companion object {

        @JvmStatic
        var emulatorTestSite: Site? = null

        /**
         * Persisted flag that reads false until something writes it.
         */
        @JvmStatic
        internal var expectTopHomeContent: Boolean
            get() = preferencesUtils.getBool(R.string.prefs_show_top_home_content_key, false)
            set(expectTopHomeContent) = preferencesUtils.putBool(R.string.prefs_show_top_home_content_key, expectTopHomeContent)

        /**
         * The stored value wins; the device locale only supplies the default when nothing is
         * stored.
         */
        @JvmStatic
        var languageHeaderValue: String
            get() {
                // Builds a language tag from the default locale, e.g. language "en" with country
                // "US" gives "en-US", while an empty country leaves just "en".
                var language = Locale.getDefault().language
                val country = Locale.getDefault().country

                if (country.isNotEmpty()) {
                    language += "-$country"
                }
                // The elvis fallback covers a null from getString, so the getter always returns a
                // non-null string.
                return preferencesUtils.getString(R.string.prefs_language_header_value_key, language) ?: language
            }
            set(value) {
                preferencesUtils.putString(R.string.prefs_language_header_value_key, value)
            }

        /**
         * Read-only here with a default of 0 when no download time has been stored.
         */
        @JvmStatic
        val lastFallbackProductCsvDownloadTS: Long
            get() = preferencesUtils.getLong(R.string.prefs_last_fallback_product_csv_download_key, 0)

        @JvmStatic
        val lastFallbackProductImageDownloadTS: Long
            get() = preferencesUtils.getLong(R.string.prefs_last_fallback_product_image_download_key, 0)

        //region GPS Site Detection
        @JvmStatic
        var exitSiteTimeoutForGpsSiteDetectionInMinutes: Int
            get() = preferencesUtils.getInt(R.string.prefs_gps_site_detection_exit_site_timeout_minutes_key, 120)
            set(minutes) = preferencesUtils.putInt(R.string.prefs_gps_site_detection_exit_site_timeout_minutes_key, minutes)


        /**
         * Defaults to 100 meters when unset.
         */
        @JvmStatic
        var maxSiteDistanceForGpsSiteDetectionInMeters: Int
            get() = preferencesUtils.getInt(R.string.prefs_gps_site_detection_max_site_distance_meters_key, 100)
            set(meters) = preferencesUtils.putInt(R.string.prefs_gps_site_detection_max_site_distance_meters_key, meters)
        //endregion

        //region scanner / app site detection
        @Deprecated("Use SiteRepository.exitStoreTimeoutForScannerStoreDetection instead")
        @JvmStatic
        var exitSiteTimeoutForScannerStoreDetectionInMinutes: Int
            get() = preferencesUtils.getInt(R.string.prefs_scanner_site_detection_exit_site_timeout_minutes_key, 120)
            set(minutes) = preferencesUtils.putInt(R.string.prefs_scanner_site_detection_exit_site_timeout_minutes_key, minutes)
        //endregion

        //region cart restoration
        var sessionRestorationConfig: SessionRestorationConfig = SessionRestorationConfig(
            true,
            Hours(2),
            SessionRestorationConfig.Mode.AUTOMATIC,
            SessionRestorationConfig.RestorationExtent.SITE_AND_CART
        )

        /**
         * Reads and writes go to the in-memory sessionRestorationConfig, so nothing here is
         * persisted and the two properties always describe the same state.
         */
        @JvmStatic
        @Deprecated(
            "Use LorrilixSettings.sessionRestorationConfig instead to restore the whole session including " +
                    "site detection state.",
            ReplaceWith("sessionRestorationConfig")
        )
        /**
         * The round trip is lossy: reading drops the restoration extent, and writing always forces
         * it to CART_ONLY.
         */
        var cartRestorationConfig: CartRestorationConfig
            get() = sessionRestorationConfig.run {
                // Maps the session fields onto the older cart type, renaming cartAgeLimit to the
                // cart config's age limit and converting the mode.
                CartRestorationConfig(requiresConfirmation, cartAgeLimit, mode.toCartRestorationMode())
            }
            set(value) {
                // Setting the old config replaces the whole session config, so a previous
                // SITE_AND_CART extent becomes CART_ONLY after any write here.
                sessionRestorationConfig = SessionRestorationConfig(
                    value.requiresConfirmation,
                    value.ageLimit,
                    value.mode.toSessionRestorationMode(),
                    SessionRestorationConfig.RestorationExtent.CART_ONLY
                )
            }

        //endregion

        @JvmStatic
        var persistedCartTimestamp: Long?
            get() = preferencesUtils.getLong(R.string.prefs_persisted_cart_timestamp_key, null)
            set(value) {
                // Timestamp and site id are stored under separate keys, so each one is written and
                // cleared independently.
                preferencesUtils.putLong(R.string.prefs_persisted_cart_timestamp_key, value)
            }

        @JvmStatic
        var persistedCartSiteId: String?
            get() = preferencesUtils.getString(R.string.prefs_persisted_cart_site_id_key, null)
            set(value) {
                preferencesUtils.putString(R.string.prefs_persisted_cart_site_id_key, value)
            }

        /**
         * Reads "0.0.0" when no launch version has been stored yet, for example on a first launch.
         */
        @JvmStatic
        var sdkVersionOfLastApplicationLaunch: String
            get() = preferencesUtils.getString(R.string.prefs_version_number_key, "0.0.0") ?: "0.0.0"
            set(value) {
                preferencesUtils.putString(R.string.prefs_version_number_key, value)
            }

        /**
         * Constant returned on every read; nothing stores or overrides it.
         */
        @JvmStatic
        val sdkVersion: String
            get() = "2.8.1-internal1"

        @JvmStatic
        val serverUserId: String
            get() {
                // The id is created lazily: a missing or empty stored value gets a fresh random
                // UUID, which is written back so later reads return the same id.
                var id = preferencesUtils.getString(R.string.prefs_server_user_id_key, "")
                if (id == null || id.isEmpty()) {
                    id = UUID.randomUUID().toString()
                    preferencesUtils.putString(R.string.prefs_server_user_id_key, id)
                }
                return id
            }

        /**
         * True whenever the server-address key holds any stored value, independent of what
         * serverUrl's fallback resource contains.
         */
        @JvmStatic
        val shouldUseCustomServerURL: Boolean
            get() = preferencesUtils.getString(R.string.prefs_server_address_key, null) != null

        /**
         * Falls back to the string resource both inside PreferencesUtil and again through the
         * elvis on a null result.
         */
        @JvmStatic
        val serverUrl: String
            get() = preferencesUtils.getStringWithFallbackResId(R.string.prefs_server_address_key,
                    R.string.prefs_server_address_value) ?: context.getString(R.string.prefs_server_address_value)

        /**
         * Default comes from a bool resource, so builds can differ in this flag without any stored
         * value.
         */
        @JvmStatic
        val realPaymentAllowed: Boolean
            get() = preferencesUtils.getBoolWithFallbackResId(R.string.prefs_allowed_real_payment_key, R.bool.prefs_allowed_real_payment_value)

        @JvmStatic
        val isMockCreditCardFormEnabled: Boolean
            get() = preferencesUtils.getBoolWithFallbackResId(R.string.prefs_native_credit_card_form_key, R.bool.prefs_native_credit_card_form_value)

        /* -- PAYMENT -- */
        @JvmStatic
        var currencySymbol: String
            get() = preferencesUtils.getStringWithFallbackResId(R.string.prefs_currency_symbol_key, R.string.sc_currency_symbol) ?: context.getString(R.string.sc_currency_symbol)
            set(value) {
                // Only this setter writes the key; until then the currency resource supplies the
                // symbol.
                preferencesUtils.putString(R.string.prefs_currency_symbol_key, value)
            }

        /**
         * The setter stores an empty string for a null site id rather than removing the key.
         */
        @JvmStatic
        var preferredSiteWhenMockingDefaultSiteDetection: String?
            get() = preferencesUtils.getStringWithFallbackResId(R.string.prefs_site_preferred_key, R.string.prefs_site_preferred_value)
            set(siteId) = preferencesUtils.putString(R.string.prefs_site_preferred_key, siteId ?: "")

        /**
         * Default comes from an integer resource until a value is stored.
         */
        @JvmStatic
        var quickCountFrequency: Int
            get() = preferencesUtils.getIntWithFallbackResId(R.string.prefs_quick_count_frequency_key, R.integer.prefs_quick_count_frequency_value)
            set(intervalNumber) = preferencesUtils.putInt(R.string.prefs_quick_count_frequency_key, intervalNumber)

        @JvmStatic
        var usePACPaymentMethodOnly: Boolean
            get() = preferencesUtils.getBoolWithFallbackResId(R.string.prefs_use_pac_payment_method_only_key, R.bool.prefs_use_pac_payment_method_only_value)
            set(value) = preferencesUtils.putBool(R.string.prefs_use_pac_payment_method_only_key, value)

        /**
         * Persisted flag that reads false until set.
         */
        @JvmStatic
        var sendEmailAfterPayment: Boolean
            get() = preferencesUtils.getBool(R.string.prefs_send_email_after_payment_key, false)
            set(sendEmail) = preferencesUtils.putBool(R.string.prefs_send_email_after_payment_key, sendEmail)

        /* -- UTILS -- */
        @JvmStatic
        var scanTimeoutInSeconds: Int
            get() = UtilSettings.scanTimeoutInSeconds
            set(timeoutInSeconds) {
                // Forwards to UtilSettings' static property, so the value never touches this
                // class's preference store.
                UtilSettings.scanTimeoutInSeconds = timeoutInSeconds
            }

        /* -- PAYMENT -- */
        @JvmStatic
        internal var primaryPaymentOption: String
            get() = preferencesUtils.getString(R.string.prefs_primary_payment_option_key, "") ?: ""
            set(value) = preferencesUtils.putString(R.string.prefs_primary_payment_option_key, value)

        /**
         * Each get and set builds a fresh UtilSettings on the application context, so the value
         * lives in that class's storage, not here.
         */
        @JvmStatic
        var allowManualEanInput: Boolean
            get() = UtilSettings(context).allowManualEanInput
            set(allowManualEanInput) {
                UtilSettings(context).allowManualEanInput = allowManualEanInput
            }

        @JvmStatic
        var showNoBarcodeSearchButton: Boolean
            get() = UtilSettings(context).showNoBarcodeSearchButton
            set(showNoBarcodeSearchButton) {
                UtilSettings(context).showNoBarcodeSearchButton = showNoBarcodeSearchButton
            }

        @JvmStatic
        var isScannerBeepEnabled: Boolean
            get() = UtilSettings(context).isScannerBeepEnabled
            set(enableBeep) {
                UtilSettings(context).isScannerBeepEnabled = enableBeep
            }

        /**
         * Default comes from a bool resource until a value is stored.
         */
        @JvmStatic
        var useQRCodeInReceiptCard: Boolean
            get() = preferencesUtils.getBoolWithFallbackResId(R.string.prefs_use_qr_code_in_receipt_card_key, R.bool.prefs_use_qr_code_in_receipt_card_value)
            set(value) = preferencesUtils.putBool(R.string.prefs_use_qr_code_in_receipt_card_key, value)


        @JvmStatic
        var userFeedbackAllowed: Boolean
            get() = preferencesUtils.getBoolWithFallbackResId(R.string.prefs_allow_user_feedback_key, R.bool.sc_prefs_allow_user_feedback_value)
            set(value) = preferencesUtils.putBool(R.string.prefs_allow_user_feedback_key, value)

        /**
         * Reads an empty string when nothing is stored, never null.
         */
        @JvmStatic
        var receiptPdfUris: String
            get() = preferencesUtils.getString(R.string.prefs_receipt_uris_key, "") ?: ""
            set(value) = preferencesUtils.putString(R.string.prefs_receipt_uris_key, value)

        /**
         * The getter is renamed for the JVM because its default name would clash with the
         * isShoppingListEnabled() function below; the value is derived from the in-memory
         * shoppingListMode and is not stored.
         */
        @JvmStatic
        @get:JvmName("shoppingListEnabled")
        val isShoppingListEnabled: Boolean
            get() = shoppingListMode.isShoppingListActive()

        @JvmStatic
        var recentlyAddedProductsToCart: String?
            get() = preferencesUtils.getString(R.string.prefs_recently_added_products_to_cart_key, null)
            set(recentlyAddedProductsToCartJson) {
                // A null or empty value removes the key, so the getter then returns null instead
                // of an empty string.
                if (recentlyAddedProductsToCartJson == null || recentlyAddedProductsToCartJson.isEmpty()) {
                    preferencesUtils.remove(R.string.prefs_recently_added_products_to_cart_key)
                } else {
                    preferencesUtils.putString(R.string.prefs_recently_added_products_to_cart_key, recentlyAddedProductsToCartJson)
                }
            }

        /**
         * Same effect as assigning null to recentlyAddedProductsToCart.
         */
        @JvmStatic
        fun clearRecentlyAddedProductsToCart() {
            preferencesUtils.remove(R.string.prefs_recently_added_products_to_cart_key)
        }

        /**
         * Default comes from an integer resource until a value is stored.
         */
        @JvmStatic
        var waitForExitGateTimeoutInSeconds: Int
            get() = preferencesUtils.getIntWithFallbackResId(R.string.prefs_wait_for_exit_gate_timeout_key, R.integer.prefs_wait_for_exit_gate_timeout_value)
            set(value) = preferencesUtils.putInt(R.string.prefs_wait_for_exit_gate_timeout_key, value)

        /**
         * Defaults to 50 seconds when unset.
         */
        @JvmStatic
        var siteDetectionTimeoutInSeconds: Int
            get() = preferencesUtils.getInt(R.string.prefs_site_detection_timeout_seconds_key, 50)
            set(value) = preferencesUtils.putInt(R.string.prefs_site_detection_timeout_seconds_key, value)

        @JvmStatic
        val positiveUserFeedbackShowsTextPrompt: Boolean
            get() = preferencesUtils.getBoolWithFallbackResId(R.string.prefs_positive_user_rating_shows_text_prompt_key, R.bool.sc_prefs_positive_user_rating_shows_text_prompt)

        /**
         * In-memory only; null until something sets it.
         */
        @JvmStatic
        var maximumUserFeedbackTextLength: Int? = null

        /**
         * Stored as a Long but defaulted from an integer resource through
         * getLongWithFallbackResId.
         */
        @JvmStatic
        var cartReevaluationDebounceDelayMs: Long
            get() = preferencesUtils.getLongWithFallbackResId(R.string.prefs_cart_reevaluation_debounce_delay_ms_key, R.integer.prefs_cart_reevaluation_debounce_delay_ms_value)
            set(value) {
                preferencesUtils.putLong(R.string.prefs_cart_reevaluation_debounce_delay_ms_key, value)
            }

        /**
         * In-memory, module-internal setting that starts as AS_EAN.
         */
        internal var qrCodeParseMode: QRCodeParseMode = QRCodeParseMode.AS_EAN

        /**
         * Starts as every ScannedCodeType except DATAMATRIX, keeping the enum's declaration order
         * because toMutableSet builds an ordered set.
         */
        @JvmStatic
        var allowedScannedCodeTypes: Array<ScannedCodeType>
            = ScannedCodeType.values().toMutableSet().minus(ScannedCodeType.DATAMATRIX).toTypedArray()

        /**
         * This flag and the in-memory flags below start false on every process start, because
         * nothing here persists them.
         */
        @JvmStatic
        var mockDefaultSiteDetection = false

        @JvmStatic
        var neverExitCheckedInStore: Boolean = false

        @JvmStatic
        var enableQRCodeSiteDetection: Boolean = false

        /**
         * In-memory and starts as AUTOMATIC.
         */
        @JvmStatic
        var cartEvaluationStrategy: CartRepository.CartEvaluationStrategy
            = CartRepository.CartEvaluationStrategy.AUTOMATIC

        @JvmStatic
        var sendCriticalLogsToGraylog = false

        @JvmStatic
        var allowInstaPay: Boolean = false

        /**
         * Starts with an empty SSID and prompting enabled; in-memory only.
         */
        @JvmStatic
        var storeWifiConfig: StoreWifiConfig = StoreWifiConfig(
            ssid = "",
            promptToJoinOnBadNetworkConditions = true,
        )

        /**
         * New cart items go to the bottom by default and are not moved when scanned again.
         */
        @JvmStatic
        var cartItemInsertionPosition: CartItemInsertionPosition
                = CartItemInsertionPosition.Bottom( repositionOnScan = false)

        /**
         * In-memory; the initial local mode allows editing the list from the scanner, and
         * isShoppingListEnabled is derived from whichever mode is set.
         */
        @JvmStatic
        var shoppingListMode: ShoppingListMode
            = ShoppingListMode.Local(enableEditingShoppingListInScanner = true)

        /**
         * Fixed list of unit strings that cannot be reassigned.
         */
        @JvmStatic
        val unitsForShoppingListItemQuantity: Array<String>
                = arrayOf("l", "ml", "gr", "g", "kg", "dg", "lbs", "lb", "oz", "cups", "cup")

        /**
         * Fixed list of preset quantities that cannot be reassigned.
         */
        @JvmStatic
        val quantitiesForShoppingListItem: Array<String>
                = arrayOf("2", "3", "250g", "500g", "1l")

        // Function form of the setting above, for callers that use its accessor name.
        @JvmStatic
        fun isShoppingListEnabled(): Boolean = isShoppingListEnabled

        /**
         * Resolved on first use from ContextProvider, so the application context must already be
         * available when a preference-backed member or the initializer first runs.
         */
        private val context by lazy { ContextProvider.getApplicationContext() }

        /**
         * Built once on first use and shared by every persisted property here.
         */
        private val preferencesUtils: PreferencesUtil by lazy { PreferencesUtil.of(context) }

        /**
         * Removes obsolete preference entries.
         */
        init {
            // The initializer runs when the companion is initialized and calls into
            // preferencesUtils, so it has to stay below the lazy declarations above; otherwise
            // their delegates would not yet exist when it runs.
            preferencesUtils.remove(R.string.prefs_expected_wifi_ssid_key)
            preferencesUtils.remove(R.string.prefs_last_fallback_download_key)
        }
    }
}
