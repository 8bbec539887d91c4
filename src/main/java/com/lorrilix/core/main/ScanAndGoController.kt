/*
 * Runs the scan-and-go screen. It owns the scanner, the product overlay, the cart quantity
 * animations and an optional no-barcode search, and creates each of these lazily on first use.
 * Callbacks link them, so, for example, overlays and the scanner are held back while the search is
 * visible. The host activity must call installIfNeeded before it reaches STARTED, then forward
 * onResume, onPause and back presses. Scanner and manual EAN results come back through listener
 * methods: several products open an animated chooser, and add-to-cart actions open a full-screen
 * input view. Cart state and site detection are observed to update the cart button and to trigger
 * cart restoration or the site-exited view.
 */
package com.lorrilix.core.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R as CommonR
import com.lorrilix.core.cart.CartActivityResultContract
import com.lorrilix.core.cart.CartButton
import com.lorrilix.core.cart.CartQuantityController
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.cart.CartRestorationHandler
import com.lorrilix.core.cart.CartResult
import com.lorrilix.core.cart.DefaultCartRestorationHandler
import com.lorrilix.core.cart.SessionRestorationConfig
import com.lorrilix.core.cart.evaluation.CartEvaluation
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.networking.product.AddToCartActionProductRequest
import com.lorrilix.core.networking.product.ProductRestResponse
import com.lorrilix.core.overlay.OverlayController
import com.lorrilix.core.product.ProductRepository
import com.lorrilix.core.product.ProductRepositoryProvider
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.product.discount_sticker.DiscountStickerDialogFragment
import com.lorrilix.core.scanning.ManualEanInputDialogFragment
import com.lorrilix.core.scanning.ManualEanInputListener
import com.lorrilix.core.scanning.ManualEanInputUseCase
import com.lorrilix.core.scanning.ProductChooserView
import com.lorrilix.core.scanning.ProductChooserViewListener
import com.lorrilix.core.scanning.ScanAndGoViewInsertionManager
import com.lorrilix.core.scanning.ScanController
import com.lorrilix.core.scanning.ScannerState
import com.lorrilix.core.scanning.UserInteractionDisabler
import com.lorrilix.core.search.no_barcode.NoBarcodeSearchController
import com.lorrilix.core.search.no_barcode.special_input.AddToCartActionView
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.tutorial.TutorialCoordinator
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.list_items.AddToCartLayoutDecoratorLayout
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.thread.ThreadUtils
import com.lorrilix.util.util.LifecycleAwareCallback
import kotlin.collections.emptyMap
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Implements both the product chooser listener and the manual EAN listener, so chooser and dialog
 * callbacks arrive here. The constructor is internal; subclasses may override
 * cartRestorationHandler, showAddToCartActionView and onBackPressed.
 */
