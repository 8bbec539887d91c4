/*
 * Hosts the standalone shopping screen: a fragment container driven by home, guide and
 * product-detail controllers, plus a footer with scan and cart buttons. onCreate inflates the
 * layout, applies insets, wires the buttons and back handling, hides both buttons, starts
 * observing the view model and only then creates the controllers. View-model streams drive the
 * cart button's quantity and total and the visibility of both buttons; entering an enabled site
 * shows the scan button and may restore a persisted cart. The scanner and the cart are launched
 * for a result, and a successful payment from either clears the back stack and then shows a
 * success overlay or raises a tutorial event. doNotTrackNextAppearance links the payment overlay
 * to shouldTrack, so screen tracking is paused while the overlay is up.
 */
package com.lorrilix.core.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import at.quaratro.common.R
import at.quaratro.common.databinding.ScActivityStandaloneScanAndGoBinding
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.ShoppingSessionScreenRestorationHandler
import com.lorrilix.core.cart.CartActivityResultContract
import com.lorrilix.core.cart.CartResult
import com.lorrilix.core.cart.DefaultCartRestorationHandler
import com.lorrilix.core.cart.SessionRestorationConfig
import com.lorrilix.core.cart.evaluation.CartEvaluation
import com.lorrilix.core.guide.GuideController
import com.lorrilix.core.home.HomeController
import com.lorrilix.core.home.HomeFragment
import com.lorrilix.core.payment.SuccessfulPaymentResult
import com.lorrilix.core.payment.success.DefaultPaymentSuccessViewDisappearanceAnimator
import com.lorrilix.core.payment.success.MobilePaymentReceipt
import com.lorrilix.core.payment.success.PaymentSuccessView
import com.lorrilix.core.product.detail.ProductDetailController
import com.lorrilix.core.scanning.ScanControllerActivity
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.support.BaseFragment
import com.lorrilix.core.support.BaseFragmentController
import com.lorrilix.core.support.FragmentBackStackManager
import com.lorrilix.core.support.links.DeepLinkResolver
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tracking.ScreenViewTrackable
import com.lorrilix.core.tutorial.TutorialCoordinator
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.core.views.ScanButton
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.thread.ThreadUtils
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.ViewUtils
import com.lorrilix.util.view.systemBars
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

