/*
 * Shows a card that holds either one product with cart quantity controls or one coupon, and
 * switches between them as new content arrives. `updateContent` either rebinds the existing inner
 * layout when the content kind stays the same, or builds a new one, adds it as a child and pins it
 * with a `ConstraintSet`. User actions on the inner layouts, taps, and swipe-down dismissal are
 * forwarded to the single callback set through `setTouchCallback`. A `CartQuantityObserver` tracks
 * the product's quantity view; it is registered on the context's lifecycle at construction and
 * removed when the view is detached. The card starts invisible and offset, and `show` and `hide`
 * animate between that resting state and its visible state.
 */
package com.lorrilix.core.overlay

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.additiveanimations.additive_animator.AnimationEndListener
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutOverlayBinding
import com.lorrilix.core.cart.CartQuantityObserver
import com.lorrilix.core.coupon.CouponLayout
import com.lorrilix.core.coupon.CouponLayoutFactoryProvider
import com.lorrilix.core.coupon.CouponLayoutListener
import com.lorrilix.core.coupon.CouponViewType
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.list_items.AddToCartLayoutDecoratorLayout
import com.lorrilix.core.views.list_items.AddToCartProductLayout
import com.lorrilix.core.views.list_items.AddToCartProductLayoutData
import com.lorrilix.core.views.list_items.DecoratedAddToCartProductLayout
import com.lorrilix.core.views.quantity.CartQuantityLayoutListener
import com.lorrilix.core.views.quantity.QuantityButton
import com.lorrilix.core.views.quantity.QuantityButtonUtil
import com.lorrilix.util.animation.interpolator.SpringInterpolator
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.LifecycleProvider
import com.lorrilix.util.util.generateViewIdIfNeeded
import com.lorrilix.util.view.FadeOutConfig
import com.lorrilix.util.view.OnSwipeToDismissListener

class OverlayLayout(content: Content, context: Context): ConstraintLayout(context) {

    sealed interface Content {
        data class Product(val product: ProductDetail): Content
        data class Coupon(val coupon: UICoupon): Content
    }

    interface OverlayLayoutCallback {
        fun onToggleCoupon(coupon: UICoupon)
        fun onProductViewClick(uiProduct: UIProduct)
        fun onRemoveClick(uiProduct: UIProduct)
        fun onDecreaseClick(productImageView: ImageView?, uiProduct: UIProduct)
        fun onIncreaseClick(productImageView: ImageView?,
                            ageVerificationBadgeView: View?,
                            quantityView: View?,
                            uiProduct: UIProduct)
        fun onCouponViewClick(coupon: UICoupon)
        fun onDismissed()
        fun onAddToCartLayoutDecoratorViewTapped(view: AddToCartLayoutDecoratorLayout, uiProduct: UIProduct)
    }

    /**
     * Changed only by `updateContent`. `init` calls `updateContent` with the value already stored
     * here, so the first call sees old and new content of the same kind.
     */
    var content: Content = content
        private set

    private val binding = ScLayoutOverlayBinding.inflate(LayoutInflater.from(context), this)


    /**
     * At most one of `productLayout` and `couponLayout` is non-null after `updateContent`,
     * matching the kind of `content`.
     */
    internal var productLayout: AddToCartProductLayout? = null
    private var couponLayout: CouponLayout? = null

    /**
     * Pixel offset the card starts at, used both as the hidden position and as the target of a
     * `SLIDE_DOWN` hide.
     */
    private val initialAppearanceAnimationTranslationY =
        resources.getDimensionPixelSize(R.dimen.sc_scanned_product_view_translation)
    private val mMinMargin = resources.getDimensionPixelSize(R.dimen.sc_min_margin)

    private var mOverlayLayoutCallback: OverlayLayoutCallback? = null

    private val mQuantityObserver = CartQuantityObserver()

