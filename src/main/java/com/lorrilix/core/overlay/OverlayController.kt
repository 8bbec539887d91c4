/*
 * Manages a single scan overlay for a product or a coupon: it builds an OverlayLayout, inserts it
 * through scanOverlayInserter, and removes it with or without animation. Three fields hold the
 * shared state: currentlyShownOverlay is the view on screen, currentScanOverlayContent is the last
 * requested content, and showingOverlaysPaused blocks new overlays. Two coroutines in the
 * activity's lifecycleScope hide the overlay when the site is exited, and refresh the overlay when
 * a loaded product update matches what it shows. Taps on the overlay come back through
 * mOverlayLayoutCallback, which changes the cart, opens detail screens and reports tutorial events
 * to TutorialCoordinator.
 */
package com.lorrilix.core.overlay

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import at.quaratro.additiveanimations.additive_animator.AnimationEndListener
import at.quaratro.common.R
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.cart.CartQuantityController
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.main.ControllerCompatActivity
import com.lorrilix.core.main.FragmentBackStackHelper
import com.lorrilix.core.main.ScanOverlayInserter
import com.lorrilix.core.product.ProductDetailsPresentationContext
import com.lorrilix.core.product.ProductRepository
import com.lorrilix.core.product.ProductRepositoryProvider
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.FragmentBackStackManager
import com.lorrilix.core.tutorial.TutorialCoordinator
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialEventInfoKey.AGE_VERIFICATION_BADGE
import com.lorrilix.core.tutorial.TutorialEventInfoKey.PRODUCT
import com.lorrilix.core.tutorial.TutorialEventInfoKey.QUANTITY_BUTTON
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.list_items.AddToCartLayoutDecoratorLayout
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Acts as a back stack handler so a back press can close the overlay, and as a TutorialSource so
 * it can name itself when it sends tutorial events.
 */
