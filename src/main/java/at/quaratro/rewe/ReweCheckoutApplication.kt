/*
 * Shared application base for the Rewe apps. At startup it stores a fresh tracking id and
 * initializes Hawk storage. In doSetup it then plugs the Rewe implementations into the core
 * singletons: the API caller, the intents and deep links, the content factories, the repositories,
 * the stylesheet and the price styles. Feature flags start from the values RemoteConfigManager
 * currently holds and are overwritten when the fetch callback runs. An invalid-credentials
 * listener sends the user back to login, and the profile repository is seeded with the current
 * user's customer id and email.
 */
package at.quaratro.rewe

import android.content.Intent

import at.quaratro.rewe.R
import at.quaratro.rewe.debug.settings.ReweSettingsActivity
import at.quaratro.rewe.guide.ReweGuideFragmentFactory
import at.quaratro.rewe.home.ReweHomeFactory
import at.quaratro.rewe.home.content.ReweHomeContentFactory
import at.quaratro.rewe.networking.ReweAPICaller
import at.quaratro.rewe.onboarding.login.ReweLoginActivity
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import at.quaratro.rewe.onboarding.tutorial.ReweTutorialContentFactory
import at.quaratro.rewe.payment.RewePaymentProvider
import at.quaratro.rewe.payment.methods.RewePaymentMethodsActivity
import at.quaratro.rewe.receipt.ReweReceiptPathPrefixProvider
import at.quaratro.rewe.start.StartActivity
import at.quaratro.rewe.style.ReweStylesheet
import at.quaratro.rewe.user.ReweUserProfileActivity
import at.quaratro.rewe.util.RemoteConfigManager
import at.quaratro.rewe.util.ReweSettings
import at.quaratro.rewe.voucher.ReweCouponRepository

import com.orhanobut.hawk.Hawk
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.LorrilixBaseCheckoutApplication
import com.lorrilix.core.coupon.CouponRepositoryProvider
import com.lorrilix.core.guide.GuideFragmentFactoryProvider
import com.lorrilix.core.home.HomeContentFactoryProvider
import com.lorrilix.core.home.HomeFragmentFactoryProvider
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.onboarding.tutorial.TutorialContentFactoryProvider
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.receipts.ReceiptRepositoryProvider
import com.lorrilix.core.scanning.QRCodeParseMode
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.links.DeepLinkResolver
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.user.UserProfileRepositoryProvider
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.PreferencesUtil

import java.util.UUID

abstract class ReweCheckoutApplication : LorrilixBaseCheckoutApplication() {

    override fun onCreate() {
        // A new random UUID is written on every process start and overwrites the stored value, so
        // the tracking id changes on each launch.
        PreferencesUtil.of(ContextProvider.context)
            .putString(R.string.prefs_tracking_id_key, UUID.randomUUID().toString())

        // Runs before super.onCreate, so Hawk storage is ready before any startup work in the base
        // class.
        Hawk.init(this).build()
        super.onCreate()
    }

    override fun doSetup() {
        // These three flags take whatever values the config holds right now. The setupAndFetch
        // callback below writes the same three flags again, so the two places must stay in sync.
        LorrilixSettings.enableQRCodeSiteDetection = RemoteConfigManager.Configs.enableQRCodeSiteDetectionFeature
        ReweSettings.enableAnonymousLogin = RemoteConfigManager.Configs.enableAnonymousLoginFeature
        LorrilixSettings.sendCriticalLogsToGraylog = RemoteConfigManager.Configs.sendCriticalLogsToGraylog

        APICallerProvider.apiCaller = ReweAPICaller()
        LorrilixSettings.showNoBarcodeSearchButton = true

        IntentProvider.setIntent(IntentProvider.Type.START, StartActivity.createIntent(this))
        // The clear-task flags make login replace the whole back stack instead of stacking on top
        // of it.
        IntentProvider.setIntent(IntentProvider.Type.LOGIN, ReweLoginActivity.createIntent(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        IntentProvider.setIntent(IntentProvider.Type.SETTINGS, Intent(this, ReweSettingsActivity::class.java))
        IntentProvider.setIntent(IntentProvider.Type.USER_PROFILE, Intent(this, ReweUserProfileActivity::class.java))
        IntentProvider.setIntent(IntentProvider.Type.PAYMENT_METHODS, Intent(this, RewePaymentMethodsActivity::class.java))

        DeepLinkResolver.setIntent(getString(R.string.sc_deep_link_user_profile), Intent(this, ReweUserProfileActivity::class.java))
        DeepLinkResolver.setIntent(getString(R.string.sc_deep_link_payment_methods), Intent(this, RewePaymentMethodsActivity::class.java))

        TutorialContentFactoryProvider.factory = ReweTutorialContentFactory()
        GuideFragmentFactoryProvider.factory = ReweGuideFragmentFactory()
        HomeFragmentFactoryProvider.setFactory(ReweHomeFactory())
        HomeContentFactoryProvider.setFactory(ReweHomeContentFactory())
        CouponRepositoryProvider.repository = ReweCouponRepository
        // Sets a property on the existing shared repository instead of replacing the repository
        // itself. The receipt repository below is handled the same way.
        PaymentRepositoryProvider.repository.paymentProvider = RewePaymentProvider()

        ReceiptRepositoryProvider.repository.receiptPathPrefixProvider = ReweReceiptPathPrefixProvider()

        // Scanned QR codes are parsed as EAN codes.
        LorrilixSettings.qrCodeParseMode = QRCodeParseMode.AS_EAN

        StylesheetProvider.stylesheet = ReweStylesheet()

        // The activity is started from the application context, and outside an activity that
        // requires FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK removes the screens the user was on.
        ReweUserRepository.addInvalidCredentialsListener {
            val context = this@ReweCheckoutApplication
            val intent = ReweLoginActivity.createIntent(context)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            applicationContext.startActivity(intent)
        }

        // The cart item and scan overlay contexts are both given the same regular-font price
        // style.
        PriceFormatter.setPriceStyle(
            PriceFormatter.PriceFormattingStyle(R.font.sc_font_regular),
            PriceFormatter.PricePresentationContext.CartItem
        )
        PriceFormatter.setPriceStyle(
            PriceFormatter.PriceFormattingStyle(R.font.sc_font_regular),
            PriceFormatter.PricePresentationContext.ScanOverlay
        )

        // Applies the fetched values to the same three flags that were set from the current config
        // at the top of doSetup.
        RemoteConfigManager.setupAndFetch {
            LorrilixSettings.enableQRCodeSiteDetection = it.enableQRCodeSiteDetectionFeature
            ReweSettings.enableAnonymousLogin = it.enableAnonymousLoginFeature
            LorrilixSettings.sendCriticalLogsToGraylog = it.sendCriticalLogsToGraylog
        }

        // Reads the current user once. The customer id is null unless the user is LoggedIn.
        val reweUser = ReweUserRepository.user.value
        val userProfileRepository = UserProfileRepositoryProvider.repository
        userProfileRepository.setCustomerId((reweUser as? ReweUserRepository.User.LoggedIn)?.customerId)

        // The email is set only for the ReweUser subtype whose credentials are present. Any other
        // user state passes null.
        val email = (reweUser as? ReweUserRepository.User.LoggedIn.ReweUser)?.credentials?.email
        userProfileRepository.setEmail(email)
    }
}
