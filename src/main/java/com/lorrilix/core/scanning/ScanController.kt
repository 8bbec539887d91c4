/*
 * Runs the camera scanner screen. It owns a ScannerView, switches it between scanning and paused,
 * and handles camera permission. It turns each scanned code into a product, a product list, a
 * coupon or an error for ProductAndCouponScannerStateMachine. The state machine calls three hooks:
 * onPreload when a code is first detected, onLoadFocusedCode (which runs resolveScannedCode in the
 * activity's lifecycle scope) and onContinueHandover, which sends the result to a chooser, an
 * add-to-cart action view or a cart animation. The flags hasFocus, isShown, currentState and
 * cameraPermissionRequestState are shared by the start and stop calls, the permission callbacks
 * and the lifecycle methods, and they decide what each of those calls actually does.
 */
package com.lorrilix.core.scanning

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.lorrilix.core.cart.CartQuantityController
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.main.ControllerCompatActivity
import com.lorrilix.core.main.ScreenViewTracker
import com.lorrilix.core.networking.image.CommonImageLoader
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.overlay.OverlayLayout
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.scanning.statemachine.GrabProductOrCouponScannerState.LoadResult
import com.lorrilix.core.scanning.statemachine.GrabProductOrCouponScannerState.ProductOrCouponLoadingState
import com.lorrilix.core.scanning.statemachine.ProductAndCouponScannerStateMachine
import com.lorrilix.core.scanning.statemachine.ProductGrabbingScannerView
import com.lorrilix.core.search.no_barcode.NoBarcodeSearchController
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.tracking.ScreenViewTrackable
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.tutorial.TutorialCoordinator
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.image.ImageLoader
import com.lorrilix.util.image.ImageLoader.Source
import com.lorrilix.util.image.ImageSize
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.scanner.DecoderScanInfo
import com.lorrilix.util.scanner.ScanView
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.scanner.ScannerInfoViewType
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.LifecycleAwareCallback

import kotlinx.coroutines.launch

/**
 * All collaborators arrive through the constructor. The permissionRequester parameter is nullable;
 * it is stored by setupUI rather than as a constructor property, and when it is null
 * requestCameraPermission returns false.
 */
