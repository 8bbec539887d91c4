/*
 * Shows evaluated cart products in a RecyclerView, one row per product, each row built around a
 * factory-made add-to-cart layout placed inside the inflated cart-item constraint layout.
 * setEvaluatedCartItems replaces the list and may refresh it, and onBindViewHolder then hands each
 * item and the cart listener to CartHolder.bindTo, which sets price, background, state view and
 * click handlers. A single CartQuantityObserver is added to the RecyclerView's lifecycle on attach
 * and follows each row's quantity layout while that row is on screen, keyed by the product id from
 * the last bindTo. Quantity clicks update the row's own count and state view first, then forward
 * to the CartListener.
 */
package com.lorrilix.core.cart

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutCartItemBinding
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.cart.state.CartItemStateFactory
import com.lorrilix.core.networking.network.ConnectivityRepository
import com.lorrilix.core.product.ProductDetailsPresentationContext
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.views.list_items.AddToCartProductLayout
import com.lorrilix.core.views.list_items.AddToCartProductLayoutData
import com.lorrilix.core.views.quantity.CartQuantityLayout
import com.lorrilix.core.views.quantity.CartQuantityLayoutListener
import com.lorrilix.core.views.quantity.QuantityButton
import com.lorrilix.core.views.quantity.QuantityButtonUtil
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.util.LifecycleProvider
import com.lorrilix.util.util.generateViewIdIfNeeded

/**
 * Open so subclasses can override getCartItem and the view type logic; all user actions go out
 * through cartListener.
 */
