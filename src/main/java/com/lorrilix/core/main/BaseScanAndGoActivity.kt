/*
 * Provides an abstract base activity for a scan-and-go screen. It nests the subclass's rootView
 * inside a base layout that holds a dimmed layer and an animated screenshot layer, builds a
 * ScanAndGoController from lazily created view inserters, and sends cart results to abstract
 * subclass hooks. When the animation-style extra is set, the first onResume plays a circular
 * reveal from animationAnchor with background scaling and dimming, and finish plays the reverse
 * before really finishing. A scanner shopping list can also be shown in a generated FrameLayout,
 * expanded to full height, collapsed and closed, while the scanner switches between compact and
 * fullscreen modes. Back presses and header drags read the shared state fields
 * currentlyPresentedShoppingListContainer, isScannerShoppingListDraggable and
 * isShoppingListExpanded.
 */
package com.lorrilix.core.main

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultCallback
import androidx.activity.viewModels
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScBaseScanAndGoActivityBinding

import com.lorrilix.core.ShoppingSessionScreenRestorationHandler
import com.lorrilix.core.cart.CartActivityResultContract
import com.lorrilix.core.cart.CartButton
import com.lorrilix.core.cart.CartRestorationHandler
import com.lorrilix.core.cart.CartResult
import com.lorrilix.core.overlay.OverlayController
import com.lorrilix.core.payment.googlepay.GooglePayUtils
import com.lorrilix.core.scanning.DefaultScanAndGoViewManager
import com.lorrilix.core.scanning.ScanAndGoViewInsertionManager
import com.lorrilix.core.scanning.ScanController
import com.lorrilix.core.search.no_barcode.special_input.AddToCartActionView
import com.lorrilix.core.shopping_list.ScannerShoppingListFragment
import com.lorrilix.core.shopping_list.ScannerShoppingListInserter
import com.lorrilix.core.shopping_list.ShoppingListButton
import com.lorrilix.core.shopping_list.ShoppingListFragment
import com.lorrilix.core.shopping_list.ShoppingListHeaderTouchListener
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tutorial.TutorialControllerProviderFactory
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.list_items.AddToCartLayoutDecoratorLayout
import com.lorrilix.core.views.list_items.AddToCartLayoutDecoratorLayoutType
import com.lorrilix.util.animation.interpolator.SpringInterpolator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.scanner.ScanView
import com.lorrilix.util.util.VibrationUtils
import com.lorrilix.util.util.getCenterPoint
import com.lorrilix.util.view.getSystemBars

import kotlin.math.hypot
import kotlin.math.roundToInt

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The preferred usage of this base class is to include a [CartButton] in your Activity layout
 * and to implement / override the marked methods
 */