class ScanController(private val activity: AppCompatActivity,
                     scannerViewInserter: ScannerViewInserter,
                     private val userInteractionDisabler: UserInteractionDisabler,
                     private val productChooserViewInserter: ProductChooserViewInserter,
                     private val addToCartActionViewInserter: AddToCartActionViewInserter,
                     permissionRequester: ScannerViewPermissionRequester?,
                     private val mScreenViewTracker: ScreenViewTracker,
                     private val cartController: CartQuantityController,
                     private val isAllowedToShowScanner: () -> Boolean,
                     private val showOverlay: (content: OverlayLayout.Content) -> Unit,
                     private val hideOverlay: (animated: Boolean) -> Unit
) : ScannerViewListener, NoBarcodeSearchController.NoBarcodeSearchViewButtonInserter, ControllerCompatActivity.PermissionCallback, ScreenViewTrackable, TutorialSource {

    /**
     * Called once, from setupUI, to place the scanner view into the host layout.
     */
    fun interface ScannerViewInserter {
        fun addScannerView(view: ScannerView)
    }

    /**
     * Receives a freshly built chooser along with the scanner's scan frame view and the raw
     * scanned code string.
     */
    interface ProductChooserViewInserter {
        fun addProductChooserView(view: ProductChooserView, scanFrame: View, grabHandoverCompleteCallback: Runnable, scannedCode: String)
    }

    interface AddToCartActionViewInserter {
        fun showAddToCartActionView(addToCartAction: AddToCartAction, product: UIProduct, scanFrame: View, modificationSource: CartRepository.ModificationSource.Increase, grabHandoverCompleteCallback: Runnable)
    }

    /**
     * A true return is treated by startScanner as leave to start scanning at once. A later grant
     * or denial arrives through onPermissionResult.
     */
    fun interface ScannerViewPermissionRequester {
        fun request(permission: String, permissionCallback: ControllerCompatActivity.PermissionCallback): Boolean
    }

    /**
     * A set, so adding the same listener twice has no effect. All callbacks are forwarded to each
     * listener in the set's iteration order.
     */
    private val listeners = mutableSetOf<ScanControllerListener>()

    /**
     * Created eagerly from the activity, before the init block runs, so setupUI and
     * setScannerState can use it.
     */
    val scannerView: ScannerView = ScannerView(activity)

    /**
     * Becomes true when scanning starts or focus is regained, and false on focus loss. onPause
     * acts only while it is true; onResume acts while it is true or after a settings visit.
     */
    private var hasFocus: Boolean = false
    var isShown: Boolean = false

    /**
     * Written both by setScannerState and by the view's onScannerStarted/onScannerStopped
     * callbacks, so it follows the view's reported state as well as requested changes.
     */
    var currentState = ScannerState.PAUSED
        private set

    private var permissionRequester: ScannerViewPermissionRequester? = null
    private var scannerAppearanceAnimationEnabled: Boolean = true

    /**
     * UNKNOWN lets startScanner ask for permission, and GRANTED lets it start directly. DENIED and
     * DENIED_PERMANENTLY make it fail until the settings button resets the state to UNKNOWN.
     */
    private var cameraPermissionRequestState = PermissionRequestState.UNKNOWN

    /**
     * Declared before the init block, so it already exists when init attaches it to the scanner
     * view.
     */
    private val scannerStateMachine = ProductAndCouponScannerStateMachine(
            onPreload = this::onPreload,
            onLoadFocusedCode = { scanInfo, onLoadListener ->
                activity.lifecycleScope.launch {
                    // Suspends until the use case answers, then hands the loading state back to
                    // the state machine. The coroutine belongs to the activity's lifecycleScope
                    // and is cancelled when that lifecycle is destroyed.
                    val loadingState = resolveScannedCode(scanInfo)
                    onLoadListener(loadingState)
                }
            },
            onContinueHandover = this::onContinueHandover
    )

    init {
        // Inserts the view and stores the requester before the first state change.
        setupUI(scannerViewInserter, permissionRequester)
        // Starting paused also sends SCANNER_CLOSED to the tutorial and clears the keep-screen-on
        // flag, even before anything was shown.
        setScannerState(ScannerState.PAUSED)
        scannerView.setStateMachine(scannerStateMachine)
    }

    /**
     * Records the state first. Only SCANNING and PAUSED have side effects; any other state only
     * updates currentState.
     */
    private fun setScannerState(scannerState: ScannerState) {
        currentState = scannerState
        when (scannerState) {

            ScannerState.SCANNING -> {
                isShown = true
                scannerView.startScanning()
                // Keeps the display awake while scanning; PAUSED clears the flag again.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                // Setting focus here lets the later onResume and onPause calls act on the scanner.
                hasFocus = true
            }

            ScannerState.PAUSED -> {
                // Sent on every pause, including the one made by stopScanner.
                TutorialCoordinator.instance.handleEvent(this, TutorialEvent.SCANNER_CLOSED)
                isShown = false
                scannerView.stopScanning()
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            else -> {
            }
        }
    }

    private fun setupUI(scannerViewInserter: ScannerViewInserter, permissionRequester: ScannerViewPermissionRequester?) {
        scannerView.scannerViewListener = this
        // A generated id gives the view a unique identity inside the host layout.
        scannerView.id = View.generateViewId()

        scannerViewInserter.addScannerView(scannerView)
        this.permissionRequester = permissionRequester
    }

    private fun requestCameraPermission(): Boolean {
        // Only a non-null requester can ask. Its Boolean result is passed straight back to
        // startScanner.
        return permissionRequester?.request(Manifest.permission.CAMERA, this) ?: false
    }

    private fun checkCameraPermission(): Boolean {
        // Checks against the context from ContextProvider, not the activity, so it reflects the
        // current grant without going through a request.
        val result = ContextCompat.checkSelfPermission(ContextProvider.getContext(), Manifest.permission.CAMERA)
        return result == PackageManager.PERMISSION_GRANTED
    }

    fun setScannerAppearanceAnimationEnabled(showScannerWithAnimation: Boolean) {
        scannerAppearanceAnimationEnabled = showScannerWithAnimation
    }

    fun addListener(listener: ScanControllerListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ScanControllerListener) {
        listeners.remove(listener)
    }

    /**
     * Three outcomes: granted starts scanning; denied with rationale offers to ask again; denied
     * without rationale is treated as permanent and offers the app settings.
     */
    override fun onPermissionResult(permission: String, grantResult: Int) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            cameraPermissionRequestState = PermissionRequestState.GRANTED
            setScannerState(ScannerState.SCANNING)
            // Removes the info view, such as an earlier permission-denied view, once scanning can
            // start.
            hideInfoView(true)
        } else if (activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            cameraPermissionRequestState = PermissionRequestState.DENIED
            // The denied view's button simply asks for the permission again.
            scannerView.showCameraPermissionDeniedView(true) { requestCameraPermission() }
        } else {
            cameraPermissionRequestState = PermissionRequestState.DENIED_PERMANENTLY
            scannerView.showCameraPermissionDeniedView(true) {
                // Resetting to UNKNOWN lets the next startScanner ask again.
                // didOpenPermissionSettings makes onResume re-check the permission and hide the
                // denied view when the user comes back.
                cameraPermissionRequestState = PermissionRequestState.UNKNOWN
                scannerView.didOpenPermissionSettings = true
                val myAppSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                // Needed to open the system settings screen for this package as its own task.
                myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(myAppSettings)
            }
        }
    }

    fun showSiteExitedView(animated: Boolean, onButtonClick: () -> Unit) {
        scannerView.showSiteExitedView(animated, onButtonClick)
    }

    fun hideInfoView(animated: Boolean) {
        scannerView.hideInfoView(animated)
    }

    /**
     * Returns true only if scanning was started. Because && binds tighter than ||, the condition
     * reads GRANTED || (UNKNOWN && request). For example, DENIED logs an error and returns false
     * without asking the requester.
     */
    fun startScanner(): Boolean {
        if (!isAllowedToShowScanner()) {
            return false
        }
        return if (cameraPermissionRequestState == PermissionRequestState.GRANTED || cameraPermissionRequestState == PermissionRequestState.UNKNOWN && requestCameraPermission()) {
            setScannerState(ScannerState.SCANNING)
            true
        } else {
            LorrilixLogger.e(message = "Camera permission not granted, scanner needs camera permission to start!")
            false
        }
    }

    /**
     * Goes through setScannerState, so the tutorial event and screen-flag clearing happen as well.
     */
    fun stopScanner() {
        setScannerState(ScannerState.PAUSED)
    }

    fun onResume() {
        // Acts when focused or when returning from app settings. With no camera permission it does
        // nothing, so the denied view stays visible.
        if (hasFocus || scannerView.didOpenPermissionSettings) {
            if (checkCameraPermission()) {
                // Clears the settings flag and hides the denied view only on the first resume
                // after the settings visit.
                if (scannerView.didOpenPermissionSettings) {
                    scannerView.didOpenPermissionSettings = false
                    hideInfoView(true)
                }
                scannerView.onResume()
                isShown = true
                // The tracker decides whether this resume counts as a scanner screen view.
                if (mScreenViewTracker.shouldTrack(this)) {
                    onTrackScreen()
                }
            }
        }
    }

    fun onPause() {
        // Without focus or permission the view is left alone and isShown keeps its value.
        if (hasFocus && checkCameraPermission()) {
            scannerView.onPause()
            isShown = false
        }
    }

    fun onRegainFocus() {
        if (checkCameraPermission()) {
            // Focus must be set before onResume, because onResume checks hasFocus.
            hasFocus = true
            onResume()
        }
    }

    fun onFocusLost() {
        if (checkCameraPermission()) {
            // The pause must come before focus is cleared, because onPause only acts while
            // hasFocus is true.
            onPause()
            hasFocus = false
        }
    }

    override fun setUserInteractionEnabledWhileScanning(enabled: Boolean) {
        userInteractionDisabler.setUserInteractionEnabled(enabled)
    }

    /**
     * Forwards every info view change to all listeners unchanged.
     */
    override fun onInfoViewChanged(type: ScannerInfoViewType, isShown: Boolean) {
        listeners.forEach { listener -> listener.onInfoViewChanged(type, isShown) }
    }

    override fun onScannerStopped() {
        // Updates the state directly, not through setScannerState, so no tutorial event or window
        // flag change is made here.
        currentState = ScannerState.PAUSED
        listeners.forEach { listener -> listener.onScannerPaused() }
    }

    override fun onScannerStarted() {
        currentState = ScannerState.SCANNING
        listeners.forEach { listener -> listener.onScannerStarted() }
    }

    override fun addShowNoBarcodeSearchButton(button: View) {
        scannerView.addShowNoBarcodeSearchButton(button)
    }

    override fun onTrackScreen() {
        Track.screenView(TrackingEvent.ScreenView.Scanner)
    }

    /**
     * Builds a new chooser for the scanned products, hands it to the inserter together with the
     * scan frame, then pauses the scanner view through onPause.
     */
    fun showProductChooserView(modificationSource: CartRepository.ModificationSource.Increase, scannedCode: String, products: List<ProductDetail>, grabHandoverCompleteCallback: Runnable) {
        val productChooserView = ProductChooserView(activity)
        productChooserView.id = View.generateViewId()
        productChooserView.products = products
        productChooserView.modificationSource = modificationSource
        productChooserView.scannedCode = scannedCode

        productChooserViewInserter.addProductChooserView(productChooserView, scannerView.scanFrame, grabHandoverCompleteCallback, scannedCode)

        // This only takes effect while focused and while the camera permission is held.
        onPause()
    }

    fun showAddToCartActionView(addToCartAction: AddToCartAction, product: ProductDetail, modificationSource: CartRepository.ModificationSource.Increase, grabHandoverCompleteCallback: Runnable) {
        // The ProductDetail is cast to UIProduct, so it must be a UIProduct at runtime or the cast
        // throws ClassCastException.
        addToCartActionViewInserter.showAddToCartActionView(addToCartAction, product as UIProduct, scannerView.scanFrame, modificationSource, grabHandoverCompleteCallback)
    }

    /**
     * Returns true only if a site is detected and the code parses to a site id equal to that
     * site's externalIdentifier or id. In that case it also refreshes site detection. With no
     * detected site, or a code that does not parse, it returns false at once.
     */
    private fun checkIfSiteDetectionCodeAndRefreshSiteDetectionIfNecessary(scannedCode: ScannedCode): Boolean {
        val siteRepository = SiteRepositoryProvider.getRepository()
        val site = siteRepository.detectedSite ?: return false
        val codeSiteId = siteRepository.parseSiteExternalIdFromScannedCode(scannedCode) ?: return false

        val belongsToSite = codeSiteId == site.externalIdentifier || codeSiteId == site.id

        if (!belongsToSite) {
            return false
        }
        siteRepository.handleSiteDetectionRefresh()
        return true
    }

    fun setPresentationMode(presentationMode: ScanView.PresentationMode) {
        scannerView.setPresentationMode(presentationMode)
    }

    /**
     * Returns null when there is no main image or no thumbnail URL. Otherwise it starts a Glide
     * preload of the thumbnail into Glide's cache.
     */
    private fun preloadProductImage(activity: Activity, productDetail: ProductDetail?): Target<Drawable>? {
        val imageUris = productDetail?.mainImage ?: return null
        val url = imageUris.thumbnail ?: return null
        return Glide.with(activity).load(url).preload()
    }

    /**
     * Runs when a code is first detected, before the final load. It updates the tutorial and
     * tracking, and looks the code up early only to warm the image cache for product results.
     * Errors and coupons are ignored here.
     */
    fun onPreload(scanInfo: DecoderScanInfo) {
        // Update the tutorial
        val tutorialEventInfo = hashMapOf<TutorialEventInfoKey, Any>(
                TutorialEventInfoKey.SCAN_FRAME to scannerView.scanFrame
        )
        TutorialCoordinator.instance.handleEvent(this, TutorialEvent.SCAN_DETECTED, tutorialEventInfo)
        Track.action(TrackingEvent.Action.CodeScanned(scanInfo.scannedCode))
        activity.lifecycleScope.launch {
            // resolveScannedCode calls the same use case again for the final result.
            val result = ScanProductOrCouponUseCase.invoke(scanInfo.scannedCode)
            when (result) {
                is ScanProductOrCouponUseCase.ScanResult.Error -> {
                    // noop
                }
                is ScanProductOrCouponUseCase.ScanResult.Success.Product -> {
                    for (product in result.products) {
                        preloadProductImage(activity, product)
                    }
                }
                is ScanProductOrCouponUseCase.ScanResult.Success.Coupon -> {
                    // noop
                }
            }
        }
    }

    /**
     * Turns a scanned code into a loading state for the state machine. The order of checks is:
     * lookup failure, empty product list, cart limit, several products, per-product quantity
     * limit, and finally coupon.
     */
    suspend fun resolveScannedCode(scanInfo: DecoderScanInfo): ProductOrCouponLoadingState {
        // Hides any open overlay before the result is shown.
        hideOverlay(true)

        // Update the tutorial
        val tutorialEventInfo = hashMapOf<TutorialEventInfoKey, Any>(
                TutorialEventInfoKey.SCAN_FRAME to scannerView.scanFrame
        )
        TutorialCoordinator.instance.handleEvent(this, TutorialEvent.SCAN_COMPLETED, tutorialEventInfo)
        val scannedCode = scanInfo.scannedCode
        return when (val result = ScanProductOrCouponUseCase.invoke(scannedCode)) {
            is ScanProductOrCouponUseCase.ScanResult.Error -> {
                // A failed lookup may still be a check-in code for the detected site. If so, it is
                // reported as CheckInCodeScanned instead of the use case's error.
                if (checkIfSiteDetectionCodeAndRefreshSiteDetectionIfNecessary(scanInfo.scannedCode)) {
                    ProductOrCouponLoadingState.Error.CheckInCodeScanned
                } else {
                    ProductOrCouponLoadingState.Error.from(result.error)
                }
            }

            is ScanProductOrCouponUseCase.ScanResult.Success.Product -> {
                // A successful lookup with no products counts as not found.
                if (result.products.isEmpty()) {
                    ProductOrCouponLoadingState.Error.ProductNotFound
                } else {
                    val isCartLimitReached = CartRepositoryProvider.repository.isCartLimitReached()
                    if (isCartLimitReached) {
                        val siteRepository = SiteRepositoryProvider.getRepository()
                        // Reports a limit of 0 when no site is detected.
                        val cartLimit = siteRepository.detectedSite?.cartLimit ?: 0
                        ProductOrCouponLoadingState.Error.CartLimitReached(cartLimit)
                    } else {
                        // More than one match goes to the chooser with a placeholder image. This
                        // is the only success built with false as its second argument.
                        if (result.products.size > 1) {
                            val products = result.products
                            val source = Source.Asset(LorrilixImage.PRODUCT_CHOOSER_PLACEHOLDER)
                            val loadResult = LoadResult.MultipleProducts(products, source)
                            ProductOrCouponLoadingState.Success(loadResult, false)
                        } else {
                            val product = result.products.first()
                            // For example, maxQuantity 3 and quantityInCart 3 gives
                            // ProductQuantityExceeded(3, 3), so no further unit is offered.
                            if (product.quantityInCart >= product.maxQuantity) {
                                ProductOrCouponLoadingState.Error.ProductQuantityExceeded(product.maxQuantity, product.quantityInCart)
                            } else {
                                // The thumbnail URI is built from the product, with the generic
                                // product fallback drawable as its placeholder.
                                val source = Source.Uri(
                                        uri = CommonImageLoader.buildProductUri(product, ImageSize.THUMBNAIL),
                                        placeholder = ImageLoader.getProductFallbackDrawable()
                                )
                                val loadResult = LoadResult.SingleProduct(product, source)
                                ProductOrCouponLoadingState.Success(loadResult, true)
                            }
                        }
                    }
                }
            }

            is ScanProductOrCouponUseCase.ScanResult.Success.Coupon -> {
                val coupon = result.coupon
                val loadResult = LoadResult.Coupon(
                        coupon, when (val thumbnail = coupon.thumbnail) {
                    null -> Source.Asset(LorrilixImage.COUPON_FALLBACK)
                    else -> Source.Uri(
                            uri = Uri.parse(thumbnail),
                            placeholder = null
                    )
                })
                ProductOrCouponLoadingState.Success(loadResult, true)
            }
        }
    }

    /**
     * Called by the state machine once the grab animation hands over. The grabbed image view is
     * the start point for the cart animations.
     */
    fun onContinueHandover(loadResult: LoadResult, scanInfo: DecoderScanInfo, grabbedView: ProductGrabbingScannerView) {
        val grabSourceView = grabbedView.imageView
        when (loadResult) {
            is LoadResult.MultipleProducts -> {
                // The chooser's handover callback is a no-op. The scanner is paused inside
                // showProductChooserView before the tutorial event below is sent.
                showProductChooserView(
                        scannedCode = scanInfo.scannedCode.value,
                        products = loadResult.products,
                        grabHandoverCompleteCallback = Runnable { },
                        modificationSource = CartRepository.ModificationSource.Increase.Scanner(isProductChooserUsed = true),
                )
                TutorialCoordinator.instance.handleEvent(this, TutorialEvent.AUTO_SCAN_COMPLETED)
            }

            is LoadResult.SingleProduct -> {
                val product = loadResult.product
                val addToCartAction = product.addToCartAction
                // A product with an add-to-cart action gets the action view; all other products
                // are added to the cart directly.
                if (addToCartAction != null) {
                    showAddToCartActionView(
                            addToCartAction = addToCartAction,
                            product = product,
                            modificationSource = CartRepository.ModificationSource.Increase.Scanner(isProductChooserUsed = false),
                            grabHandoverCompleteCallback = Runnable { },
                    )
                } else {
                    cartController.addToCart(
                            product,
                            grabSourceView,
                            {},
                            LifecycleAwareCallback(activity.lifecycle) {
                                TutorialCoordinator.instance.handleEvent(this, TutorialEvent.AUTO_SCAN_COMPLETED, emptyMap())
                                showOverlay(OverlayLayout.Content.Product(product))
                            },
                            CartRepository.ModificationSource.Increase.Scanner(isProductChooserUsed = false),
                    )
                }
            }

            is LoadResult.Coupon -> {
                // A null first argument and the grabbed view drive the coupon animation, and the
                // coupon overlay follows through a lifecycle-aware callback.
                cartController.doAddCouponToCartAnimation(
                        null,
                        grabSourceView,
                        {},
                        LifecycleAwareCallback(activity.lifecycle, action = {
                            showOverlay(OverlayLayout.Content.Coupon(loadResult.coupon))
                        })
                )
            }
        }
    }
}