open class ScanAndGoController internal constructor(
    private val activity: AppCompatActivity,
    private val scanContainer: ViewGroup,
    @get:VisibleForTesting internal val cartButton: CartButton,
    private val viewInsertionManager: ScanAndGoViewInsertionManager,
    private val addToCartLayoutDecoratorLayoutTapHandler: OverlayController.AddToCartLayoutDecoratorLayoutTapHandler,
    private val cartActivityResultCallback: ActivityResultCallback<CartResult>,
    private val shouldTrackAppearance: Boolean,
    private val exitedDetectedSiteStateHandler: () -> Unit,
    ) : ProductChooserViewListener, ManualEanInputListener {

    /**
     * Makes the registration in installIfNeeded happen once. It is set before anything is
     * registered, so a repeated call returns at once.
     */
    private var hasBeenInstalled = false
    private val rootView: ViewGroup = scanContainer
    /**
     * Receives the product chooser and the add-to-cart action view, and is also handed to the
     * no-barcode search controller.
     */
    private val fullScreenViewInserter: ViewInserter = viewInsertionManager.createFullScreenViewInserter(scanContainer)
    /**
     * Pairs the scanner view inserter, which is given to ScanController, with the scan overlay
     * inserter, which is given to OverlayController. Both draw into scanContainer.
     */
    private val scannerInserter = ScannerInserter(
        viewInsertionManager.createScannerViewInserter(scanContainer),
        viewInsertionManager.createScanOverlayInserter(scanContainer, cartButton)
    )
    /**
     * May be null. In that case noBarcodeSearchController is also null.
     */
    private val noBarcodeSearchInserter = viewInsertionManager.createNoBarcodeSearchInserter(scanContainer)
    /**
     * Filled by addScanOverlayVisibilityListener and notified from the onOverlayShown and
     * onOverlayHidden callbacks of overlayController.
     */
    @VisibleForTesting
    internal val scanOverlayVisibilityListeners = mutableListOf<ScanOverlayVisibilityListener>()

    /*
     * controllers
     */
    private val screenViewTracker =  ScreenViewTracker { shouldTrackAppearance }

    /**
     * If the activity is a ControllerCompatActivity, that activity decides. Otherwise the
     * requested permission is checked, using CAMERA when it is null. The lambda returns true if
     * the permission is already granted. If not, it starts the system request and returns false;
     * the answer arrives later through the launcher registered in installIfNeeded.
     */
    private val permissionRequester = ScanController.ScannerViewPermissionRequester { permission, grantIntent ->
        if (activity is ControllerCompatActivity) {
            activity.requestPermissionIfNeeded(permission, grantIntent)
        } else {
            val permissionToCheck = permission ?: Manifest.permission.CAMERA

            if (ContextCompat.checkSelfPermission(activity, permissionToCheck) == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                // requestPermissionLauncher is lateinit and only assigned in installIfNeeded, so
                // this path requires installation to have run first.
                requestPermissionLauncher.launch(permissionToCheck)
                false  // Permission request will be handled asynchronously
            }
        }
    }

    /**
     * Uses the activity's own back stack helper when the activity is a ControllerCompatActivity,
     * otherwise a new helper owned by this controller.
     */
    private val fragmentBackStackHelper: FragmentBackStackHelper = (activity as? ControllerCompatActivity)?.backStackHelper ?: FragmentBackStackHelper()

    /**
     * Built on first access. Building it reads cartQuantityController, so that controller is
     * created too. The overlay and search controllers are only read inside lambdas, so they are
     * created when those lambdas first run.
     */
    val scanController by lazy {
        ScanController(
            activity = activity,
            scannerViewInserter = scannerInserter.scannerViewInserter,
            userInteractionDisabler = object : UserInteractionDisabler {
                override fun setUserInteractionEnabled(enabled: Boolean) {
                    // Goes through the userInteractionDisabler property, so replacing that
                    // property also changes what happens when the scanner disables interaction.
                    setUserInteractionEnabledWhileAnimatingProduct(enabled)
                }
            },
            productChooserViewInserter = object : ScanController.ProductChooserViewInserter {
                override fun addProductChooserView(view: ProductChooserView, scanFrame: View, onInsertCompleteCallback: Runnable, scannedCode: String) {
                    this@ScanAndGoController.addProductChooserView(view = view, scanFrame = scanFrame, grabHandoverCompleteCallback = onInsertCompleteCallback, scannedCode =  scannedCode)
                }
            },
            addToCartActionViewInserter = object : ScanController.AddToCartActionViewInserter {
                override fun showAddToCartActionView(
                    addToCartAction: AddToCartAction,
                    product: UIProduct,
                    originalScannedProductPhotoContainer: View,
                    modificationSource: CartRepository.ModificationSource.Increase,
                    grabHandoverCompleteCallback: Runnable,
                ) {
                    // Calls the open method, so a subclass override also applies to add-to-cart
                    // actions started by the scanner.
                    this@ScanAndGoController.showAddToCartActionView(
                        addToCartAction = addToCartAction,
                        product = product,
                        scanFrame = originalScannedProductPhotoContainer,
                        modificationSource = modificationSource,
                        grabHandoverCompleteCallback = grabHandoverCompleteCallback,
                    )
                }
            },
            permissionRequester = permissionRequester,
            mScreenViewTracker = screenViewTracker,
            cartController = cartQuantityController,
            isAllowedToShowScanner = {
                // Prevent the scanner overlay from being shown when the no barcode search is visible
                noBarcodeSearchController?.isSearchVisible?.value?.not() ?: true
            },
            showOverlay = { overlayContent ->
                overlayController.showOverlay(overlayContent)
            },
            hideOverlay = { animated -> overlayController.hideOverlay(animated) }
        )
    }

    /**
     * A single instance is shared by the scanner, the overlay and the no-barcode search, so all
     * cart add animations run through it. Its elevation comes from a dimension resource.
     */
    val cartQuantityController: CartQuantityController by lazy {
        CartQuantityController(
            activity, cartButton, rootView,
            activity.resources.getDimension(CommonR.dimen.sc_quadruple_default_elevation)
        )
    }


    /**
     * canShowOverlay is true only while the scanner is shown and the search is not visible. A
     * missing search controller or a null visibility value counts as not visible. The check reads
     * scanController, so the first check creates the scanner controller if it does not exist yet.
     */
    val overlayController: OverlayController by lazy {
        OverlayController(
            activity = activity,
            addToCartLayoutDecoratorLayoutTapHandler = addToCartLayoutDecoratorLayoutTapHandler,
            fragmentBackStackHelper = fragmentBackStackHelper,
            canShowOverlay = {
                val isNoBarcodeSearchShown = noBarcodeSearchController?.isSearchVisible?.value ?: false
                // Only show the overlay while the scanner is shown and the no barcode search is not visible
                val isScannerShown = scanController.isShown
                return@OverlayController isScannerShown && !isNoBarcodeSearchShown
            },
            scanOverlayInserter = scannerInserter.scanOverlayInserter,
            cartController = cartQuantityController,
            onOverlayShown = { overlayContent ->  scanOverlayVisibilityListeners.forEach { it.onOverlayShown(overlayContent) } },
            onOverlayHidden = { overlayContent ->  scanOverlayVisibilityListeners.forEach { it.onOverlayHidden(overlayContent) } },
        )
    }

    /**
     * Created only when the no-barcode search setting is on and the inserter supplies a view
     * inserter. Because lazy caches its result, a null here stays null for the lifetime of this
     * controller, even if the setting changes later.
     */
    val noBarcodeSearchController: NoBarcodeSearchController? by lazy {
        val noBarcodeSearchInsertCallback = noBarcodeSearchInserter?.noBarcodeSearchViewInserter
        if(LorrilixSettings.showNoBarcodeSearchButton && noBarcodeSearchInsertCallback != null) {
            NoBarcodeSearchController(
                activity = activity,
                noBarcodeSearchViewInserter = noBarcodeSearchInsertCallback,
                fullScreenViewInserter = fullScreenViewInserter,
                screenViewTracker = screenViewTracker,
                cartQuantityController =  cartQuantityController
            )
        } else {
            null
        }
    }

    /**
     * Handed to each AddToCartActionView when it is created, so a change here only affects views
     * created afterwards.
     */
    @VisibleForTesting
    internal var addToCartActionViewVisibilityListener: AddToCartActionView.AddToCartActionViewVisibilityListener? = null

    /**
     * Null until installIfNeeded registers it. Before then, the ?. in the cart button listener
     * skips the launch.
     */
    private var cartActivityResultLauncher: ActivityResultLauncher<Void?>? = null

    /**
     * Reading this before installIfNeeded assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /*
     * manual input
     */
    private var manualEanInputDialogFragment: ManualEanInputDialogFragment? = null

    /**
     * state true means interaction is enabled. The default treats disabled interaction as a
     * running add-to-cart animation, which makes onBackPressed consume the press, and it also
     * disables the cart button. The property can be replaced.
     */
    var userInteractionDisabler = UserInteractionDisabler { state ->
        isAddToCartAnimationRunning = !state
        cartButton.isEnabled = state
    }

    /**
     * Only the default userInteractionDisabler writes this. A replacement that does not set it
     * leaves onBackPressed always returning false.
     */
    private var isAddToCartAnimationRunning = false

    /**
     * The default wraps the standard handler so the scanner pauses while the restoration prompt is
     * shown. If this is null when installIfNeeded runs, the site detection observer is never
     * registered. The observer reads the property again on each change.
     */
    open var cartRestorationHandler: CartRestorationHandler? =
        DefaultScanAndGoControllerCartRestorationWrapper(activity)

    init {
        // Set at construction, but the listener launches nothing until installIfNeeded has
        // registered the cart launcher.
        cartButton.setOnClickListener(createCartButtonOnClickListener())
    }

    /**
     * Adds a [ScanOverlayVisibilityListener] to listen for scan overlay visibility changes.
     *
     * @param listener The listener to add.
     */
    fun addScanOverlayVisibilityListener(listener: ScanOverlayVisibilityListener) {
        // MutableList semantics apply: a listener added twice is notified twice, and remove drops
        // one occurrence.
        scanOverlayVisibilityListeners.add(listener)
    }

    /**
     * Removes a [ScanOverlayVisibilityListener].
     *
     * @param listener The listener to remove.
     */
    fun removeScanOverlayVisibilityListener(listener: ScanOverlayVisibilityListener) {
        scanOverlayVisibilityListeners.remove(listener)
    }

    /**
     * This method should be called by the ScanAndGo mode. Usually it will be called during onCreate.
     *
     * The minimum `lifecycleState` is `Lifecycle.State.INITIALIZED`.
     * If the lifecycle is in a state that is higher or equals to `Lifecycle.State.STARTED`, an [IllegalStateException] will be thrown.
     * Because the launchers used in this method cannot be registered after that state is reached.
     *
     * @param startScanningImmediately enable/disable the scanner right after installation
     */
    fun installIfNeeded(startScanningImmediately: Boolean) {
        // This runs before the hasBeenInstalled check, so even a repeated call made after STARTED
        // throws instead of returning quietly.
        check(!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "LifecycleOwner ${activity.javaClass.simpleName} is attempting to call " +
                "`${::installIfNeeded.name}` method while current state is ${activity.lifecycle.currentState}. " +
                "LifecycleOwners must call `${::installIfNeeded.name}` before they are STARTED. (e.g. " +
                "'onCreate')"
        }
        if (hasBeenInstalled) return else {
            hasBeenInstalled = true
        }

        // The coroutines launched here run in lifecycleScope, so they end when the activity is
        // destroyed.
        registerObservers()
        // When the cart activity returns, cartActivityResultCallback receives its CartResult.
        cartActivityResultLauncher = activity.registerForActivityResult(CartActivityResultContract(), cartActivityResultCallback)

        requestPermissionLauncher =
            activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                val result = if (isGranted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                // The result is reported to the scanner under CAMERA, whichever permission string
                // was launched.
                scanController.onPermissionResult(Manifest.permission.CAMERA, result)
            }
        if (startScanningImmediately) {
            // Touching scanController here creates it, together with cartQuantityController.
            scanController.startScanner()
        }

        if (LorrilixSettings.allowManualEanInput) {
            // Also touches scanController, so the scanner controller is created even when
            // startScanningImmediately is false.
            scanController.scannerView.enableManualEanInput { showManualEanInput() }
        }
        if (LorrilixSettings.showNoBarcodeSearchButton) {
            // The ?. does nothing if the search controller was not created because the inserter
            // supplied no view inserter.
            scanController.scannerView.enableNoBarcodeSearch { anchor ->
                noBarcodeSearchController?.showNoBarcodeSearch(anchor = anchor)
            }
        }
    }

    /**
     * Called only from installIfNeeded, which runs once.
     */
    private fun registerObservers() {
        if (cartRestorationHandler != null) {
            SiteRepositoryProvider.getRepository().siteDetectionState.observe(activity, SiteDetectionStateObserver())
        }

        // Every branch sets the product count. Loading also turns on the loading state and keeps
        // the last total. Evaluated shows the discounted total, which may be null. The other
        // states clear the total. For example, an Evaluated cart with 3 products shows quantity 3
        // and its discounted total.
        activity.lifecycleScope.launch {
            CartRepositoryProvider.repository.cartStateFlow.collect { cart ->
                when (cart.evaluation) {
                    is CartEvaluation.Loading -> {
                        this@ScanAndGoController.cartButton.setQuantity(cart.totalNumberOfProducts)
                        this@ScanAndGoController.cartButton.setLoading(true)
                    }

                    is CartEvaluation.Evaluated -> {
                        this@ScanAndGoController.cartButton.setQuantity(cart.totalNumberOfProducts)
                        this@ScanAndGoController.cartButton.setTotal(cart.evaluation.cartEvaluationPrice?.discountedTotal)
                    }

                    is CartEvaluation.Error,
                    CartEvaluation.Empty,
                    is CartEvaluation.NeedsEvaluation -> {
                        this@ScanAndGoController.cartButton.setQuantity(cart.totalNumberOfProducts)
                        this@ScanAndGoController.cartButton.setTotal(null)
                    }
                }
            }
        }

        // Returns without collecting when there is no search controller or no visibility flow.
        activity.lifecycleScope.launch {
            val noBarcodeSearchController = noBarcodeSearchController ?: return@launch
            val isNoBarcodeSearchVisibleFlow = noBarcodeSearchController.isSearchVisible
                ?: return@launch // Ignore if we do not have an insertion target right now

            // drop(1) skips the first value emitted, which is the current visibility at the time
            // of collection. Only later changes move focus: when the search opens, the scanner
            // loses focus and the overlay hides with animation; when it closes, the scanner
            // regains focus.
            isNoBarcodeSearchVisibleFlow.drop(1).collect { isNoBarcodeSearchVisible ->
                if (isNoBarcodeSearchVisible) {
                    scanController.onFocusLost()
                    overlayController.hideOverlay(true)
                } else {
                    scanController.onRegainFocus()
                }
            }
        }
    }

    /**
     * Resumes the scanner and the search. onPause below pauses only the scanner.
     */
    fun onResume() {
        scanController.onResume()
        noBarcodeSearchController?.onResume()
    }

    fun onPause() {
        scanController.onPause()
    }

    /**
     * Routes the call through the replaceable userInteractionDisabler.
     */
    fun setUserInteractionEnabledWhileAnimatingProduct(enabled: Boolean) {
        userInteractionDisabler.setUserInteractionEnabled(enabled)
    }

    /**
     * Puts the view in the full-screen container, hidden at alpha 0. Cancelling or showing success
     * resumes the scanner. Confirming loads the product for the entered value and shows the loaded
     * resource in the view.
     */
    @VisibleForTesting
    open fun showAddToCartActionView(addToCartAction: AddToCartAction, product: UIProduct, scanFrame: View, modificationSource: CartRepository.ModificationSource.Increase, grabHandoverCompleteCallback: Runnable) {
        val view = AddToCartActionView(activity, addToCartAction, product, modificationSource)
        view.addToCartActionViewVisibilityListener = addToCartActionViewVisibilityListener

        view.addToCartActionListener = object : AddToCartActionView.AddToCartActionListener {
            override fun onCancel() {
                // Resumes the scanner that was paused when the view was shown in the post block
                // below.
                scanController.onResume()
                Track.action(TrackingEvent.Action.AddToCartActionInputDismissed(product))
            }

            override fun onConfirmInput(value: Int) {
                loadAddToCartActionProduct(
                    product = product,
                    amount = value,
                    callback = LifecycleAwareCallback(activity.lifecycle) { resource ->
                        view.showResolution(resource)
                    }
                )

                Track.action(TrackingEvent.Action.AddToCartActionInputConfirmed(product, value))
            }

            // This product comes from the view and shadows the outer parameter, so the view
            // decides what is added.
            override fun onSuccessShown(product: UIProduct) {
                scanController.onResume()
                addActionInputProductToCart(product, modificationSource)
            }
        }

        fullScreenViewInserter.insertView(view)
        // Kept invisible until the post block runs after insertion.
        view.alpha = 0f

        // The order is: reveal the view, pause the scanner, run the view's show, then hand control
        // back through grabHandoverCompleteCallback.
        view.post {
            view.alpha = 1f
            scanController.onPause()
            view.show()
            grabHandoverCompleteCallback.run()
        }
    }

    @VisibleForTesting
    fun loadAddToCartActionProduct(
        product: UIProduct,
        amount: Int,
        callback: LifecycleAwareCallback<Resource<ProductRestResponse>>
    ) {
        // Without an add-to-cart action type, this returns without sending a request, so the
        // callback never fires and the view receives no resolution.
        val actionType = product.addToCartAction?.info?.type ?: return
        val repository = ProductRepositoryProvider.getRepository()

        // The request carries the product id, the action type and the user's amount. The
        // repository's resource is passed to callback unchanged.
        repository.loadAddToCartActionProduct(
            AddToCartActionProductRequest(
                productId = product.productId,
                type = product.addToCartAction!!.info.type, value = amount
            ),
            object : ProductRepository.AddToCartActionCallback {
                override fun onCompletion(resource: Resource<ProductRestResponse>) {
                    callback.onStateUpdate(resource)
                }

            }
        )
    }

    @VisibleForTesting
    fun addActionInputProductToCart(product: UIProduct, modificationSource: CartRepository.ModificationSource.Increase) {
        val repository = CartRepositoryProvider.repository
        // Adds a new cart line or increments an existing one, recording modificationSource as the
        // cause.
        repository.addOrIncrementQuantity(product, modificationSource)
    }

    override fun onCancelSelectingProduct(chooserView: ProductChooserView) {
        // Closing the chooser also resumes the scanner.
        closeProductChooser(chooserView)
    }

    override fun onProductSelected(product: UIProduct, chooserView: ProductChooserView, imageView: ImageView) {
        // Uses the tapped image as the animation source and the chooser's own modification source;
        // the completion callbacks are empty.
        cartQuantityController.addToCart(product, chooserView, imageView, Runnable {}, LifecycleAwareCallback(activity.lifecycle) {

        }, chooserView.modificationSource)
        // Close the chooser and show the product overlay after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            closeProductChooser(chooserView)

            TutorialCoordinator.instance.handleEvent(scanController as TutorialSource, TutorialEvent.AUTO_SCAN_COMPLETED, emptyMap())

            overlayController.showOverlay(ProductDetail(product))
        }, 400)
    }

    /**
     * Makes the chooser look as if it grows out of the scan frame. The content starts scaled to
     * the frame's size and shifted to the frame, then animates over 300 ms to full size with zero
     * translation while the view fades in. For example, a 300 px wide frame and a 900 px wide
     * container give a starting scaleX of about 0.33.
     */
    private fun addProductChooserView(view: ProductChooserView, scanFrame: View, grabHandoverCompleteCallback: Runnable, scannedCode: String) {
        view.listener = this
        view.alpha = 0f
        fullScreenViewInserter.insertView(view)

        view.post {
            //0 width or height causes scaleX and scaleY to become Infinity
            if (view.getContentContainerView().width != 0) {
                view.getContentContainerView()
                    .setScaleX(scanFrame.width.toFloat() / view.getContentContainerView().width)
            }
            if (view.getContentContainerView().height != 0) {
                view.getContentContainerView()
                    .setScaleY(scanFrame.height.toFloat() / view.getContentContainerView().height)
            }

            val locationOnScreen = IntArray(2)
            scanFrame.getLocationOnScreen(locationOnScreen)

            // Aligns the pivots: the frame's screen top plus its pivotY, minus the container's y
            // plus its pivotY. For example, a frame top of 400 with pivotY 150 gives 550;
            // container y 100 with pivotY 400 gives 500, so the translation is 50.
            view.getContentContainerView()
                .setTranslationY(locationOnScreen[1] + scanFrame.pivotY - (view.getContentContainerView().y + view.getContentContainerView().pivotY))
            AdditiveAnimator.animate(
                view,
                300
            ).alpha(1f)
                .target(view.getContentContainerView()).scaleX(1.0f)
                .scaleY(1.0f).translationY(0f).addEndAction {
                    // Only after the animation ends does the scanner's handover continue and the
                    // chooser screen view get tracked with the scanned code and products.
                    grabHandoverCompleteCallback.run()
                    Track.screenView(TrackingEvent.ScreenView.ProductChooser(scannedCode, view.products))
                }.start()
        }
    }

    private fun closeProductChooser(chooserView: ProductChooserView) {
        // Fades out and scales the content to half size over 250 ms, then detaches the chooser if
        // it still has a ViewGroup parent.
        AdditiveAnimator.animate(chooserView, 250).alpha(0f).target(chooserView.getContentContainerView())
            .scale(0.5f).addEndAction {
                if (chooserView.parent is ViewGroup) {
                    (chooserView.parent as ViewGroup).removeView(chooserView)
                }
            }.start()

        // Runs immediately, without waiting for the close animation to finish.
        scanController.onResume()
    }

    private fun showManualEanInput() {
        // Dismisses an earlier visible dialog so that only one is shown. The new fragment is kept
        // for dismissManualEanInput.
        if (manualEanInputDialogFragment != null && manualEanInputDialogFragment!!.isVisible) {
            manualEanInputDialogFragment!!.dismissAllowingStateLoss()
        }

        manualEanInputDialogFragment = ManualEanInputDialogFragment(this)
        manualEanInputDialogFragment!!.show(
            activity.supportFragmentManager,
            ManualEanInputDialogFragment.TAG
        )

        // Pauses the scanner while the dialog is open.
        onPause()
    }

    override fun onManualEanInputResultReceived(result: ManualEanInputUseCase.Result.Success, ean: String, previewImageView: ImageView) {
        // For a coupon: the coupon animation starts from the preview, then the dialog closes
        // without animation and the scanner resumes after 500 ms; the coupon overlay opens on the
        // lifecycle callback.
        if (result is ManualEanInputUseCase.Result.Success.Coupon) {
            cartQuantityController.doAddCouponToCartAnimation(null, previewImageView, {
                ThreadUtils.enqueueOnUiThread {
                    dismissManualEanInput(false, true, 500)
                }
            }, LifecycleAwareCallback(activity.lifecycle) {
                overlayController.showOverlay(result.coupon)
            })
            return
        } else if (result is ManualEanInputUseCase.Result.Success.Products) {
            val products = result.products
            // With two or more products, the dialog closes with animation but the scanner is not
            // resumed, and after 400 ms the chooser opens with ManualBarcodeInput(true). An empty
            // list matches no branch, so nothing is dismissed or added.
            if (products.size > 1) {
                dismissManualEanInput(true, false)
                ThreadUtils.delayedOnUiThread(400) {
                    scanController.showProductChooserView(
                        CartRepository.ModificationSource.Increase.ManualBarcodeInput(true),
                        ean,
                        products
                    ) { }
                }
                return
            } else {
                val product = products.firstOrNull()
                val addToCartAction = product?.addToCartAction
                // A single product with an add-to-cart action opens the action view after 400 ms.
                // The overlay hides once the view takes over.
                if (product != null && addToCartAction != null) {
                    dismissManualEanInput(true, false)
                    ThreadUtils.delayedOnUiThread(400) {
                        scanController.showAddToCartActionView(
                            addToCartAction = addToCartAction,
                            product = product,
                            modificationSource = CartRepository.ModificationSource.Increase.ManualBarcodeInput(false)
                        ) {
                            overlayController.hideOverlay(true)
                        }
                    }
                    return
                } else if (product != null) {
                    // A single plain product is added with the same dismissal and scanner resume
                    // as the coupon case, then its overlay opens.
                    cartQuantityController.addToCart(product, previewImageView, {
                        ThreadUtils.enqueueOnUiThread {
                            dismissManualEanInput(false, true, 500)
                        }
                    }, LifecycleAwareCallback(activity.lifecycle) {
                        overlayController.showOverlay(product)
                    }, CartRepository.ModificationSource.Increase.ManualBarcodeInput(false))
                    return
                }
            }
        }
    }

    override fun onCancelManualEanInput() {
        // Dismisses with animation and resumes the scanner 450 ms later.
        dismissManualEanInput(true, scannerResumeDelay = 450)
    }

    @VisibleForTesting
    internal fun dismissManualEanInput(animated: Boolean, resumeScanner: Boolean = true, scannerResumeDelay: Long = 0) {
        if (animated) {
            manualEanInputDialogFragment?.dismissWithCustomDisappearanceAnimation()
        } else {
            manualEanInputDialogFragment?.dismissAllowingStateLoss()
        }
        manualEanInputDialogFragment = null

        if (resumeScanner) {
            Handler(Looper.getMainLooper()).postDelayed({
                onResume()
            }, scannerResumeDelay)
        }
    }

    fun showDiscountStickerChooser(product: UIProduct, addToCartLayoutDecoratorLayout: AddToCartLayoutDecoratorLayout?) {
        // A product that is not in the cart cannot take a sticker. Instead a white tooltip appears
        // above the decorator's anchor, or above the cart button if there is no decorator, and
        // stays until any touch.
        if (CartRepositoryProvider.repository.getQuantity(product.productId) == 0) {
            Tooltip.Builder(activity)
                .anchorView(addToCartLayoutDecoratorLayout?.getTooltipAnchor() ?: cartButton)
                .color(Tooltip.Color.WHITE)
                .position(Tooltip.Position.ABOVE)
                .showDuration(Tooltip.INFINITE)
                .touchDismissalMode(Tooltip.TouchDismissalMode.ALL_TOUCHES)
                .text(activity.getString(CommonR.string.sc_discount_sticker_overlay_cannot_apply))
                .build()
                .show()
            return
        }

        // The scanner pauses while the dialog is open and resumes when it reports back. A non-null
        // updated product then opens in the detail overlay.
        DiscountStickerDialogFragment.newInstance(product) { updatedProduct ->
            onResume()
            if (updatedProduct != null) {
                overlayController.showOverlay(ProductDetail(updatedProduct))
            }
        }.also { fragment ->
            onPause()
            fragment.show(activity.supportFragmentManager, DiscountStickerDialogFragment::class.simpleName)
        }
    }

    protected fun createCartButtonOnClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // Disabled before launching so that repeated taps do not start the cart twice.
            cartButton.isEnabled = false
            cartActivityResultLauncher?.launch(null)
        }
    }

    open fun onBackPressed(): Boolean {
        // Consumes the back press only while the add-to-cart animation flag is set; otherwise the
        // host handles it.
        if (isAddToCartAnimationRunning) {
            return true
        }

        return false
    }

    @Deprecated(message = "handleBackButtonPress is deprecated.", replaceWith = ReplaceWith("onBackPressed()"))
    fun handleBackButtonPress(): Boolean {
        return onBackPressed()
    }

    /**
     * Inner class so it can reach scanController. It delegates to DefaultCartRestorationHandler
     * and adds scanner pause and resume around the prompt.
     */
    inner class DefaultScanAndGoControllerCartRestorationWrapper(val activity: AppCompatActivity) : CartRestorationHandler() {
        private val cartRestorationHandler: DefaultCartRestorationHandler

        init {
            cartRestorationHandler = DefaultCartRestorationHandler(activity)
        }

        override fun showCartRestorationConfirmation(params: CartRestorationHandler.CartRestorationConfirmationRequestParams) {
            // Captured per call, so each prompt restarts the scanner only if that prompt stopped
            // it. The listeners are replaced on every call.
            var wasScannerRunning = false
            cartRestorationHandler.onShowListener = Runnable {
                if (scanController.currentState == ScannerState.SCANNING) {
                    wasScannerRunning = true
                    scanController.stopScanner()
                }
            }

            cartRestorationHandler.onDismissListener = Runnable {
                if (wasScannerRunning) {
                    scanController.startScanner()
                }
            }

            cartRestorationHandler.showCartRestorationConfirmation(params)
        }
    }

    inner class SiteDetectionStateObserver : Observer<SiteDetectionState> {
        override fun onChanged(siteState: SiteDetectionState) {
            // An enabled site hands its id to the cart repository, but only in automatic session
            // restoration mode. Any other state shows the site-exited view, and the
            // exitedDetectedSiteStateHandler passed in at construction runs from that view's
            // callback.
            if (siteState is SiteDetectionState.EnabledSiteDetected) {

                if (LorrilixSettings.sessionRestorationConfig.mode != SessionRestorationConfig.Mode.AUTOMATIC) {
                    return
                }

                if (cartRestorationHandler != null) {
                    // cartRestorationHandler here is the outer controller's property, which may
                    // have been replaced or cleared since the observer was registered.
                    CartRepositoryProvider.repository.handlePersistedCartIfNeeded(siteState.site.id, cartRestorationHandler!!)
                }
            } else {
                scanController.showSiteExitedView(true) {
                    exitedDetectedSiteStateHandler.invoke()
                }
            }
        }
    }
}