abstract class BaseScanAndGoActivity : ControllerCompatActivity(), ScannerShoppingListFragment.ExpandShoppingListHandler,
    ShoppingListHeaderTouchListener {
    /**
     * Activity-scoped view model. It decides whether the shopping list button appears and supplies
     * the button's click action and the unchecked item count shown on it.
     */
    private val viewModel: BaseScanAndGoViewModel by viewModels()

    /**
     * Set through setUserInteractionEnabledWhileGrabAnimationIsRunning. While it is true,
     * onBackPressed returns without doing anything.
     */
    protected var isAddToCartAnimationRunning = false
    /**
     * Makes the disappearance animation start only once per finish. It is never reset, because
     * super.finish runs when that animation completes.
     */
    private var isFinishAnimationRunning = false
    /**
     * Filled in setContentView. The dimming and screenshot animations read it, so they must not
     * run before setContentView has been called.
     */
    private lateinit var baseScanAndGoBinding: ScBaseScanAndGoActivityBinding
    /**
     * Holds the bitmap copy currently shown in the animated background, so that onDestroy can
     * recycle it.
     */
    private var backgroundScreenshotBitmap: Bitmap? = null
    /**
     * Makes the custom appearance animation run only once. onResume sets it on the first resume,
     * and after that onStart stops suppressing the system window transition.
     */
    private var isLorrilixAppearanceAnimationDone = false
    /**
     * When true, finish skips the exit animation and finishes at once with no transition. Only
     * subclasses set it.
     */
    protected var isFinishingDueToPaymentSuccess = false
    /**
     * Set when showScannerShoppingList adds a container and cleared as soon as
     * closeScannerShoppingList starts. showScannerShoppingList uses it as a re-entry guard.
     */
    private var currentlyPresentedShoppingListContainer: FrameLayout? = null
    /**
     * Returned by shouldHandleTouch, so header drags work only in the compact list state. It is
     * true after show or collapse and false after close or expand.
     */
    private var isScannerShoppingListDraggable = false
    /**
     * Becomes true only when the expand animation ends, and becomes false on collapse.
     * onBackPressed uses it to choose between collapsing the list and closing it.
     */
    private var isShoppingListExpanded = false
    /**
     * Bottom system-bar inset plus the default margin, kept up to date by the insets listener and
     * added into maxDraggableY.
     */
    private var windowBottomInset: Int = 0

    /**
     * Drag-tracking values required by ShoppingListHeaderTouchListener. This class only stores
     * them.
     */
    override var lastY: Float = 0f
    override var diffY: Int = 0

    /**
     * Selects which view list hideScannerUiElements fades out.
     */
    private enum class ScannerUiHideReason {
        SHOPPING_LIST,
        FULLSCREEN_VIEW
    }

    override val networkStateBannerAllowed = true

    /**
     * The ScannerViewInserter inserts the ScannerView into the parent view group
     *
     * @return The view inserter to insert a view into the parent
     */
    internal open val scannerViewInserter: ScanController.ScannerViewInserter by lazy {
        createScannerViewInserter()
    }

    /**
     * The FullScreenViewInserter inserts a full screen view that is presented
     * over the current scanner content
     *
     * @return The view inserter to insert a view into the parent
     */
    internal open val fullScreenViewInserter: ViewInserter by lazy {
        // The default scanner inserter and the default no-barcode inserter both delegate to this
        // inserter, using indexes 0 and 1.
        createFullScreenViewInserter()
    }

    /**
     * The ProductViewInserter inserts the ScannerUIElements into the parent view group
     *
     * @return The view inserter to insert a view into the parent
     */
    internal open val productViewInserter: ScanOverlayInserter by lazy {
        createProductViewInserter()
    }

    /**
     * The NoBarcodeInserter inserts a special input layout into the parent view group
     *
     * @return The view inserter to insert a view into the parent
     */
    internal open val noBarcodeInserter: NoBarcodeSearchInserter by lazy {
        createNoBarcodeInserter()
    }

    /**
     * The scannerShoppingListInserter inserts a special shopping list layout into the parent view group
     *
     * @return The view inserter to insert a view into the parent
     */
    internal open val scannerShoppingListInserter: ScannerShoppingListInserter by lazy {
        createScannerShoppingListInserter()
    }

    /**
     * The default tracker is built from a lambda that always returns true.
     */
    protected open val screenViewTracker: ScreenViewTracker by lazy {
        createScreenViewTracker()
    }

    /**
     * Views that fade and scale in after the reveal and out before the collapse. The list is empty
     * by default, and an empty list skips both animations.
     */
    protected open val viewsToBeAnimatedDuringScannerAnimations: List<View> = emptyList()

    /**
     * Created on first use. It is added to the layout only when the view model allows the shopping
     * list button.
     */
    protected val scannerShoppingListButton by lazy {
        ShoppingListButton(this)
    }

    /**
     * @return the RootView of the activity
     */
    abstract val rootView: ViewGroup

    /**
     * @return the Lorrilix CartButton view of the activity
     */
    abstract val cartButton: CartButton

    /**
     * Views to be hidden from the UI when a full screen view is presented
     */
    protected abstract val viewsToBeHiddenDuringFullscreenPresentation: List<View>

    /**
     * Views to be hidden from the UI when the scanner shopping list is presented.
     * Defaults to [viewsToBeHiddenDuringFullscreenPresentation].
     */
    protected open val viewsToBeHiddenDuringShoppingListPresentation: List<View> by lazy {
        // Lazy, so the abstract fullscreen list is read on first use and not during base-class
        // construction, when a subclass property would still be uninitialised.
        viewsToBeHiddenDuringFullscreenPresentation
    }

    /**
     * Called from [cartActivityResultCallback] whenever the CartActivity finishes with CartResult.SuccessResult.
     * Subclasses that implement this functionality on their own have to implement this method
     * on their own as well.
     */
    abstract fun handlePaymentSuccessResult(result: CartResult.SuccessResult)

    /**
     * Called from [cartActivityResultCallback] whenever the CartActivity finishes with
     * CartResult.CartActivityCannotHandleExitDetectedSiteEvent.
     * Subclasses that implement this functionality on their own have to implement this method
     * on their own as well.
     */
    abstract fun handleCartActivityCannotHandleExitDetectedSiteEvent()

    /**
     * Is called after closing the site again after an exit detected event
     * Standard behavior is to just finish the activity
     */
    internal open fun recoverFromExitedDetectedSiteState() {
        // By default the activity just finishes; finish may then play the disappearance animation.
        finish()
    }

    internal open fun handleAddToCartViewDecoratorViewTapped(view: AddToCartLayoutDecoratorLayout, product: UIProduct) {
        // Only discount-sticker decorators react to taps; all other decorator types are ignored.
        if (view.type == AddToCartLayoutDecoratorLayoutType.DiscountSticker) {
            showDiscountStickerDialog(product, view)
        }
    }

    open fun showDiscountStickerDialog(product: UIProduct, decorator: AddToCartLayoutDecoratorLayout? = null) {
        // The decorator is null when the dialog is opened without a tapped decorator view.
        scanAndGoController.showDiscountStickerChooser(product, decorator)
    }

    /**
     * If true, back presses are first passed to the scanAndGoController, which handles back navigation
     * for the scanner, the no barcode search and the add-to-cart layout.
     */
    protected open var scanAndGoControllerShouldHandleBackButtonPress = true

    /**
     * Creates the listener called when the cart button is tapped
     */
    protected open fun createCartButtonOnClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // Disabled before launch so that a second tap cannot open the cart twice. onResume
            // enables it again.
            cartButton.isEnabled = false
            // The launch input is null. The result comes back through cartActivityResultCallback.
            startCartActivityForResult.launch(null)
        }
    }

    internal open val scanAndGoController: ScanAndGoController by lazy {
        // Lazy, because it needs rootView and cartButton from the subclass and the cart callback.
        // Whichever member reads it first creates it, for example onPostCreate, onResume or the
        // cart restoration handler.
        ScanAndGoController(
            activity = this,
            scanContainer = rootView,
            cartButton = cartButton,
            viewInsertionManager = ActivityScanAndGoViewInsertionManager(this),
            addToCartLayoutDecoratorLayoutTapHandler = AddToCartTapHandler(this),
            cartActivityResultCallback = cartActivityResultCallback,
            shouldTrackAppearance = true,
            exitedDetectedSiteStateHandler = RecoverFromExitedDetectedSiteAction(this)
        )
    }

    /**
     * Builds the default shopping list, fullscreen and scan overlay inserters from rootView. It is
     * a separate object from the ActivityScanAndGoViewInsertionManager passed to the controller.
     */
    private val viewInsertionManager = DefaultScanAndGoViewManager()

    /**
     * The no-barcode layout goes in at index 1, above the scanner view that
     * createScannerViewInserter places at index 0.
     */
    open fun createNoBarcodeInserter() = NoBarcodeSearchInserter { view ->
        fullScreenViewInserter.insertView(view, at = 1)
    }

    open fun createScannerShoppingListInserter() =
        viewInsertionManager.createShoppingListInserter(rootView)

    protected open fun createFullScreenViewInserter() = viewInsertionManager.createFullScreenViewInserter(rootView)

    protected open fun createProductViewInserter() = viewInsertionManager.createScanOverlayInserter(rootView, cartButton)

    open fun createScannerViewInserter() = ScanController.ScannerViewInserter { view ->
        fullScreenViewInserter.insertView(view, at = 0)
    }

    open fun createScreenViewTracker(): ScreenViewTracker = ScreenViewTracker { true }

    open fun setUserInteractionEnabledWhileGrabAnimationIsRunning(userInteractionEnabled: Boolean) {
        // Disabling interaction marks the grab animation as running. Until interaction is enabled
        // again, back presses are ignored and the cart button stays disabled.
        isAddToCartAnimationRunning = !userInteractionEnabled
        cartButton.isEnabled = userInteractionEnabled
    }

    /**
     * Returns false when there is no no-barcode controller or when its visibility value is null.
     */
    protected fun isNoBarcodeSearchVisible() =
        scanAndGoController.noBarcodeSearchController?.isSearchVisible?.value ?: false

    /**
     * To use the provided callback for the CartActivity see:
     * [createCartRestorationHandler] and [CartActivityResultContract]
     */
    protected open val startCartActivityForResult = registerForActivityResult(CartActivityResultContract()) { result ->
        cartActivityResultCallback.onActivityResult(result)
    }

    /**
     * The standard callback that handles the default [CartResult]s that are expected during scan&go:
     * => [CartResult.SuccessResult]
     * => [CartResult.CartActivityCannotHandleExitDetectedSiteEvent]
     * => [CartResult.ScanOpenResult]
     */
    protected open val cartActivityResultCallback = ActivityResultCallback<CartResult> { cartResult ->
        when (cartResult) {
            is CartResult.ScanOpenResult -> {
                // The cart asked to return to scanning, so the scanner is restarted.
                scanAndGoController.scanController.startScanner()
            }
            is CartResult.SuccessResult -> {
                handlePaymentSuccessResult(cartResult)
            }
            is CartResult.CartActivityCannotHandleExitDetectedSiteEvent -> {
                handleCartActivityCannotHandleExitDetectedSiteEvent()
            }
            // Unknown results are ignored.
            CartResult.UnknownResult -> Unit
        }
    }

    /**
     * The handler used to restore the cart, created by [createCartRestorationHandler]
     */
    protected open val cartRestorationHandler: CartRestorationHandler by lazy {
        createCartRestorationHandler()
    }

    open fun createCartRestorationHandler(): CartRestorationHandler {
        // The default wraps a handler owned by the controller, so reading cartRestorationHandler
        // also creates the controller if it does not exist yet.
        return scanAndGoController.DefaultScanAndGoControllerCartRestorationWrapper(activity = this)
    }

    override fun setContentView(view: View?) {
        // On API 30 and higher the window is made translucent with a transparent background, so
        // the base layout's screenshot and dimming layers draw over a see-through window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTranslucent(true)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // The view passed in is not used. The subclass's rootView is nested inside the base
        // container, so rootView must already exist when this method runs.
        baseScanAndGoBinding = ScBaseScanAndGoActivityBinding.inflate(layoutInflater)
        baseScanAndGoBinding.baseScanAndGoContainer.addView(rootView)

        // The button, its click handler and the count observer are set up only when the view model
        // allows the button.
        if (viewModel.shouldShowShoppingListButton()) {
            scannerShoppingListInserter.addScannerShoppingListButton(scannerShoppingListButton, cartButton)
            scannerShoppingListButton.setOnClickListener {
                // The click action runs in a coroutine, and the list is shown straight away
                // without waiting for that action to finish.
                lifecycleScope.launch {
                    viewModel.scannerShoppingListButtonClickAction.performAction(this@BaseScanAndGoActivity)
                }
                showScannerShoppingList()
            }

            // Keeps the badge count in step with the active list's unchecked items for as long as
            // the activity lifecycle lasts.
            viewModel.activeShoppingListUncheckedItemsCount.observe(this) { itemCount ->
                scannerShoppingListButton.setItemsCount(itemCount)
            }
        }

        // Stores the bottom bar inset plus the margin; for example, a 48 px bar and a 16 px margin
        // give 64. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(baseScanAndGoBinding.root) { _, insets ->
            val shoppingListInsets = insets.getSystemBars()
            windowBottomInset = shoppingListInsets.bottom + resources.getDimensionPixelSize(
                    R.dimen.sc_default_margin
                )
            insets
        }

        super.setContentView(baseScanAndGoBinding.root)
    }

    /**
     * Read from the launching intent on every access; false when the extra is missing.
     */
    private val isUsingLorrilixAnimationStyle
        get() = intent.getBooleanExtra(BASE_SCAN_AND_GO_IS_LORRILIX_ANIMATION_STYLE_EXTRA, false)

    private fun isUsingBaseScanAndGoContract(): Boolean =
        intent.getBooleanExtra(BASE_SCAN_AND_GO_IS_USING_CONTRACT_EXTRA, false)

    /**
     * Uses the centre of rootView when no anchor extra was passed.
     */
    internal val animationAnchor: Point
        get() = intent.getParcelableExtra(BASE_SCAN_AND_GO_ANIMATION_ANCHOR_EXTRA)
            ?: rootView.getCenterPoint()

    /**
     * Handles back in this order: an open scanner list (collapse it if expanded, otherwise close
     * it), then the grab-animation lock, then the controller if allowed, then the default. The
     * default calls finish, which may animate.
     */
    override fun onBackPressed() {
        val scannerShoppingListFragment = getScannerShoppingListFragment()
        val shoppingListFragment = getShoppingListFragment()

        // Both fragments exist together while the list is shown, because showScannerShoppingList
        // adds them in a single transaction.
        if (scannerShoppingListFragment != null && shoppingListFragment != null) {
            if (isShoppingListExpanded) {
                collapseShoppingList(scannerShoppingListFragment, shoppingListFragment)
            } else {
                closeScannerShoppingList()
            }
            return
        }

        if (isAddToCartAnimationRunning) {
            return
        }

        // The controller returns true when it used the press, and then nothing further happens.
        if (scanAndGoControllerShouldHandleBackButtonPress && scanAndGoController.onBackPressed()) {
            return
        }

        super.onBackPressed()
    }

    /**
     * Hides everything before the layout pass. The scanner view is prepared, the extra views are
     * made transparent, and rootView becomes invisible but still takes up layout, so its measured
     * size is available for the reveal radius.
     */
    protected open fun animateAppearance() {
        scanAndGoController.scanController.scannerView.doPrepareAppearanceAnimation()
        viewsToBeAnimatedDuringScannerAnimations.forEach { it.alpha = 0f }
        rootView.visibility = View.INVISIBLE

        // Waits for a layout pass so that rootView has measured sizes. The listener removes
        // itself, so the enter transition starts only once.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                animateTransition(Transition.Enter)
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * The given finish lambda runs only after the circular collapse has completed.
     */
    protected open fun animateDisappearance(finish: () -> Unit) {
        animateTransition(Transition.Exit(finish))
    }

    private fun animateTransition(transition: Transition) {
        // Background scaling and dimming start now with their own start delays. The reveal or
        // collapse of rootView follows 150 ms later on the main thread.
        animateBackgroundScreenshot(transition)
        animateDimming(transition)

        Handler(Looper.getMainLooper()).postDelayed(
            {
                // Enter is a data object, so an equality check works for it. Exit is matched by
                // type so that its completion can be read.
                if (transition == Transition.Enter) {
                    animateScanAndGoActivityAppearance()
                } else if (transition is Transition.Exit) {
                    animateScanAndGoActivityDisappearance(transition.onCompletion)
                }
            },
            /* delayMillis = */ 150
        )
    }

    protected open fun animateViewsDuringAppearanceAnimation() {
        // With no views there is nothing to animate.
        if (viewsToBeAnimatedDuringScannerAnimations.isEmpty()) {
            return
        }

        // Starts 500 ms after the call and lasts 200 ms. The start action sets the views to scale
        // 0.9, and they then fade to full alpha, scale back to 1 and move down by the small
        // margin.
        AdditiveAnimator(200)
            .setStartDelay(500)
            .targets(viewsToBeAnimatedDuringScannerAnimations)
            .addStartAction {
                viewsToBeAnimatedDuringScannerAnimations.forEach {
                    it.scaleX = 0.9f
                    it.scaleY = 0.9f
                }
            }
            .alpha(1f)
            .scale(1f)
            .translationYBy(resources.getDimension(R.dimen.sc_small_margin))
            .start()
    }

    protected open fun animateViewsDuringDisappearanceAnimation() {
        if (viewsToBeAnimatedDuringScannerAnimations.isEmpty()) {
            return
        }

        // Fades the views and shrinks them to scale 0.01 over 200 ms, alongside the scanner's own
        // disappearance animation.
        AdditiveAnimator(200)
            .targets(viewsToBeAnimatedDuringScannerAnimations)
            .alpha(0f)
            .scale(0.01f)
            .start()
    }

    /**
     * hypot(width, height) is large enough to cover the whole view from any anchor inside it. For
     * example, 1080 by 1920 gives about 2203.
     */
    private fun animateScanAndGoActivityAppearance() {
        // first collapse the root view immediately, then reveal it from the anchor
        doScanAndGoActivityCircularAnimation(
            startRadius = hypot(
                rootView.measuredWidth.toDouble(),
                rootView.measuredHeight.toDouble()
            ).toFloat(),
            endRadius = 0f,
            anchor = animationAnchor,
            duration = 0,
            completion = {
                val endExpansionRadius = hypot(
                    rootView.measuredWidth.toDouble(),
                    rootView.measuredHeight.toDouble()
                ).toFloat()
                rootView.visibility = View.VISIBLE

                scanAndGoController.scanController.scannerView.post {
                    animateViewsDuringAppearanceAnimation()
                    // On this path the scanner starts only after its appearance animation
                    // completes, not directly in onResume.
                    scanAndGoController.scanController.scannerView.doAppearanceAnimation {
                        scanAndGoController.scanController.startScanner()
                    }
                }

                doScanAndGoActivityCircularAnimation(
                    startRadius = 0f,
                    endRadius = endExpansionRadius,
                    anchor = animationAnchor,
                    completion = {
                        VibrationUtils.confirmVibrate(this)
                    }
                )
            }
        )
    }

    private fun animateScanAndGoActivityDisappearance(completion: () -> Unit) {
        // Collapses from the full-coverage radius down to 0 at animationAnchor.
        val expansionRadius = 0f
        val startRadius = hypot(
            rootView.measuredWidth.toDouble(),
            rootView.measuredHeight.toDouble()
        ).toFloat()

        // The extra views and the scanner disappear together. The 400 ms circular collapse starts
        // only after the scanner animation ends, and its completion carries out the real finish.
        animateViewsDuringDisappearanceAnimation()
        scanAndGoController.scanController.scannerView.doDisappearanceAnimation {
            doScanAndGoActivityCircularAnimation(
                startRadius = startRadius,
                endRadius = expansionRadius,
                anchor = animationAnchor,
                duration = 400,
                completion = { completion() }
            )
        }
    }

    /**
     * Always returns rootView. Exceptions from creating or starting the reveal are logged rather
     * than thrown.
     */
    internal open fun doScanAndGoActivityCircularAnimation(
        startRadius: Float,
        endRadius: Float,
        anchor: Point,
        duration: Long = 400,
        completion: Runnable? = null
    ): ViewGroup {
        rootView.clearAnimation()

        try {
            val animator = ViewAnimationUtils.createCircularReveal(
                rootView,
                /* cx = */ anchor.x,
                /* cy = */ anchor.y,
                /* startRadius = */ startRadius,
                /* endRadius = */ endRadius
            )
            // A duration of 0, as used for the first collapse, ends at once, so its completion
            // immediately starts the real reveal.
            animator.duration = duration
            animator.doOnEnd {
                completion?.run()
            }
            animator.start()
        } catch (exception: Exception) {
            LorrilixLogger.e(throwable = exception)
        }

        return rootView
    }

    private fun animateDimming(transition: Transition) {
        // Enter fades the dimmed layer from 0 to 0.4, and Exit fades it from 0.4 back to 0. The
        // start value is applied when the animation begins, 100 ms after the call.
        val (fromAlpha, toAlpha) =
            when (transition) {
                is Transition.Enter -> 0f to DIMMED_BACKGROUND_ALPHA
                is Transition.Exit -> DIMMED_BACKGROUND_ALPHA to 0f
            }
        val dimmedBackground = baseScanAndGoBinding.dimmedBackground

        AdditiveAnimator
            .animate(dimmedBackground)
            .setStartDelay(100)
            .addStartAction {
                dimmedBackground.alpha = fromAlpha
            }
            .alpha(toAlpha)
            .start()
    }

    private fun animateBackgroundScreenshot(transition: Transition) {
        // With no cached screenshot, or a screenshot whose config is null, the background
        // animation is skipped.
        val scanAndGoBitmap = ScreenshotBitmapCache.scanAndGoBitmap ?: return
        // Shows a copy rather than the cached bitmap, so recycling the copy in onDestroy leaves
        // the cache untouched.
        val mutableScanAndGoBitmap = scanAndGoBitmap.copy(scanAndGoBitmap.config ?: return, false)
        backgroundScreenshotBitmap = mutableScanAndGoBitmap

        val animatedBackground = baseScanAndGoBinding.animatedBackground
        animatedBackground.setImageBitmap(mutableScanAndGoBitmap)

        // Enter scales the screenshot from 1 up to 1.1, and Exit scales it from 1.1 back down to
        // 1.
        val (fromScale, toScale) =
            when (transition) {
                is Transition.Enter -> 1f to BACKGROUND_SCREEN_SCALE
                is Transition.Exit -> BACKGROUND_SCREEN_SCALE to 1f
            }

        // The pivot sits at the cart button's y and the horizontal centre, so the scaling grows
        // outward from there. For example, a width of 1080 gives pivotX 540.
        animatedBackground.pivotY = cartButton.y
        animatedBackground.pivotX = animatedBackground.measuredWidth / 2f
        animatedBackground.scaleX = fromScale
        animatedBackground.scaleY = fromScale

        // Starts 250 ms after the call and lasts 500 ms, after the dimming has already started.
        AdditiveAnimator(500)
            .setStartDelay(250)
            .target(animatedBackground)
            .scale(toScale)
            .start()
    }

    /**
     * Gives the transition direction; Exit also carries the callback to run when the collapse
     * ends.
     */
    private sealed interface Transition {
        data object Enter : Transition
        data class Exit(val onCompletion: () -> Unit) : Transition
    }

    /**
     * Looks the fragment up by the tag used in showScannerShoppingList; returns null while the
     * list is not shown.
     */
    private fun getShoppingListFragment(): ShoppingListFragment? {
        return supportFragmentManager.findFragmentByTag("ShoppingListFragment") as? ShoppingListFragment
    }

    private fun getScannerShoppingListFragment(): ScannerShoppingListFragment? {
        return supportFragmentManager.findFragmentByTag("ScannerShoppingListFragment") as? ScannerShoppingListFragment
    }

    protected fun isScannerShoppingListShown(): Boolean {
        return getScannerShoppingListFragment() != null
    }

    /**
     * The visible list height is 55% of rootView's height, rounded. For example, 2000 px gives
     * 1100.
     */
    private fun getScannerShoppingListHeight() = (rootView.measuredHeight * 0.55).roundToInt()

    /**
     * The container is taller than the visible list by the corner radius and the preferred bottom
     * padding. For example, 1100 + 24 + 40 gives 1164.
     */
    private fun getShoppingListContainerHeight(): Int {
        return getScannerShoppingListHeight() +
            resources.getDimension(R.dimen.sc_scanner_shopping_list_corner_radius).toInt() +
            ScannerShoppingListFragment.getPreferredBottomPadding(this)
    }

    protected fun showScannerShoppingList() {
        // When a container is already presented, another call does nothing.
        if (currentlyPresentedShoppingListContainer != null) {
            return
        }

        // An open no-barcode search is hidden first so that it does not stay over the list.
        if (scanAndGoController.noBarcodeSearchController?.isSearchVisible?.value == true) {
            scanAndGoController.noBarcodeSearchController?.hideNoBarcodeSearch(animated = true)
        }

        isScannerShoppingListDraggable = true
        val height = rootView.measuredHeight
        val width = rootView.measuredWidth


        // The container starts just below rootView, with translationY equal to the full height,
        // and slides up later.
        val shoppingListContainer = FrameLayout(this)
        shoppingListContainer.id = View.generateViewId()
        shoppingListContainer.layoutParams = FrameLayout.LayoutParams(width, getShoppingListContainerHeight())
        shoppingListContainer.x = 0f
        shoppingListContainer.translationY = height.toFloat()

        shoppingListContainer.updatePadding(bottom = shoppingListContainer.paddingBottom)
        // The drawable is mutated before it is tinted and rounded, so these changes stay on this
        // container and do not reach other users of the same resource.
        shoppingListContainer.setBackgroundResource(R.drawable.sc_drawable_payment_gradient)
        (shoppingListContainer.background as? GradientDrawable)?.mutate()
        (shoppingListContainer.background as? GradientDrawable)?.setColor(
            ContextCompat.getColor(shoppingListContainer.context, R.color.sc_neutral_background)
        )
        (shoppingListContainer.background as? GradientDrawable)?.cornerRadius =
            shoppingListContainer.resources.getDimension(R.dimen.sc_scanner_shopping_list_corner_radius)


        val scannerShoppingListFragment = ScannerShoppingListFragment().apply {
            // The fragment gets the inserter's edge insets relative to the cart button.
            setContentInset(scannerShoppingListInserter.getEdgeInsets(cartButton))
        }

        // Stored before insertion, so the drag interface's shoppingListContainer returns this view
        // from now on.
        currentlyPresentedShoppingListContainer = shoppingListContainer

        scannerShoppingListInserter.addScannerShoppingListView(view = shoppingListContainer)

        val shoppingListFragment = ShoppingListFragment.newInstance(LorrilixImage.SHOPPING_LIST_CLOSE_SCANNER_FULL_SHOPPING_LIST)
        // Both fragments go into the container in one synchronous commit, so their views exist for
        // the posts below. Allowing state loss keeps the commit from throwing after state has been
        // saved.
        supportFragmentManager.beginTransaction()
            .replace(shoppingListContainer.id, scannerShoppingListFragment, "ScannerShoppingListFragment")
            .add(shoppingListContainer.id, shoppingListFragment, "ShoppingListFragment")
            .commitNowAllowingStateLoss()
        // The full list is added now but stays hidden until expandShoppingList shows it.
        shoppingListFragment.view?.post {
            shoppingListFragment.view?.isVisible = false
        }

        // After the fragment view's next frame, the container slides to height minus list height
        // over 350 ms (for example, 2000 - 1100 = 900), and the list button fades out over 100 ms.
        scannerShoppingListFragment.view?.post {
            AdditiveAnimator(350)
                .target(shoppingListContainer)
                .translationY(height.toFloat() - getScannerShoppingListHeight())
                .switchDuration(100)
                .target(scannerShoppingListButton)
                .alpha(0f)
                .start()
        }

        scannerShoppingListInserter.onShowShoppingList(scannerShoppingListButton, cartButton)
        // Scan overlays stay paused while the list covers the lower part of the screen.
        scanAndGoController.overlayController.pauseShowingScanOverlays()

        // The scanner is limited to the area above the list, for example 900 px when rootView is
        // 2000 px tall.
        scanAndGoController.scanController.setPresentationMode(
            ScanView.PresentationMode.CompactTop(
                height = height - getScannerShoppingListHeight()
            ))

        onScannerShoppingListShown()
    }

    protected fun closeScannerShoppingList() {
        // Dragging is switched off even when no list is presented.
        isScannerShoppingListDraggable = false

        val shoppingListContainer = currentlyPresentedShoppingListContainer ?: return
        // Cleared before the animation, so a new show can begin while this container is still
        // sliding out.
        currentlyPresentedShoppingListContainer = null

        val scannerShoppingLIstFragment = getScannerShoppingListFragment() ?: return
        val shoppingListFragment = getShoppingListFragment()
        val height = rootView.measuredHeight

        // Slides the container below the screen over 350 ms and then fades it. The end action
        // removes both fragments in one commit and detaches the container from rootView, while the
        // list button fades back in.
        AdditiveAnimator(350)
            .target(shoppingListContainer)
            .translationY(height.toFloat())
            .thenWithDelay(100)
            .alpha(0f)
            .addEndAction {
                val ft = supportFragmentManager.beginTransaction()
                ft.remove(scannerShoppingLIstFragment)

                if (shoppingListFragment != null) {
                    ft.remove(shoppingListFragment)
                }

                ft.commitNowAllowingStateLoss()
                rootView.removeView(shoppingListContainer)
            }
            .switchDuration(100)
            .target(scannerShoppingListButton)
            .alpha(1f)
            .start()

        // The inserter layout, the scan overlays (including any cached overlay) and the fullscreen
        // scanner are restored at once, without waiting for the animation.
        scannerShoppingListInserter.onShoppingListClosed(scannerShoppingListButton, cartButton)
        scanAndGoController.overlayController.resumeShowingScanOverlays(showCurrentlyCachedScanOverlay = true)
        scanAndGoController.scanController.setPresentationMode(ScanView.PresentationMode.Fullscreen)

        onScannerShoppingListHidden()
    }

    /**
     * Returns false when no scanner list is shown or when the shopping list mode in the settings
     * does not allow a fullscreen list. Returns true when expansion has been started.
     */
    override fun expandShoppingList(startSearchImmediately: Boolean): Boolean {
        val scannerShoppingListFragment = getScannerShoppingListFragment() ?: return false

        if (LorrilixSettings.shoppingListMode.allowsShowingFullscreenShoppingListInScanner()) {
            expandShoppingList(scannerShoppingListFragment, startSearchImmediately)
            return true
        }

        return false
    }

    fun expandShoppingList(scannerShoppingList: ScannerShoppingListFragment, startSearchImmediately: Boolean) {
        // Needs both the presented container and the compact fragment's view; without either one
        // it does nothing.
        val shoppingListContainer = currentlyPresentedShoppingListContainer ?: return
        val scannerShoppingListFragmentView = scannerShoppingList.view ?: return
        // Dragging stops right away, but isShoppingListExpanded becomes true only at the end of
        // the animation.
        isScannerShoppingListDraggable = false
        VibrationUtils.lightVibrate(this, true)

        val shoppingListFragment = getShoppingListFragment()
        if (shoppingListFragment == null || shoppingListFragment.view == null) {
            return
        }

        // The fragment is looked up again inside the post, because it may have been removed before
        // the post runs.
        shoppingListFragment.view?.post {
            val shoppingList = getShoppingListFragment()
            if (shoppingList == null || shoppingList.view == null) {
                return@post
            }

            // Made visible at alpha 0 so that it can fade in.
            shoppingList.view?.alpha = 0f
            shoppingList.view?.isVisible = true

            // The container springs to the top and grows to rootView's height over 300 ms. Then,
            // over 250 ms, the full list fades in while the compact list and the cart button fade
            // out.
            AdditiveAnimator(300)
                .target(shoppingListContainer)
                .setInterpolator(SpringInterpolator(dampingRatio = 0.15, springFrequency = 4.0))
                .translationY(0f)
                .height(rootView.height)
                .switchToDefaultInterpolator()
                .switchDuration(250)
                .target(shoppingList.view)
                .alpha(1f)
                .targets(scannerShoppingListFragmentView, cartButton)
                .alpha(0f)
                .addEndAction {
                    // Once everything is covered, the scanner stops and the hidden views become
                    // GONE. Search starts only when the caller asked for it.
                    scanAndGoController.scanController.stopScanner()
                    scannerShoppingList.view?.isVisible = false
                    cartButton.isVisible = false

                    if (startSearchImmediately) {
                        getShoppingListFragment()?.startSearch()
                    }
                    isShoppingListExpanded = true
                }
                .start()
        }
    }

    internal fun collapseShoppingList(scannerShoppingList: ScannerShoppingListFragment, shoppingList: ShoppingListFragment) {
        val shoppingListContainer = currentlyPresentedShoppingListContainer ?: return
        // Collapsing returns to the compact state, where dragging is allowed.
        isScannerShoppingListDraggable = true
        VibrationUtils.lightVibrate(this, true)

        // These views are made visible first so that they can fade from alpha 0 back to 1.
        cartButton.isVisible = true
        scannerShoppingList.view?.isVisible = true
        isShoppingListExpanded = false

        // Over 250 ms the container returns to its compact position and height. requireView throws
        // if either fragment has no view at this point.
        AdditiveAnimator(250)
            .target(shoppingListContainer)
            .translationY(rootView.height - getScannerShoppingListHeight().toFloat())
            .height(getShoppingListContainerHeight())
            .target(shoppingList.requireView())
            .alpha(0f)
            .targets(scannerShoppingList.requireView(), cartButton)
            .alpha(1f)
            .addEndAction {
                shoppingList.view?.isVisible = false
                // The scanner, which was stopped on expand, restarts only when the collapse ends.
                scanAndGoController.scanController.startScanner()
            }
            .start()
    }

    override val shoppingListHeaderRootView: ViewGroup
        get() = rootView
    override val expandShoppingListHandler: ScannerShoppingListFragment.ExpandShoppingListHandler
        get() = this
    override fun shouldHandleTouch() = isScannerShoppingListDraggable
    /**
     * Uses rootView when no list container is presented.
     */
    override val shoppingListContainer: ViewGroup
        get() = currentlyPresentedShoppingListContainer ?: shoppingListHeaderRootView
    override val shoppingListHeight: Int
        get() = getScannerShoppingListHeight()
    /**
     * The lowest position a drag can reach is root height minus list height plus the bottom inset.
     * For example, 2000 - 1100 + 64 gives 964.
     */
    override val maxDraggableY: Float
        get() = rootView.measuredHeight.toFloat() - getScannerShoppingListHeight() + windowBottomInset

    override fun collapseShoppingListView() {
        // add some delay, because the onTouchEvent is still happening directly after calling the collapseShoppingListView() method
        // so the vibrate would be superseded by ShoppingList perform click
        lifecycleScope.launch {
            delay(100)
            VibrationUtils.confirmVibrate(this@BaseScanAndGoActivity, true)
        }

        // The list closes immediately; only the vibration is delayed.
        closeScannerShoppingList()
    }

    protected open fun onScannerShoppingListShown() {
        hideScannerUiElements(hideReason = ScannerUiHideReason.SHOPPING_LIST)
    }

    protected open fun onScannerShoppingListHidden() {
        // The hidden views come back with a 150 ms fade, but only when the no-barcode search is
        // not open.
        if (!isNoBarcodeSearchVisible() && viewsToBeHiddenDuringShoppingListPresentation.isNotEmpty()) {
            AdditiveAnimator(150)
                .targets(viewsToBeHiddenDuringShoppingListPresentation)
                .fadeVisibility(View.VISIBLE)
                .start()
        }
    }

    override fun onStart() {
        if (!isUsingBaseScanAndGoContract()) {
            LorrilixLogger.w(
                tag = BaseScanAndGoActivity::class.simpleName,
                message =
                "You should use EmbeddedScanAndGoActivityResultContract or subclass " +
                        "BaseScanAndGoActivityResultContract to launch the Scan & Go Activity to enable more animations and" +
                        " to ensure compatibility with new LorrilixCore SDK features."
            )
        }
        GooglePayUtils.checkGooglePayAvailability(this@BaseScanAndGoActivity)

        if (isUsingLorrilixAnimationStyle) {
            // Until the appearance animation has run, the system window transition is suppressed
            // so that only the custom animation is visible.
            if (!isLorrilixAppearanceAnimationDone) {
                overridePendingTransition(0, 0)
            }
            // In this animation style the window background is set to transparent on every start.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        super.onStart()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Opening the no-barcode search or the add-to-cart view hides the fullscreen view list.
        // Closing either one restores the scanner UI, except that closing the no-barcode search
        // leaves it hidden while the scanner list is shown.
        scanAndGoController.noBarcodeSearchController?.setOnNoBarcodeSearchViewShownListener {
            hideScannerUiElements(hideReason = ScannerUiHideReason.FULLSCREEN_VIEW)
        }

        scanAndGoController.noBarcodeSearchController?.setOnNoBarcodeSearchViewHiddenListener {
            if (!isScannerShoppingListShown()) {
                showScannerUiElements()
            }
        }

        scanAndGoController.addToCartActionViewVisibilityListener =
            object : AddToCartActionView.AddToCartActionViewVisibilityListener {
                override fun onAddToCartActionViewShown() {
                    hideScannerUiElements(hideReason = ScannerUiHideReason.FULLSCREEN_VIEW)
                }

                override fun onAddToCartActionViewHidden() {
                    showScannerUiElements()
                }
            }
    }

    private fun showScannerUiElements() {
        // Shows the union of both hide lists with each view only once, because either list may be
        // the one that was hidden.
        val viewsToBeShown = sequenceOf(
            viewsToBeHiddenDuringFullscreenPresentation,
            viewsToBeHiddenDuringShoppingListPresentation
        )
            .flatten()
            .distinct()
            .toList()

        if (viewsToBeShown.isEmpty()) {
            return
        }

        // Fades the views back in over 1000 ms.
        AdditiveAnimator(1000)
            .targets(viewsToBeShown)
            .fadeVisibility(View.VISIBLE)
            .start()
    }

    private fun hideScannerUiElements(hideReason: ScannerUiHideReason) {
        // Running tutorials are cancelled every time the scanner UI is hidden, even when there are
        // no views to hide.
        TutorialControllerProviderFactory.tutorialProvider.prioritisedTutorialControllers.forEach {
            it.cancelTutorial()
        }

        // The shopping list hides its own list of views; the no-barcode search and the add-to-cart
        // view hide the fullscreen list.
        val viewsToBeHidden =
            if (hideReason == ScannerUiHideReason.SHOPPING_LIST) {
                viewsToBeHiddenDuringShoppingListPresentation
            } else {
                viewsToBeHiddenDuringFullscreenPresentation
            }

        if (viewsToBeHidden.isEmpty()) {
            return
        }

        AdditiveAnimator(150)
            .targets(viewsToBeHidden)
            .fadeVisibility(View.GONE)
            .start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars; the insets listener in setContentView provides
        // the bottom inset instead.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ShoppingSessionScreenRestorationHandler.onCreateActivity(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // With the animation style, the first resume plays the enter animation, which starts the
        // scanner when it finishes. Every other resume starts the scanner directly.
        if (isUsingLorrilixAnimationStyle && !isLorrilixAppearanceAnimationDone) {
            isLorrilixAppearanceAnimationDone = true
            animateAppearance()
        } else {
            scanAndGoController.scanController.startScanner()
        }

        // The click listener is set again on every resume, and the button is re-enabled in case a
        // tap disabled it before the cart opened.
        cartButton.setOnClickListener(createCartButtonOnClickListener())
        scanAndGoController.onResume()
        cartButton.isEnabled = true
    }

    override fun onPause() {
        super.onPause()
        scanAndGoController.onPause()
    }

    override fun finish() {
        // After a payment success the activity finishes at once with no animation. With the
        // animation style, the exit animation runs once and finishes when it completes. Otherwise
        // the default finish is used.
        if (isFinishingDueToPaymentSuccess) {
            super.finish()
            // Passing zero resources removes the system closing animation.
            overridePendingTransition(0, 0)
        } else if (isUsingLorrilixAnimationStyle) {
            if (isFinishAnimationRunning) {
                // Further finish calls are ignored while the exit animation is running.
                return
            }
            isFinishAnimationRunning = true
            animateDisappearance {
                super.finish()
                overridePendingTransition(0, 0)
            }
        } else {
            super.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycles the most recent screenshot copy shown in the background.
        backgroundScreenshotBitmap?.recycle()
    }

    companion object {
        /**
         * An optional animationAnchor that can be passed in the Extras to animate the Scan & Go activity appearance from a specific
         * point. If this is not passed, the Scan & Go Activity will be animated from the center of the root view.
         */
        const val BASE_SCAN_AND_GO_ANIMATION_ANCHOR_EXTRA = "embedded_scan_and_go_animation_anchor_extra"

        /**
         * Indicates if the animation style of the Activity should follow the style how it is presented by
         * the Lorrilix CheckoutActivity from the cart.
         * This can be passed to the ScanAndGoActivity as an Extra to ensure consistent use of the Scan & Go Activity.
         */
        const val BASE_SCAN_AND_GO_IS_LORRILIX_ANIMATION_STYLE_EXTRA =
            "embedded_scan_and_go_is_lorrilix_animation_style_extra"

        /**
         * Informs the Scan & Go Activity whether it was launched using an ActivityResultContract.
         * If not, a warning is logged on start.
         */
        const val BASE_SCAN_AND_GO_IS_USING_CONTRACT_EXTRA = "embedded_scan_and_go_is_using_contract_extra"

        /**
         * The background screenshot grows to 110% on enter, and the dimmed layer reaches 40%
         * opacity.
         */
        private const val BACKGROUND_SCREEN_SCALE = 1.1f
        private const val DIMMED_BACKGROUND_ALPHA = 0.4f
    }
}
