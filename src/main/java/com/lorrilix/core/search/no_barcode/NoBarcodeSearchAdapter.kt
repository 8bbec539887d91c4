/*
 * Shows a list of products in a RecyclerView, each row built by a factory-provided add-to-cart
 * layout whose quantity buttons and row taps are forwarded to a CartItemListener. Assigning
 * products rebinds the whole list. One CartQuantityObserver is registered with the lifecycle found
 * for the RecyclerView's context while the adapter is attached. Each row's quantity layout
 * subscribes to its product id only while the row is in the window and unsubscribes when it
 * leaves. RecyclerView binds a holder before attaching it, so bindTo has set productId by the time
 * the subscription uses it.
 */
package com.lorrilix.core.search.no_barcode

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorrilix.core.cart.CartQuantityObserver
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.search.AddToCartSearchItemLayoutFactoryProvider
import com.lorrilix.core.search.category.CartItemListener
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.list_items.AddToCartProductLayout
import com.lorrilix.core.views.list_items.AddToCartProductLayoutData
import com.lorrilix.core.views.quantity.CartQuantityLayout
import com.lorrilix.core.views.quantity.CartQuantityLayoutListener
import com.lorrilix.core.views.quantity.QuantityButton
import com.lorrilix.util.util.LifecycleProvider

class NoBarcodeSearchAdapter(private val cartItemListener: CartItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Setting the list calls notifyDataSetChanged with no diffing, so every visible row is rebound
     * even when only one product changed.
     */
    var products: List<UIProduct> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Shared by all rows: it is added to and removed from the lifecycle as a whole, while
     * individual quantity layouts subscribe to it and unsubscribe from it.
     */
    var quantityObserver = CartQuantityObserver()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // If no lifecycle is found for the context, the observer is not registered, but rows still
        // subscribe to it when attached.
        LifecycleProvider.lifecycleForContext(recyclerView.context)?.let {
            it.addObserver(quantityObserver)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        LifecycleProvider.lifecycleForContext(recyclerView.context)?.let {
            it.removeObserver(quantityObserver)
        }
    }

    /**
     * Subscription follows window attachment rather than binding, so only rows in the window
     * observe quantities; holders without a quantity layout are skipped.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is ProductHolder) {
            holder.quantityLayout?.let {
                quantityObserver.observeQuantity(holder.productId, it)
            }
        }
    }

    /**
     * Mirrors onViewAttachedToWindow, so a layout that is about to be recycled stops receiving the
     * previous product's quantity.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ProductHolder) {
            holder.quantityLayout?.let {
                quantityObserver.stopObservingQuantity(it)
            }
        }
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProductHolder(AddToCartSearchItemLayoutFactoryProvider.factory.createCartItemLayout(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProductHolder).bindTo(getItem(position), cartItemListener)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside products.
     */
    private fun getItem(position: Int): UIProduct {
        return products[position]
    }


    /**
     * Holds one add-to-cart row and remembers which product it shows, so the adapter can subscribe
     * its quantity layout by that id.
     */
    class ProductHolder(private val addToCartLayout: AddToCartProductLayout): RecyclerView.ViewHolder(addToCartLayout.view) {
        /**
         * Stays empty until bindTo runs.
         */
        var productId: String = ""

        init {
            // Forces full width and content height, whatever layout params the factory set.
            addToCartLayout.view.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        }

        val quantityLayout: CartQuantityLayout?
            get() = addToCartLayout.quantityLayout

        /**
         * Replaces the data and both listeners on every bind, so the closures capture the current
         * item and not one from an earlier position.
         */
        fun bindTo(item: UIProduct, cartItemListener: CartItemListener) {
            productId = item.productId

            val layoutData = AddToCartProductLayoutData(
                item,
                true,
                QuantityButton.RemoveLastPieceMode.DECREASE
            )
            addToCartLayout.bindProduct(layoutData)
            addToCartLayout.setCartQuantityListener(object : CartQuantityLayoutListener {
                override fun onDecreaseClick(productImageView: ImageView?) {
                    cartItemListener.onRemoveItemFromCart(item, productImageView, CartRepository.ModificationSource.Decrease.QuantityButton)
                }

                // Left empty; in this list, removals reach the listener only through
                // onDecreaseClick.
                override fun onRemove() { }

                // Products carrying an addToCartAction go through the listener's action path. All
                // others are added directly with the tapped views, tagged as a quantity-button
                // increase.
                override fun onIncreaseClick(productImageView: ImageView?, ageVerificationBadgeView: View?, quantityView: View?) {
                    val addToCartAction = item.addToCartAction
                    if (addToCartAction != null) {
                        cartItemListener.onAddActionInputProductToCart(addToCartAction, item)
                    } else {
                        cartItemListener.onAddItemToCart(item, productImageView, ageVerificationBadgeView, quantityView, CartRepository.ModificationSource.Increase.QuantityButton())
                    }
                }
            })
            // Tapping the row itself asks the listener to show the product's details.
            addToCartLayout.view.setOnClickListener { cartItemListener.onShowItemDetails(item) }
        }
    }
}
