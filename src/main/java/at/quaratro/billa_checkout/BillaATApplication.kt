/*
 * Sets up the app when the process starts. It registers an emulator test site and forces both the
 * stored server address and the active environment to production. It sends error-level Timber logs
 * to Firebase Crashlytics. It also puts this app's activities, fragment and layout factories,
 * stylesheet, images and price-display rules into the core library's global providers. The work in
 * onCreate happens before the base class's onCreate runs, while doSetup first calls the base setup
 * and then replaces these provider values.
 */
package at.quaratro.billa_checkout

import android.content.Intent
import android.util.Log

import at.quaratro.billa_checkout.cart.BillaATCartActivity
import at.quaratro.billa_checkout.home.BillaATHomeFragmentFactory
import at.quaratro.billa_checkout.home.BillaAtHomeContentFactory
import at.quaratro.billa_checkout.joe.rabattsammler.RabattSammlerCouponActivity
import at.quaratro.billa_checkout.login.BillaATLoginFragmentFactory
import at.quaratro.billa_checkout.onboarding.tutorial.BillaATTutorialLoginFragmentFactory
import at.quaratro.billa_checkout.payment.success.BillaATEarnedLoyaltyPointsFactory
import at.quaratro.billa_checkout.standalone.BillaAtStandaloneScanAndGoActivity
import at.quaratro.billa_checkout.style.BillaATStylesheet
import at.quaratro.billa_checkout.user.BillaATUserProfileActivity
import at.quaratro.billa_checkout.user.more.BillATMoreActivity
import at.quaratro.rewe.ReweCheckoutApplication
import at.quaratro.rewe.cart.ReweCartItemLayoutFactory
import at.quaratro.rewe.debug.environment.Environment
import at.quaratro.rewe.onboarding.login.ReweLoginFragmentProvider
import at.quaratro.rewe.onboarding.tutorial.ReweTutorialLoginFragmentProvider
import at.quaratro.rewe.overlay.ReweScanOverlayAddToCartLayoutFactory
import at.quaratro.rewe.search.ReweAddToCartSearchItemLayoutFactory

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.cart.CartItemLayoutFactoryProvider
import com.lorrilix.core.home.HomeContentFactoryProvider
import com.lorrilix.core.home.HomeFragmentFactoryProvider
import com.lorrilix.core.networking.network.StoreWifiConfig
import com.lorrilix.core.overlay.ScanOverlayAddToCartLayoutFactoryProvider
import com.lorrilix.core.payment.success.EarnedLoyaltyPointsProvider
import com.lorrilix.core.search.AddToCartSearchItemLayoutFactoryProvider
import com.lorrilix.core.site.Site
import com.lorrilix.core.site.SitePinResource
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.util.PreferencesUtil

import timber.log.Timber

class BillaATApplication : ReweCheckoutApplication() {

    /**
     * The emulator site is stored and the server address is reset before delegating to the base
     * class. Anything the base onCreate reads from that preference therefore already sees the
     * production URL.
     */
    override fun onCreate() {
        // Test site handed to LorrilixSettings for emulator runs. Self-checkout is on, navigation
        // is off, there are no beacons, and the cart limit of 10 is active.
        val emulatorSite = Site().apply {
            id = "06b22821-edba-4ed4-9b65-4868fa53cfd4"
            address = "Simulated site address"
            name = "dev0rewe Site"
            isSelfCheckoutEnabled = true
            isNavigationEnabled = false
            beacons = ArrayList()
            isCartLimitActive = true
            cartLimit = 10
        }
        LorrilixSettings.emulatorTestSite = emulatorSite

        // Always switch back to PRODUCTION at start up.
        val defaultUrl = getString(Environment.PRODUCTION.getUrl())
        // Reading with a null default means a missing preference also differs from defaultUrl, so
        // it gets written. A stored value that already equals the production URL skips the write.
        val url = PreferencesUtil.of(applicationContext).getString(R.string.prefs_server_address_key, null)
        if (defaultUrl != url) {
            PreferencesUtil.of(applicationContext).putString(R.string.prefs_server_address_key, applicationContext.getString(Environment.PRODUCTION.getUrl()))
        }
        super.onCreate()
    }

    /**
     * This override has an empty body, so no tracker is registered here.
     */
    override fun registerTracker() {

    }