open class StandaloneScanAndGoActivity : ScanControllerActivity(), ScreenViewTracker,
    TutorialSource {

    /**
     * Assigned in onCreate before anything else reads it; touching it earlier throws because it is
     * lateinit.
     */
    protected lateinit var binding: ScActivityStandaloneScanAndGoBinding

    /**
     * The three controllers stay null until createControllers runs at the end of onCreate.
     */
    protected var homeController: HomeController? = null
    protected var productDetailController: ProductDetailController? = null
    protected var guideController: GuideController? = null

    /**
     * Set when a completed transaction shows the success overlay and cleared when the overlay's
     * disappearance transition ends; while true, shouldTrack returns false for every trackable.
     */
    private var doNotTrackNextAppearance = false

    override val networkStateBannerAllowed: Boolean = true

    internal val viewModel: StandaloneScanAndGoViewModel by viewModels()

    /**
     * Skips Glide's headless SupportRequestManagerFragment so that a Glide helper added last is
     * not taken for the visible screen when deciding what to track.
     */
    private val lastVisibleFragmentFromStack: Fragment?
        get() = supportFragmentManager.fragments.filter { fragment -> fragment !is SupportRequestManagerFragment }
            .lastOrNull()

    val contentView: ViewGroup
        get() = binding.root

    /**
     * Read from resources once, on first use; it decides whether the payment success view gets
     * light or dark status bar icons when it starts to close.
     */
    private val useLightStatusBar: Boolean by lazy {
        resources.getBoolean(R.bool.sc_light_status_bar_on_primary_background)
    }

    /**
     * Unfiltered, unlike lastVisibleFragmentFromStack; handleBackStack uses it to offer the back
     * press to the top fragment.
     */
    private val lastFragmentFromStack: Fragment?
        get() = supportFragmentManager.fragments.lastOrNull()

    private val startCartActivityForResult = registerForActivityResult(
        CartActivityResultContract()
    ) { cartResult ->
        when (cartResult) {
            is CartResult.CartActivityCannotHandleExitDetectedSiteEvent -> {
                // Deliberately Empty
            }
            is CartResult.ScanOpenResult -> {
                // Reopens the scanner after a 500 delay on the UI thread rather than at once, so
                // the cart's exit finishes first.
                ThreadUtils.delayedOnUiThread(500L) { this@StandaloneScanAndGoActivity.showScanner() }
            }
            is CartResult.SuccessResult -> {
                // Both the cart result and the scanner result route a successful payment through
                // onActivitySuccessResult.
                onActivitySuccessResult(cartResult.paymentResult)
            }
            CartResult.UnknownResult -> Unit
        }
    }

    private val startScanAndGoActivityForResult = registerForActivityResult(
        EmbeddedScanAndGoActivityResultContract()
    ) { result: BaseScanAndGoActivityResult? ->
        when (result) {
            is BaseScanAndGoActivityResult.SuccessResult -> {
                onActivitySuccessResult(result.paymentResult)
            }
            else -> {
                // Deliberately Empty
            }
        }
    }

    /**
     * Passed to GuideController; adds each fragment over the container with all four animations
     * set to 0 and puts it on the back stack, so back removes it. commitAllowingStateLoss does not
     * throw after state is saved, but the transaction can be lost on restore.
     */
    private var mFragmentInserter =
        BaseFragmentController.BaseFragmentInserter { fragment: BaseFragment ->
            val transaction = supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    0,
                    0,
                    0,
                    0
                )
            transaction.add(R.id.fragmentContainer, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draws edge to edge, which is why the footer padding has to come from the insets listener
        // below.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Runs before the layout is inflated and receives the same saved state as onCreate.
        ShoppingSessionScreenRestorationHandler.onCreateActivity(savedInstanceState)

        binding = ScActivityStandaloneScanAndGoBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Pads the footer by the system bar's bottom inset plus a small margin, e.g. a 48px inset
        // and an 8px margin give 56px. The insets are returned unconsumed so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val insets = windowInsets.systemBars
            binding.footer.updatePadding(
                bottom = insets.bottom + resources.getDimensionPixelSize(R.dimen.sc_small_margin)
            )

            windowInsets
        }

        binding.scanButton.applySetup(ScanButton.ScanButtonSetup(
            R.string.sc_open_scanner,
            R.color.sc_scan_open_btn_text,
            LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.OPEN_SCANNER),
            R.drawable.sc_drawable_scanner_open
        ))
        // Both buttons start hidden, so these click handlers only matter once the observers make
        // the buttons visible.
        binding.scanButton.setOnClickListener { onScanButtonClick() }
        binding.cartButton.setOnClickListener { onCartClick() }

        // Always reports the back press as consumed; if neither the top fragment nor the back
        // stack handles it, the activity finishes.
        backStackHelper.addBackStackListener(object : FragmentBackStackManager.BackStackHandler {
            override fun onBackPressed(): Boolean {
                val handledByBackStack = handleBackStack()
                if (!handledByBackStack) {
                    finish()
                }
                return true
            }
        })
        // Both buttons start hidden with no animation; the site-detection and cart-visibility
        // observers reveal them later.
        updateScanButtonVisible(false, false)
        updateCartButtonVisible(false, false)
        observeViewModel()
        // Runs after observeViewModel, so the observers are registered before any controller adds
        // its fragments.
        createControllers(binding.fragmentContainer)
    }

    private fun onActivitySuccessResult(successfulPaymentResult: SuccessfulPaymentResult) {
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every back stack entry. The home
        // fragment is added without a back stack entry, so it stays.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        // A completed transaction suppresses tracking and shows the success overlay, which later
        // resets the flag.
        if (successfulPaymentResult is SuccessfulPaymentResult.TransactionSuccessfullyCompleted) {
            doNotTrackNextAppearance = true
            showPaymentDoneState(successfulPaymentResult.mobilePaymentReceipt)
        } else if (successfulPaymentResult is SuccessfulPaymentResult.PaymentSuccessfulButOrderDownloadFailed) {
            // A failed receipt download raises a tutorial event anchored on the home fragment's
            // receipts placeholder; if no fragment tagged "HomeFragment" is a HomeFragment,
            // nothing happens.
            val fragment = supportFragmentManager.findFragmentByTag("HomeFragment")
            if (fragment is HomeFragment) {
                val receiptsPlaceHolder = fragment.receiptsPlaceHolder
                val map = HashMap<TutorialEventInfoKey, View>()
                map[TutorialEventInfoKey.USER_PROFILE_BUTTON] =
                    receiptsPlaceHolder
                TutorialCoordinator.instance
                    .handleEvent(
                        this@StandaloneScanAndGoActivity,
                        TutorialEvent.RECEIPT_DOWNLOAD_FAILED,
                        map
                    )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Only ACTION_VIEW intents are resolved; when the resolver returns null, no activity is
        // started.
        if (Intent.ACTION_VIEW == intent.action) {
            DeepLinkResolver.getDeepLink(intent.data)?.let { startActivity(it) }
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // CREATED keeps collection running from creation until destruction, including while
            // the activity is stopped behind the cart or scanner, so the cart button stays
            // current.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The quantity is updated on every emission; the total depends on the evaluation
                // state below.
                viewModel.getCartState().collect { cartState ->
                    binding.cartButton.setQuantity(cartState.totalNumberOfProducts)

                    when (val evaluation = cartState.evaluation) {
                        is CartEvaluation.Loading -> {
                            // Loading only switches the button into its loading state and leaves
                            // the shown total as it was.
                            binding.cartButton.setLoading(true)
                        }
                        is CartEvaluation.Evaluated -> {
                            // The total can still be null here when the evaluation carries no
                            // price.
                            binding.cartButton.setTotal(cartState.evaluation.cartEvaluationPrice?.discountedTotal)
                        }
                        // Empty, NeedsEvaluation and Error all clear the total.
                        CartEvaluation.Empty -> {
                            binding.cartButton.setTotal(null)
                        }
                        is CartEvaluation.NeedsEvaluation -> {
                            binding.cartButton.setTotal(null)
                        }
                        is CartEvaluation.Error -> {
                            binding.cartButton.setTotal(null)
                        }
                    }
                }
            }
        }

        viewModel.getSiteDetectionState().observe(this) { state ->
            if (state is SiteDetectionState.EnabledSiteDetected) {
                // Cart restoration is requested before the scan button animates in.
                handleCartRestorationUponSuccessfulSiteDetection(state.site.id)
                updateScanButtonVisible(true, true)
                // The SITE_AVAILABLE tutorial fires 500 ms later on the main looper, anchored to
                // the scan button as it appears.
                Handler(Looper.getMainLooper()).postDelayed({
                    val map = HashMap<TutorialEventInfoKey, View>()
                    map[TutorialEventInfoKey.SCAN_BUTTON] = binding.scanButton
                    TutorialCoordinator.instance
                        .handleEvent(this@StandaloneScanAndGoActivity, TutorialEvent.SITE_AVAILABLE, map)
                }, 500)
            } else if (state is SiteDetectionState.ExitedDetectedSite) {
                // Leaving the site hides the scan button with animation; any other state leaves it
                // unchanged.
                updateScanButtonVisible(false, true)
            }
        }

        viewModel.isCartButtonVisible().observe(this) { isCartButtonVisible ->
            updateCartButtonVisible(isCartButtonVisible, true)
        }
    }

    /**
     * Open so subclasses can change restoration; here a persisted cart is handled only when the
     * configured mode is AUTOMATIC.
     */
    open fun handleCartRestorationUponSuccessfulSiteDetection(detectedSiteId: String) {
        if (SessionRestorationConfig.Mode.AUTOMATIC == LorrilixSettings.sessionRestorationConfig.mode) {
            viewModel.handlePersistedCartIfNeeded(detectedSiteId, DefaultCartRestorationHandler(this))
        }
    }

    private fun createControllers(fragmentContainer: FrameLayout) {
        val activity: ControllerCompatActivity = this
        // Home's inserter adds its fragment under the tag "HomeFragment" without a back stack
        // entry, and skips it if the fragment manager is already destroyed.
        // onActivitySuccessResult and showPaymentDoneState look that tag up. The second lambda
        // opens the site screen.
        homeController = HomeController(activity, { fragment ->
            if (!this@StandaloneScanAndGoActivity.supportFragmentManager.isDestroyed) {
                this@StandaloneScanAndGoActivity.supportFragmentManager
                    .beginTransaction()
                    .add(
                        fragmentContainer.id, fragment,
                        "HomeFragment"
                    )
                    .commit()
            }
        }, {
            val intent = IntentProvider.getIntent(IntentProvider.Type.SITE)
            this@StandaloneScanAndGoActivity.startActivity(intent)
        }, this)
        // The guide shares mFragmentInserter, so its fragments stack without animation.
        guideController = GuideController(activity, mFragmentInserter, this)

        // Product details slide in from the right, go on the back stack and slide out the same way
        // when popped.
        productDetailController = ProductDetailController(activity, { fragment ->
            this@StandaloneScanAndGoActivity.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.sc_detail_slide_in_from_right,
                    R.anim.sc_detail_slide_out_to_right,
                    R.anim.sc_detail_slide_in_from_right,
                    R.anim.sc_detail_slide_out_to_right
                )
                .add(
                    fragmentContainer.id,
                    fragment
                )
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }, object : ProductDetailController.FullScreenViewInserter {
            // Full-screen images are laid over everything in the root at match-parent size and
            // removed directly from it.
            override fun addFullScreenImageView(view: View) {
                binding.root.addView(
                    view,
                    createFullScreenLayoutParams()
                )
            }

            override fun removeFullScreenImageView(view: View) {
                binding.root.removeView(view)
            }
        }, this)
        // This has to run after productDetailController and guideController are assigned, or the
        // non-null assertions fail.
        homeController?.injectDependencies(HomeController.Dependencies(productDetailController!!, guideController!!))
    }

    /**
     * Pairs with onCartClick, which disables the button until this activity resumes.
     */
    override fun onResume() {
        super.onResume()

        // Re-enable the cart button after returning from the cart
        binding.cartButton.isEnabled = true
    }

    /**
     * Tracks only a BaseFragment that is the last non-Glide fragment, compared by identity, and
     * nothing while the payment overlay is shown.
     */
    override fun shouldTrack(screenViewTrackable: ScreenViewTrackable): Boolean {
        if (doNotTrackNextAppearance) {
            // tracking is suppressed while the payment success view is shown
            return false
        }
        return screenViewTrackable is BaseFragment &&
                lastVisibleFragmentFromStack === screenViewTrackable
    }

    private fun onCartClick() {
        // Avoid clicking the cart button twice
        binding.cartButton.isEnabled = false
        // The cart has no input, so null is passed as the launch argument.
        startCartActivityForResult.launch(null)
    }

    private fun onScanButtonClick() {
        showScanner()
    }

    /**
     * Raises the SCANNER_OPEN tutorial event before launching, then animates the scanner from the
     * scan button. The activity is held weakly by the transition options.
     */
    private fun showScanner() {
        val map = HashMap<TutorialEventInfoKey, View>()
        map[TutorialEventInfoKey.SCAN_FRAME] = binding.scanButton
        TutorialCoordinator.instance
            .handleEvent(this, TutorialEvent.SCANNER_OPEN, map)

        val options = ScanAndGoActivityTransitionOptions.LorrilixAnimationStyle(
            WeakReference(this),
            Anchor.View(binding.scanButton)
        )
        startScanAndGoActivityForResult.launch(EmbeddedScanAndGoActivityRequest(options))
    }

    /**
     * Disables the cart button while a product animates and re-enables it when asked.
     */
    override fun setUserInteractionEnabledWhileAnimatingProduct(enabled: Boolean) {
        binding.cartButton.isEnabled = enabled
    }

    /**
     * Match-parent params shared by the full-screen image views.
     */
    protected fun createFullScreenLayoutParams():
            FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )

    /**
     * The top fragment gets the first chance if it is a BackStackFragment, then the back stack is
     * popped; false means nothing handled it and the caller finishes the activity.
     */
    private fun handleBackStack(): Boolean {
        val baseFragment = lastFragmentFromStack

        if (baseFragment is BackStackFragment && baseFragment.onBackPressed()) {
            return true
        }

        if (supportFragmentManager.backStackEntryCount > 0) {
            // Fragment did not handle the back press, pop the back stack instead
            supportFragmentManager.popBackStack()
            return true
        }

        return false
    }

    /**
     * The done callback runs when the overlay is dismissed: it notifies the view model, restores
     * the status bar style, then animates the view toward the receipts placeholder.
     */
    private fun showPaymentDoneState(paymentReceipt: MobilePaymentReceipt) {
        PaymentSuccessView.showPaymentSuccessView(
            this,
            supportFragmentManager,
            paymentReceipt,
            { paymentSuccessView ->
                viewModel.onPaymentSuccessViewDone()

                val fragment = supportFragmentManager.findFragmentByTag("HomeFragment")
                // Null when the home fragment is missing; the disappearance animator then receives
                // null.
                val placeHolder = (fragment as? HomeFragment)?.receiptsPlaceHolder

                if (useLightStatusBar) {
                    ViewUtils.setLightStatusBar(paymentSuccessView)
                } else {
                    ViewUtils.clearLightStatusBar(paymentSuccessView)
                }

                paymentSuccessView.doDisappearanceTransition(
                    DefaultPaymentSuccessViewDisappearanceAnimator(placeHolder)
                ) {
                    // Cleanup happens only after the transition ends: remove the view, resume
                    // tracking for the current screen, then fire PAYMENT_SUCCESS_CLOSED.
                    contentView.removeView(paymentSuccessView)

                    // Clearing the flag first lets trackScreenIfNeeded pass shouldTrack and record
                    // the screen that was suppressed.
                    doNotTrackNextAppearance = false
                    (lastVisibleFragmentFromStack as? BaseFragment)
                        ?.trackScreenIfNeeded()

                    // The map is sent even when empty, when there is no placeholder to anchor the
                    // tutorial.
                    val map = HashMap<TutorialEventInfoKey, View>()
                    if (placeHolder != null) {
                        map[TutorialEventInfoKey.USER_PROFILE_BUTTON] = placeHolder
                    }
                    TutorialCoordinator.instance.handleEvent(
                        this,
                        TutorialEvent.PAYMENT_SUCCESS_CLOSED,
                        map
                    )
                }
            },
            object : PaymentSuccessView.PaymentViewInserter {
                override fun insertPaymentView(view: View) {
                    // 10dp converted to pixels lifts the overlay above the content views so it
                    // draws on top.
                    view.elevation = ConverterUtils.convertDpToPx(10f, this@StandaloneScanAndGoActivity)
                    contentView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // The overlay always starts with light status bar icons; the done callback
                    // switches to the theme's choice.
                    ViewUtils.setLightStatusBar(view)
                }

                // Removal is handled by the done callback, so nothing is done here.
                override fun onRemovePaymentView(view: View) {}
            }
        )
    }

    /**
     * Without animation, visibility is set to VISIBLE or GONE at once; with animation,
     * CommonAnimator shows or hides the scan button.
     */
    protected fun updateScanButtonVisible(isScanButtonVisible: Boolean, animated: Boolean) {
        if (!animated) {
            binding.scanButton.visibility = if (isScanButtonVisible) View.VISIBLE else View.GONE
            return
        }

        val animator = CommonAnimator()
        if (isScanButtonVisible) {
            animator.showViews(binding.scanButton)
                .start()
        } else {
            animator.hideViews(true, binding.scanButton)
                .start()
        }
    }

    /**
     * Same split as for the scan button, applied to the cart button.
     */
    protected fun updateCartButtonVisible(isCartButtonVisible: Boolean, animated: Boolean) {
        if (!animated) {
            binding.cartButton.visibility = if (isCartButtonVisible) View.VISIBLE else View.GONE
            return
        }

        val animator = CommonAnimator()
        if (isCartButtonVisible) {
            animator.showViews(binding.cartButton)
                .start()
        } else {
            animator.hideViews(true, binding.cartButton)
                .start()
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            // Targets this exact class, so a subclass launched through this intent would not be
            // started; subclasses need their own intent.
            return Intent(context, StandaloneScanAndGoActivity::class.java)
        }
    }
}