open class CartAdapter(private val cartListener: CartListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * getItemViewType here returns only this value, so the else branches below are reached
         * only if a subclass returns another type.
         */
        const val PRODUCT_ITEM_TYPE: Int = 0
    }

    init {
        // Ids come from getItemId, so RecyclerView can match rows to products across
        // notifyDataSetChanged.
        setHasStableIds(true)
    }

    /**
     * Shared by every holder; added to the lifecycle in onAttachedToRecyclerView and removed in
     * onDetachedFromRecyclerView.
     */
    var quantityObserver : CartQuantityObserver = CartQuantityObserver()

    protected var evaluatedCartItems: List<CartItem.Product> = listOf()
        private set

    /**
     * The list is always replaced, but the view refreshes only on request or a size change; for
     * example, 3 items replaced by 3 others with shouldUpdate false leaves rows showing old data
     * until they are rebound.
     */
    fun setEvaluatedCartItems(
        products: List<CartItem.Product>,
        shouldUpdate: Boolean
    ) {
        // a changed item count always forces a refresh
        val gotNewItems = evaluatedCartItems.size != products.size
        // toList copies, so later changes to the caller's list don't reach the adapter.
        evaluatedCartItems = products.toList()

        if (shouldUpdate || gotNewItems) {
            notifyDataSetChanged()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // If the context has no lifecycle, the observer is not registered and the call is skipped.
        val lifecycle: Lifecycle? =
            LifecycleProvider.lifecycleForContext(recyclerView.context)
        lifecycle?.addObserver(quantityObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        val lifecycle: Lifecycle? =
            LifecycleProvider.lifecycleForContext(recyclerView.context)
        lifecycle?.removeObserver(quantityObserver)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Asked once per created holder; the holder keeps the answer for all later binds.
        val allowShowingProductDetails: Boolean =
            IntentProvider.productIntentFactory
                .allowProductDetailsPresentation(
                    ProductDetailsPresentationContext.CART
                )

        // attachToParent is false because RecyclerView adds the row view itself.
        val itemBinding: ScLayoutCartItemBinding = ScLayoutCartItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return CartHolder(itemBinding, allowShowingProductDetails)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // onCreateViewHolder creates only CartHolder, so the cast holds for this view type.
            PRODUCT_ITEM_TYPE -> (holder as CartHolder).bindTo(
                getCartItem(position),
                cartListener
            )

            else -> Unit
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? CartHolder)?.quantityLayout?.let {
            // productId was set by bindTo, which runs before the row is attached, so the observer
            // gets the current product.
            quantityObserver.observeQuantity((holder as CartHolder).productId, it)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? CartHolder)?.quantityLayout?.let {
            // Rows that leave the screen stop being tracked until they are attached again.
            quantityObserver.stopObservingQuantity(it)
        }
    }

    override fun getItemId(position: Int): Long = when (getItemViewType(position)) {
        // The product identifier's hash becomes the stable id; the whole when result is converted
        // to Long.
        PRODUCT_ITEM_TYPE -> getCartItem(position).identifier.value.hashCode()
        else -> getErrorItemId()
    }.toLong()

    override fun getItemCount(): Int {
        return evaluatedCartItems.size
    }

    //  ////////////////////////////////////////////////////////////////////////////////
    //  //  PRODUCT ITEM (EVALUATED)
    //  ////////////////////////////////////////////////////////////////////////////////
    open fun getCartItem(position: Int): CartItem.Product = evaluatedCartItems[position]

    override fun getItemViewType(position: Int): Int = PRODUCT_ITEM_TYPE

    /**
     * Logs and returns 0, so all rows of an unknown type share the id 0.
     */
    protected fun getErrorItemId(): Long {
        LorrilixLogger
            .e(message = "ERROR: UNKNOWN ITEM TYPE.")
        return 0
    }

    class CartHolder(
        private val itemBinding: ScLayoutCartItemBinding,
        allowShowingProductDetails: Boolean,
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        private var addToCartLayout: AddToCartProductLayout
        /**
         * Local count that clicks change at once, before the cart refresh rebinds the row with the
         * real quantity.
         */
        internal var quantity: Int = 1

        init {
            // Created once per holder and reused for every product bound to it.
            addToCartLayout = CartItemLayoutFactoryProvider.factory.createCartItemLayout(
                itemView.context,
            )
            // ConstraintSet connects views by id, so the added layout must have one.
            addToCartLayout.view.generateViewIdIfNeeded()

            if (!allowShowingProductDetails) {
                // no click ripple when the product details can't be opened
                itemBinding.root.foreground = null
            }

            // MATCH_CONSTRAINT width makes the layout span between the start and end constraints
            // set below.
            itemBinding.rootConstraintLayout.addView(
                addToCartLayout.view,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            )

            // Cloning keeps the inflated layout's constraints, then the new layout is pinned to
            // the top and sides and the divider is moved beneath it.
            val constraintSet: ConstraintSet = ConstraintSet();
            constraintSet.clone(itemBinding.rootConstraintLayout)
            constraintSet.connect(addToCartLayout.view.id, TOP, PARENT_ID, TOP)
            constraintSet.connect(addToCartLayout.view.id, START, PARENT_ID, START)
            constraintSet.connect(addToCartLayout.view.id, END, PARENT_ID, END)
            constraintSet.connect(itemBinding.lciDivider.id, TOP, addToCartLayout.view.id, BOTTOM)
            constraintSet.applyTo(itemBinding.rootConstraintLayout)

            // Without a quantity layout the touch is not consumed and normal handling goes on.
            itemView.setOnTouchListener(OnTouchListener { view: View, event: MotionEvent? ->
                val quantityLayout: CartQuantityLayout =
                    quantityLayout ?: return@OnTouchListener false

                // get area occupied by view + quantity layout
                val deadZoneArea =
                    QuantityButtonUtil.getDeadZoneArea(itemView, quantityLayout)
                // A true result consumes the touch, so touches in the dead zone around the
                // quantity controls don't reach the row's click handling.
                QuantityButtonUtil.shouldSwallowTouch(event!!, deadZoneArea)
            })
        }

        /**
         * Empty until the first bindTo.
         */
        var productId: String = ""

        val quantityLayout: CartQuantityLayout?
            get() = addToCartLayout.quantityLayout

        /**
         * Read on every access, so a changed strategy applies on the next click without rebinding.
         */
        private val cartEvaluationStrategy : CartRepository.CartEvaluationStrategy
            get() = LorrilixSettings.cartEvaluationStrategy

        fun bindTo(item: CartItem.Product, cartListener: CartListener) {
            this.productId = item.uiProduct.productId
            this.quantity = item.quantity

            // REMOVE mode is passed for the last piece, which reaches onRemove or the decrease
            // path below.
            addToCartLayout.bindProduct(
                AddToCartProductLayoutData(item.uiProduct, false, QuantityButton.RemoveLastPieceMode.REMOVE)
            )

            addToCartLayout.setCartQuantityListener(object : CartQuantityLayoutListener {
                override fun onDecreaseClick(productImageView: ImageView?) {
                    // At quantity 1 nothing changes locally and no loading view is shown, but the
                    // decrease is still forwarded below.
                    if (quantity > 1) {
                        quantity--
                        if (cartEvaluationStrategy == CartRepository.CartEvaluationStrategy.AUTOMATIC) {
                            // In automatic mode the loading view appears only with a working
                            // connection; otherwise the old state view stays.
                            if (ConnectivityRepository.getInstance().hasFunctionalConnection()) {
                                showLoading()
                            }
                        } else {
                            showManualEvaluationState()
                            // In manual mode the row shows the manual-evaluation view and any
                            // running evaluation is cancelled, as the cart has changed.
                            CartRepositoryProvider.repository.cancelEvaluationIfInManualEvaluationMode()
                        }
                    }

                    // Forwarded whatever the local count, so the listener decides what decreasing
                    // at 1 means.
                    cartListener.onDecreaseQuantity(item)
                }

                override fun onIncreaseClick(productImageView: ImageView?, ageVerificationBadgeView: View?, quantityView: View?) {
                    // No upper limit is checked here.
                    quantity++
                    if (cartEvaluationStrategy == CartRepository.CartEvaluationStrategy.AUTOMATIC) {
                        if (ConnectivityRepository.getInstance().hasFunctionalConnection()) {
                            showLoading()
                        }
                    } else {
                        showManualEvaluationState()
                        CartRepositoryProvider.repository.cancelEvaluationIfInManualEvaluationMode()
                    }
                    cartListener.onIncreaseQuantity(item)
                }

                override fun onRemove() {
                    cartListener.onRemoveCartItem(item)
                }
            })

            val currentEvaluationState = item.currentEvaluationState
            // Only an evaluated item updates the price; other states keep what bindProduct showed.
            when (currentEvaluationState) {
                is CartItem.Product.EvaluationState.Evaluated -> {
                    addToCartLayout.updatePrice(
                        currentEvaluationState.itemEvaluation.price.singlePrice,
                        currentEvaluationState.itemEvaluation.price.singleStrikePrice,
                        item.uiProduct.priceDescription,
                        item.uiProduct.pricePerUnit,
                        PriceFormatter.PricePresentationContext.CartItem
                    )
                }
                else -> {
                    // no action yet
                }
            }

            // Both branches set a background, so a recycled row never keeps the error color of an
            // earlier product.
            if (currentEvaluationState is CartItem.Product.EvaluationState.Error ||
                item.uiProduct.resolutionState == ResolutionState.UNRECOVERABLE_ERROR) {
                // if the current evaluation is an error, or unresolvable UiProduct has to change the background of the item
                itemBinding.root.setBackgroundResource(R.color.sc_cart_item_error_background)
            } else {
                itemBinding.root.setBackgroundResource(R.drawable.sc_drawable_low_contrast_background_on_neutral)
            }

            // Cleared first so the row holds just one state view.
            itemBinding.lciStateLyt.removeAllViews()

            itemBinding.lciStateLyt.addView(
                CartItemStateFactory.getCartItemStateView(
                    itemView.context, item, cartListener
                )
            )

            // Set on every bind, replacing the listener that captured the earlier item.
            itemBinding.root.setOnClickListener { view ->
                cartListener.onItemClick(item)
            }

            itemBinding.lciStateLyt.setOnClickListener {
                // In NeedsManualEvaluation, a tap on the state area evaluates the whole cart
                // instead of opening the item.
                if (item.currentEvaluationState ==
                    CartItem.Product.EvaluationState.NeedsManualEvaluation) {
                    CartRepositoryProvider.repository.evaluateCart()
                } else {
                    cartListener.onItemClick(item)
                }
            }
        }

        /**
         * Replaces the state view until the next bindTo swaps it again.
         */
        private fun showLoading() {
            itemBinding.lciStateLyt.removeAllViews()
            itemBinding.lciStateLyt.addView(
                CartItemStateFactory.getLoadingView(itemView.context)
            )
        }

        /**
         * Replaces the state view with the manual-evaluation view; the next bindTo rebuilds it
         * from the item's state.
         */
        private fun showManualEvaluationState() {
            itemBinding.lciStateLyt.removeAllViews()
            itemBinding.lciStateLyt.addView(
                CartItemStateFactory.getManualEvaluationView(itemView.context)
            )
        }
    }
}