class OverlayController(
    private var activity: AppCompatActivity,
    private var addToCartLayoutDecoratorLayoutTapHandler: AddToCartLayoutDecoratorLayoutTapHandler? = null,
    private var fragmentBackStackHelper: FragmentBackStackHelper? = null,
    private val canShowOverlay: () -> Boolean,
    private val scanOverlayInserter: ScanOverlayInserter,
    private val cartController: CartQuantityController,
    private val onOverlayShown:  (OverlayLayout.Content) -> (Unit),
    private val onOverlayHidden:  (OverlayLayout.Content) -> (Unit)
    ) : FragmentBackStackManager.BackStackHandler, TutorialSource{

    /**
     * Passes null for the back stack helper; init still fills it in when the activity is a
     * ControllerCompatActivity.
     */
    constructor(activity: AppCompatActivity, addToCartLayoutDecoratorLayoutTapHandler: AddToCartLayoutDecoratorLayoutTapHandler?, canShowOverlay: () -> (Boolean), scanOverlayInserter: ScanOverlayInserter, cartController: CartQuantityController, onOverlayShown:  (OverlayLayout.Content) -> (Unit), onOverlayHidden:  (OverlayLayout.Content) -> (Unit)) : this(activity, addToCartLayoutDecoratorLayoutTapHandler, null, canShowOverlay, scanOverlayInserter, cartController, onOverlayShown, onOverlayHidden)
    /**
     * Passes null for both the tap handler and the back stack helper, so taps on add-to-cart
     * decorator views do nothing.
     */
    constructor(activity: AppCompatActivity, canShowOverlay: () -> Boolean, scanOverlayInserter: ScanOverlayInserter, cartController: CartQuantityController, onOverlayShown:  (OverlayLayout.Content) -> (Unit), onOverlayHidden: (OverlayLayout.Content) -> (Unit)) : this(activity, null, null, canShowOverlay, scanOverlayInserter, cartController, onOverlayShown, onOverlayHidden)

    /**
     * Chooses how OverlayLayout.hide animates the removal.
     */
    enum class AnimationType {
        SLIDE_DOWN,
        FADE
    }

    /**
     * Set on every showOverlay call, even when nothing is shown, so resumeShowingScanOverlays can
     * show it again later.
     */
    private var currentScanOverlayContent: OverlayLayout.Content? = null
    private var currentlyShownOverlay: OverlayLayout? = null
    /**
     * While true, showOverlay only records the content and shows nothing.
     */
    private var showingOverlaysPaused = false

    init {
        // An activity of type ControllerCompatActivity supplies its own backStackHelper, which
        // replaces any helper passed to the constructor.
        if(activity is ControllerCompatActivity) {
            this.fragmentBackStackHelper = (activity as ControllerCompatActivity).backStackHelper
        }

        // Registers for back presses; with a null helper this controller never receives them.
        this.fragmentBackStackHelper?.addBackStackListener(this)

        // Hide overlay when exiting site
        activity.lifecycleScope.launch {
            SiteRepositoryProvider.getRepository().siteDetectionState.asFlow()
                .filter { it is SiteDetectionState.ExitedDetectedSite }
                .collect {
                    // Animated hide; this does nothing when no overlay is on screen.
                    hideOverlay(true)
                }
        }

        activity.lifecycleScope.launch {
            ProductRepositoryProvider.getRepository().productUpdateFlow
                .filterIsInstance<ProductRepository.ProductStateUpdate.Loaded>()
                .map { OverlayLayout.Content.Product(it.product) }
                .collect { content ->
                    val currentlyShownOverlayVal = currentlyShownOverlay
                    // Updates only an overlay that already shows the same content; a loaded
                    // product never opens a new overlay here.
                    if (currentlyShownOverlayVal?.isSameContent(content) == true) {
                        currentlyShownOverlayVal.updateContent(content)
                    }
                }
        }

    }
    
    /**
     * Does not remove an existing overlay, so the caller must hide it first or two views are
     * inserted.
     */
    private fun showOverlayLayout(content: OverlayLayout.Content, listener: AnimationEndListener? = null) {
        // Puts this handler on top so the next back press reaches it before other handlers.
        fragmentBackStackHelper?.moveBackStackHandlerToTop(this@OverlayController)
        scanOverlayInserter.let {
            val currentlyShownOverlayVal = OverlayLayout(content, activity)
            currentlyShownOverlayVal.setTouchCallback(mOverlayLayoutCallback)
            it.addProductItemView(currentlyShownOverlayVal)
            currentlyShownOverlay = currentlyShownOverlayVal
            // onOverlayShown runs first and the optional listener after it, both once the show
            // animation ends.
            currentlyShownOverlayVal.show {
                onOverlayShown(content)
                listener?.onAnimationEnd(it)
            }
        }
    }

    fun showOverlay(content: OverlayLayout.Content) {
        // Recorded before the pause and canShowOverlay checks.
        currentScanOverlayContent = content
        if (!showingOverlaysPaused && canShowOverlay()) {
            val currentlyShownOverlayVal = currentlyShownOverlay
            // The when expression yields the listener to run after the show animation, or null.
            when (content) {
                is OverlayLayout.Content.Coupon -> {
                    // Coupons send no tutorial event when they appear.
                    null
                }
                is OverlayLayout.Content.Product -> {
                    object : AnimationEndListener {
                        override fun onAnimationEnd(wasCancelled: Boolean) {
                            // Reads the field when the animation ends, so it acts on whatever
                            // overlay is current at that moment and does nothing if none is.
                            currentlyShownOverlay?.let {
                                val tutorialEventInfo = HashMap<TutorialEventInfoKey, Any>()
                                // With no quantity view the lambda returns here and no
                                // SCANNED_ITEM_APPEARED event is sent.
                                tutorialEventInfo.put(QUANTITY_BUTTON, it.quantityView ?: return)
                                if (content.product.ageRestricted) {
                                    it.ageVerificationHighlightView?.let { avView ->
                                        tutorialEventInfo.put(AGE_VERIFICATION_BADGE, avView)
                                    }
                                }
                                tutorialEventInfo.put(PRODUCT, content.product)
                                TutorialCoordinator.instance
                                    .handleEvent(
                                        this@OverlayController,
                                        TutorialEvent.SCANNED_ITEM_APPEARED,
                                        tutorialEventInfo
                                    )
                            }
                        }
                    }
                }
            }.let {
                // No overlay shown: a new one is inserted. Different content: the old one is
                // hidden with animation and a new one is inserted. Same content: it is updated in
                // place with no animation and the listener is dropped.
                if(currentlyShownOverlayVal == null) {
                    showOverlayLayout(content, it)
                }else if(!currentlyShownOverlayVal.isSameContent(content)) {
                    hideOverlay()
                    showOverlayLayout(content, it)
                } else {
                    currentlyShownOverlayVal.updateContent(content)
                }
            }

            // Set again on every call, including the in-place update path.
            currentlyShownOverlay?.setOverlayTitle(R.string.sc_scan_overlay_recently_added)
        }
    }

    fun showOverlay(coupon: UICoupon) {
        showOverlay(OverlayLayout.Content.Coupon(coupon))
    }

    fun showOverlay(productDetail: ProductDetail) {
        showOverlay(OverlayLayout.Content.Product(productDetail))
    }

    /**
     * Clears currentlyShownOverlay at once, but with animation the view stays in its container
     * until the 300 ms hide finishes, when onOverlayHidden runs and the view is removed.
     */
    fun hideOverlay(animated: Boolean = true, animationType: AnimationType = AnimationType.SLIDE_DOWN) {
        // Returns early when nothing is shown, so neither onOverlayHidden nor the dismissed
        // tutorial event fires.
        val currentlyShownOverlayVal = currentlyShownOverlay ?: return
        if(animated) {
            currentlyShownOverlayVal.hide(300L, animationType) {
                onOverlayHidden(currentlyShownOverlayVal.content)
                scanOverlayInserter.removeProductItemView(currentlyShownOverlayVal)
            }
        } else {
            onOverlayHidden(currentlyShownOverlayVal.content)
            scanOverlayInserter.removeProductItemView(currentlyShownOverlayVal)
        }

        // Cleared before the animation ends, so a showOverlay right after this inserts a new view
        // while the old one is still fading or sliding out.
        currentlyShownOverlay = null

        TutorialCoordinator.instance.handleEvent(this, TutorialEvent.SCANNED_ITEM_DISMISSED)
    }

    /**
     * Returns false even when an overlay was hidden.
     */
    override fun onBackPressed(): Boolean {
        hideOverlay(true)
        return false
    }

    fun pauseShowingScanOverlays() {
        // Hides with a fade; currentScanOverlayContent is kept so a later resume can show it
        // again.
        hideOverlay(true, AnimationType.FADE)
        showingOverlaysPaused = true
    }

    /**
     * Clears the pause and can show the last requested content again, which still passes through
     * the canShowOverlay check.
     */
    fun resumeShowingScanOverlays(showCurrentlyCachedScanOverlay: Boolean) {
        showingOverlaysPaused = false

        if (showCurrentlyCachedScanOverlay) {
            currentScanOverlayContent?.let {
                showOverlay(it)
            }
        }
    }

    private val mOverlayLayoutCallback = object : OverlayLayout.OverlayLayoutCallback {
        override fun onProductViewClick(uiProduct: UIProduct) {
            // Opens product details only if the factory allows it for the scan overlay; a null
            // intent from createIntent is skipped without a message.
            if (IntentProvider.getProductIntentFactory().allowProductDetailsPresentation(ProductDetailsPresentationContext.SCAN_OVERLAY)) {
                IntentProvider.getProductIntentFactory().createIntent(
                    activity,
                    uiProduct.productId,
                    ProductDetailsPresentationContext.SCAN_OVERLAY
                )?.let {
                    this@OverlayController.activity.startActivity(it)
                }
            }
        }

        override fun onAddToCartLayoutDecoratorViewTapped(view: AddToCartLayoutDecoratorLayout, product: UIProduct) {
            addToCartLayoutDecoratorLayoutTapHandler?.decoratorLayoutTapped(view, product)
        }

        // Hides without animation and forgets the cached content, so
        // resumeShowingScanOverlays(true) will not bring it back.
        override fun onDismissed() {
            hideOverlay(false)
            currentScanOverlayContent = null
        }

        override fun onToggleCoupon(coupon: UICoupon) {
            // Toggles the coupon in the cart repository, then redraws the overlay by wrapping the
            // same coupon object in new Content.
            CartRepositoryProvider.repository.toggleState(coupon)
            currentlyShownOverlay?.updateContent(OverlayLayout.Content.Coupon(coupon))
        }

        override fun onCouponViewClick(coupon: UICoupon) {
            activity.startActivity(IntentProvider.getCouponDetailsIntentFactory().createIntent(activity, coupon))
        }

        override fun onDecreaseClick(productImageView: ImageView?, product: UIProduct) {
            // The cart change and the DECREASED_QUANTITY event run on every tap, and no extra info
            // is sent with the event.
            cartController.removeFromCart(product.productId, productImageView, CartRepository.ModificationSource.Decrease.QuantityButton)
            TutorialCoordinator.instance.handleEvent(this@OverlayController, TutorialEvent.DECREASED_QUANTITY)
        }

        override fun onIncreaseClick(
            productImageView: ImageView?,
            ageVerificationBadgeView: View?,
            quantityView: View?,
            product: UIProduct
        ) {
            // Adds to the cart with an empty Runnable and a null fourth argument.
            cartController.addToCart(product, productImageView, Runnable {}, null,
                CartRepository.ModificationSource.Increase.QuantityButton())
            val tutorialEventInfo = HashMap<TutorialEventInfoKey, Any>()
            // The cart add above has already run; with no quantity view the method returns here
            // and INCREASED_QUANTITY is not sent.
            tutorialEventInfo.put(QUANTITY_BUTTON, quantityView ?: return)
            if (product.ageRestricted) {
                // The badge view is added only for age-restricted products, and only when the view
                // exists.
                ageVerificationBadgeView?.let {
                    tutorialEventInfo.put(AGE_VERIFICATION_BADGE, it)
                }
            }
            TutorialCoordinator.instance
                .handleEvent(this@OverlayController, TutorialEvent.INCREASED_QUANTITY, tutorialEventInfo)

        }

        override fun onRemoveClick(product: UIProduct) {
            // Removes the product from the cart and hides the overlay with animation;
            // currentScanOverlayContent is kept, unlike in onDismissed.
            cartController.removeFromCart(product.productId)
            hideOverlay()
        }
    }

    /**
     * Receives taps on add-to-cart decorator views inside the overlay; when none is set, those
     * taps do nothing.
     */
    interface AddToCartLayoutDecoratorLayoutTapHandler {
        fun decoratorLayoutTapped(view: AddToCartLayoutDecoratorLayout, product: UIProduct)
    }
}