    override fun doSetup() {
        super.doSetup()

        // Whatever environment was active before, setup continues against production.
        if (!Environment.isProduction()) {
            Environment.setEnvironment(Environment.PRODUCTION)
        }

        // enable Crashlytics and set Timber tree
        Timber.plant(CrashlyticsTree())
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // Registers the intents that the core library's IntentProvider holds for the cart, user
        // profile, more and coupon screen types.
        IntentProvider.setIntent(IntentProvider.Type.CART, Intent(this, BillaATCartActivity::class.java))
        IntentProvider.setIntent(IntentProvider.Type.USER_PROFILE, Intent(this, BillaATUserProfileActivity::class.java))
        IntentProvider.setIntent(IntentProvider.Type.MORE, Intent(this, BillATMoreActivity::class.java))
        // This intent is built from applicationContext while the others use this. Inside the
        // application both refer to the same application context.
        IntentProvider.setIntent(IntentProvider.Type.COUPON, Intent(
                applicationContext, RabattSammlerCouponActivity::class.java))
        IntentProvider.standaloneScanAndGoIntentFactory = BillaAtStandaloneScanAndGoActivity.factory
        EarnedLoyaltyPointsProvider.earnedLoyaltyPointsFactory = BillaATEarnedLoyaltyPointsFactory()
        HomeFragmentFactoryProvider.setFactory(BillaATHomeFragmentFactory())

        // Setting custom login/tutorial fragments
        ReweTutorialLoginFragmentProvider.factory = BillaATTutorialLoginFragmentFactory()
        ReweLoginFragmentProvider.factory = BillaATLoginFragmentFactory()
        SitePinResource.mapPinResource = R.drawable.sc_ic_map_pin

        LorrilixSettings.storeWifiConfig = StoreWifiConfig("billa", true)

        StylesheetProvider.stylesheet = BillaATStylesheet()


        // Prices are hidden only in the listed presentation contexts. Any context not in this list
        // is left at whatever style the formatter already has.
        PriceFormatter.setPriceStyle(PriceFormatter.PriceFormattingStyle.doNotShowPrices, listOf(
                PriceFormatter.PricePresentationContext.ProductChooser,
                PriceFormatter.PricePresentationContext.AddToCartAction,
                PriceFormatter.PricePresentationContext.ScanOverlay,
                PriceFormatter.PricePresentationContext.NoBarcodeSearch,
                PriceFormatter.PricePresentationContext.RelatedProductCell,
                PriceFormatter.PricePresentationContext.ProductDetails,
                PriceFormatter.PricePresentationContext.SearchCategoryItem,
                PriceFormatter.PricePresentationContext.LegacyProductDetails
        ))

        // These three layout factories are the shared classes from the imported rewe packages, not
        // classes defined in this app's package.
        CartItemLayoutFactoryProvider.factory = ReweCartItemLayoutFactory()
        ScanOverlayAddToCartLayoutFactoryProvider.factory = ReweScanOverlayAddToCartLayoutFactory()
        AddToCartSearchItemLayoutFactoryProvider.factory = ReweAddToCartSearchItemLayoutFactory()
        LorrilixImageProvider.instance.setImageResId(LorrilixImage.PROFILE_RECEIPTS, R.drawable.ic_receipts)
        LorrilixImageProvider.instance.setImageResId(LorrilixImage.PROFILE_PAYMENT_METHODS, R.drawable.ic_payment_methods)
        LorrilixImageProvider.instance.setImageResId(LorrilixImage.PROFILE_MISC, R.drawable.ic_more)
        HomeContentFactoryProvider.setFactory(BillaAtHomeContentFactory())
    }

    /**
     * A Timber tree that forwards only ERROR-priority logs to Crashlytics and ignores all other
     * priorities, such as Log.WARN.
     */
    class CrashlyticsTree : Timber.Tree() {

        companion object {
            private val CRASHLYTICS_KEY_PRIORITY = "priority"
            private val CRASHLYTICS_KEY_TAG = "tag"
            private val CRASHLYTICS_KEY_MESSAGE = "message"
        }

        /**
         * For an ERROR log, the priority, tag and message are stored as Crashlytics custom keys,
         * so the next report carries the values of the latest error. Then an exception is
         * recorded: the passed throwable if there is one, otherwise a new Exception wrapping the
         * message. Plain error messages therefore still appear as non-fatal reports. A null tag
         * becomes an empty string because setCustomKey needs a non-null value.
         */
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (priority == Log.ERROR) {
                FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_PRIORITY, priority)
                FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_TAG, tag ?: "")
                FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_MESSAGE, message)
                if (t == null) {
                    FirebaseCrashlytics.getInstance().recordException(Exception(message))
                } else {
                    FirebaseCrashlytics.getInstance().recordException(t)
                }
            }
        }
    }
}