    init {
        generateViewIdIfNeeded()

        elevation = resources.getDimensionPixelSize(R.dimen.sc_default_elevation).toFloat()

        val deadZoneBottomHeight = resources.getDimensionPixelSize(R.dimen.sc_add_to_cart_layout_clickable_margin)
        setOnTouchListener(object : OnSwipeToDismissListener(
            this@OverlayLayout,
            OnSwipeToDismissListener.SwipeDirection.DOWN,
            FadeOutConfig(true, null),
            Rect(0, 0, 0, deadZoneBottomHeight)
        ) {
            // A tap opens the product only when it is resolved; coupon content and unresolved
            // products ignore taps here.
            override fun onClick() {
                (this@OverlayLayout.content as? Content.Product)?.product?.let { product ->
                    if (product.resolutionState == ResolutionState.RESOLVED) {
                        mOverlayLayoutCallback?.onProductViewClick(product as UIProduct)
                    }
                }
            }

            override fun onDismiss() {
                mOverlayLayoutCallback?.onDismissed()
            }

            // When `shouldSwallowTouch` matches the quantity layout's dead zone, returning true
            // before `super.onTouch` keeps the event from the swipe-to-dismiss handling. This lets
            // quantity button taps through without dragging or dismissing the card.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                productLayout?.quantityLayout?.let { quantityLayout ->
                    if (QuantityButtonUtil.shouldSwallowTouch(event, QuantityButtonUtil.getDeadZoneArea(v, quantityLayout))) {
                        // don't dismiss if this is a tap on the quantity layout
                        return true
                    }
                }
                return super.onTouch(v, event)
            }
        })

        // The resting hidden state: transparent, scaled to 0.9 and pushed down. `show` animates
        // from here to alpha 1, scale 1 and translation 0.
        alpha = 0f
        scaleX = 0.9f
        scaleY = 0.9f
        translationY = initialAppearanceAnimationTranslationY.toFloat()

        // If no lifecycle is found for the context, nothing is registered. The matching
        // `removeObserver` in `onDetachedFromWindow` is then a no-op.
        LifecycleProvider.lifecycleForContext(context)?.addObserver(mQuantityObserver)

        updateContent(content)
    }

    fun setTouchCallback(callback: OverlayLayoutCallback?) {
        mOverlayLayoutCallback = callback
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LifecycleProvider.lifecycleForContext(context)?.removeObserver(mQuantityObserver)
    }

    /**
     * Identity is compared by `productId` or coupon `id` only, not by data equality. A product
     * with the same id but changed fields counts as the same content. Content of the other kind is
     * never the same.
     */
    fun isSameContent(content: Content) = when (content) {
        is Content.Product -> {
            this.content is Content.Product && content.product.productId == (this.content as Content.Product).product.productId
        }
        is Content.Coupon -> {
            this.content is Content.Coupon && content.coupon.id == (this.content as Content.Coupon).coupon.id
        }
    }

    val quantityView: View?
        get() = productLayout?.quantityLayout?.view

    val ageVerificationHighlightView: View?
        get() = productLayout?.ageVerificationView

    /**
     * A new `LayoutParams` is built on every access, so each added child gets its own instance:
     * full width, wrapped height and the default margin on all four sides.
     */
    val defaultBackgroundResource: Int
        get() = R.drawable.sc_drawable_low_contrast_background_on_neutral_big_radius_ripple

    private val defaultLayoutParams: LayoutParams
        get() {
            val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val mDefaultMargin = resources.getDimensionPixelSize(R.dimen.sc_default_margin)
            params.setMargins(mDefaultMargin, mDefaultMargin, mDefaultMargin, mDefaultMargin)
            return params
        }

    /**
     * A null resource id hides the title with `GONE`, which removes its space from the layout
     * instead of leaving a blank gap.
     */
    fun setOverlayTitle(@StringRes overlayTitle: Int?) {
        overlayTitle?.let {
            binding.loTitleTxt.setText(it)
            binding.loTitleTxt.visibility = View.VISIBLE
        } ?: run {
            binding.loTitleTxt.visibility = View.GONE
        }
    }

    /**
     * During construction `productLayout` and `couponLayout` are still null. For product content,
     * for example, the `else` branch creates the first inner layout.
     */
    fun updateContent(content: Content) {
        val oldContent = this.content
        this.content = content
        when (content) {
            is Content.Product -> {
                couponLayout = null
                // Same kind and an existing layout: the product is rebound in place, so the child
                // view and its constraints stay.
                if (oldContent is Content.Product && productLayout != null) {
                    productLayout?.bindProduct(
                        AddToCartProductLayoutData(
                            content.product as UIProduct,
                            true,
                            QuantityButton.RemoveLastPieceMode.DECREASE
                        )
                    )
                } else {
                    productLayout = createNewProductLayout(
                        content.product as UIProduct
                    )
                }
            }
            is Content.Coupon -> {
                // The product's quantity view must stop being observed before its layout reference
                // is dropped. Without this, the observer would keep tracking a view that is no
                // longer shown.
                productLayout?.quantityLayout?.let { mQuantityObserver.stopObservingQuantity(it) }
                productLayout = null
                if (oldContent is Content.Coupon && couponLayout != null) {
                    couponLayout?.bindCoupon(content.coupon)
                } else {
                    couponLayout = createNewCouponLayout(content.coupon)
                }
            }
        }
    }

    /**
     * Builds and attaches the coupon card. Its callbacks toggle or open the coupon through the
     * overlay callback.
     */
    private fun createNewCouponLayout(coupon: UICoupon): CouponLayout {

        // The child at index 2, when present, is removed before the new card is added. This stops
        // a card added earlier from stacking with the new one.
        if (childCount > 2) {
            removeViewAt(2)
        }

        val couponListener: CouponLayoutListener = object : CouponLayoutListener {
            override fun onActionButtonClick(coupon: UICoupon) {
                mOverlayLayoutCallback?.onToggleCoupon(coupon)
                // The tracking event is chosen from `isRedeemed` as read after `onToggleCoupon`
                // has returned for the same coupon object.
                if (coupon.isRedeemed) {
                    Track.action(TrackingEvent.Action.TapRedeemCoupon(coupon))
                } else {
                    Track.action(TrackingEvent.Action.TapRemoveCoupon(coupon))
                }
            }

            override fun onCouponViewClick(coupon: UICoupon) {
                mOverlayLayoutCallback?.onCouponViewClick(coupon)
            }
        }

        val couponLayout = CouponLayoutFactoryProvider.factory
            .createCouponLayout(
                context,
                CouponViewType.SCAN_OVERLAY,
                couponListener
            )

        // `ConstraintSet.connect` addresses views by id, so the view needs one before it is added
        // and constrained.
        couponLayout.view.generateViewIdIfNeeded()
        couponLayout.bindCoupon(coupon)

        couponLayout.view.setBackgroundResource(defaultBackgroundResource)
        addView(couponLayout.view, defaultLayoutParams)

        // `clone` copies the constraints of all current children. `applyTo` then writes them back
        // together with the new connections for this card.
        val set = ConstraintSet()

        set.clone(this)

        // Only start, end and bottom are connected, so the coupon card sits at the bottom of the
        // overlay with no link to the title. The title is hidden below.
        set.connect(couponLayout.view.id, ConstraintSet.START, id, ConstraintSet.START)
        set.connect(couponLayout.view.id, ConstraintSet.END, id, ConstraintSet.END)
        set.connect(couponLayout.view.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM)

        set.applyTo(this)

        this.binding.loTitleTxt.visibility = GONE

        return couponLayout
    }

    /**
     * Builds the product card, wraps it with an optional decorator, and wires quantity and removal
     * actions to the overlay callback.
     */
    private fun createNewProductLayout(uiProduct: UIProduct): AddToCartProductLayout {

        if (childCount > 2) {
            removeViewAt(2)
        }

        // Releases the quantity observation held for the previous product card, if one exists,
        // before a new card replaces it.
        productLayout?.let {
            it.quantityLayout?.let { quantityLayout ->
                mQuantityObserver.stopObservingQuantity(quantityLayout)
            }
        }

        val decoratorLayout = AddToCartLayoutDecoratorLayoutFactorProvider.factory
            .createDecoratorLayout(context, uiProduct)

        // The decorator may be null, in which case no tap handler is set.
        decoratorLayout?.setTapHandler { view ->
            mOverlayLayoutCallback?.onAddToCartLayoutDecoratorViewTapped(view, uiProduct)
        }

        val productLayout = ScanOverlayAddToCartLayoutFactoryProvider.factory
            .createScanOverlayAddToCartLayout(context)

        productLayout.view.generateViewIdIfNeeded()
        productLayout.bindProduct(AddToCartProductLayoutData(uiProduct, true, QuantityButton.RemoveLastPieceMode.DECREASE))

        productLayout.view.setBackgroundResource(defaultBackgroundResource)
        // Each listener passes along the `uiProduct` given to this method.
        productLayout.setCartQuantityListener(object:
            CartQuantityLayoutListener {
            override fun onDecreaseClick(productImageView: ImageView?) {
                mOverlayLayoutCallback?.onDecreaseClick(productImageView, uiProduct)
            }

            override fun onIncreaseClick(
                productImageView: ImageView?,
                ageVerificationBadgeView: View?,
                quantityView: View?
            ) {
                mOverlayLayoutCallback?.onIncreaseClick(
                    productImageView,
                    ageVerificationBadgeView,
                    quantityView,
                    uiProduct
                )
            }

            override fun onRemove() {
                mOverlayLayoutCallback?.onRemoveClick(uiProduct)
            }
        })

        val quantityLayout = productLayout.quantityLayout

        // Quantity is observed only when the product card actually has a quantity layout, keyed by
        // the product's id.
        quantityLayout?.let {
            mQuantityObserver.observeQuantity(uiProduct.productId, quantityLayout)
        }

        // The decorated wrapper, not the bare product card, is the child that gets added and
        // constrained.
        val view = DecoratedAddToCartProductLayout.create(ContextProvider.context, productLayout, decoratorLayout)

        addView(view, defaultLayoutParams)

        val set = ConstraintSet()

        set.clone(this)

        // Unlike the coupon card, the product card hangs below the title text with `mMinMargin`
        // and also reaches down to the overlay's bottom.
        set.connect(view.id, ConstraintSet.TOP, this.binding.loTitleTxt.id, ConstraintSet.BOTTOM, mMinMargin)
        set.connect(view.id, ConstraintSet.START, id, ConstraintSet.START)
        set.connect(view.id, ConstraintSet.END, id, ConstraintSet.END)
        set.connect(view.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM)

        set.applyTo(this)

        return productLayout
    }

    /**
     * `FADE` changes alpha and scale but leaves `translationY` where it is, while `SLIDE_DOWN`
     * also moves the card back to its starting offset. `endAction` receives the `cancelled` flag
     * reported by the animator.
     */
    @JvmOverloads
    fun hide(animationDuration: Long, animation: OverlayController.AnimationType = OverlayController.AnimationType.SLIDE_DOWN, endAction: AnimationEndListener? = null) {
        AdditiveAnimator.animate(this, animationDuration)
            .let {
                when (animation) {
                    OverlayController.AnimationType.FADE -> it
                        .alpha(0f)
                        .scale(0.9f)
                    OverlayController.AnimationType.SLIDE_DOWN -> it
                        .translationY(initialAppearanceAnimationTranslationY.toFloat())
                        .alpha(0f)
                        .scale(0.9f)
                }
            }
            .addEndAction { cancelled ->
                endAction?.onAnimationEnd(cancelled)
            }
            .start()
    }

    /**
     * Runs for 400 ms after a 100 ms delay with a soft spring interpolator, taking the card from
     * its hidden state to full size, full opacity and zero offset.
     */
    @JvmOverloads
    fun show(endAction: AnimationEndListener? = null) {
        AdditiveAnimator.animate(this, 400)
            .setStartDelay(100)
            .setInterpolator(SpringInterpolator.extraSoftSpring())
            .translationY(0f)
            .alpha(1f)
            .scale(1f)
            .addEndAction { cancelled ->
                endAction?.onAnimationEnd(cancelled)
            }
            .start()
    }
}
