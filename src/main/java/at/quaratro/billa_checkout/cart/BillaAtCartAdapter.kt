/*
 * Shows the cart as a RecyclerView list with one Compose-built JOE header row ahead of the cart
 * items, each item drawn as a coupon row or a product row. getItemViewType, getItemCount and
 * getItemId all treat adapter positions as shifted by one header, so position p maps to items[p -
 * 1]. onCreateViewHolder builds a holder for each view type and onBindViewHolder fills it from
 * items. Nothing in this class notifies RecyclerView when items is reassigned. The header's coupon
 * button and the product rows report to the same CartWithCouponsListener that is also passed to
 * the base CartAdapter.
 */
package at.quaratro.billa_checkout.cart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.joe.CouponButton
import at.quaratro.billa_checkout.joe.JoeBanner
import at.quaratro.billa_checkout.joe.Mode
import at.quaratro.common.databinding.ScLayoutCartItemBinding
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.cart.CartAdapter
import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.cart.CartWithCouponsListener
import com.lorrilix.core.coupon.CouponLayout
import com.lorrilix.core.coupon.CouponLayoutFactoryProvider
import com.lorrilix.core.coupon.CouponLayoutListener
import com.lorrilix.core.coupon.CouponViewType
import com.lorrilix.core.product.ProductDetailsPresentationContext

class BillaAtCartAdapter(
    private val couponLayoutListener: CouponLayoutListener,
    private val cartWithCouponsListener: CartWithCouponsListener,
    private val fragmentManager: FragmentManager
) : CartAdapter(cartWithCouponsListener) {

    companion object {
        /**
         * View type codes returned by getItemViewType; any other code falls through to the base
         * CartAdapter in onCreateViewHolder.
         */
        const val JOE_INFO_ITEM_TYPE = 1
        const val COUPON_ITEM_TYPE = 2
        const val PRODUCT_ITEM_TYPE = 3
        /**
         * Count of rows ahead of the items, subtracted from a position before it indexes items.
         */
        private const val NUMBER_OF_HEADERS = 1
    }

    /**
     * Cart contents in display order; the entry at index i shows at adapter position i + 1.
     */
    var items: List<CartItem> = emptyList()

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the JOE info header, the cart items follow it
        if (position == 0) {
            return JOE_INFO_ITEM_TYPE
        } else {
            // Example: position 3 reads items[2]. The when has no else branch, so Coupon and
            // Product cover every CartItem.
            val item = items[position - NUMBER_OF_HEADERS]
            return when (item) {
                is CartItem.Coupon -> COUPON_ITEM_TYPE
                is CartItem.Product -> PRODUCT_ITEM_TYPE
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty cart hides the header as well, so an empty list shows no rows at all.
        if (items.isEmpty()) {
            return 0
        }
        // For example, 4 items give 5 rows: the header at position 0 and the items at positions 1
        // to 4.
        return NUMBER_OF_HEADERS + items.size
    }

    /**
     * Stable ids: the header is always 1, and an item row takes the hash of its identifier value,
     * so a row keeps its id when items move.
     */
    override fun getItemId(position: Int): Long {
        return when (getItemViewType(position)) {
            JOE_INFO_ITEM_TYPE -> 1L
            PRODUCT_ITEM_TYPE, COUPON_ITEM_TYPE ->
                items[position - NUMBER_OF_HEADERS].identifier.value.hashCode().toLong()
            else -> return getErrorItemId()
        }
    }

    /**
     * Dispatches on the holder's view type rather than looking at items again; the casts rely on
     * onCreateViewHolder having built the matching holder class for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = position - NUMBER_OF_HEADERS
        when (holder.itemViewType) {
            JOE_INFO_ITEM_TYPE -> (holder as JoeInfoHolder).bindTo(cartWithCouponsListener)
            COUPON_ITEM_TYPE -> (holder as CouponHolder).bindTo(items[item] as CartItem.Coupon)
            PRODUCT_ITEM_TYPE -> (holder as CartHolder).bindTo(
                items[item] as CartItem.Product,
                cartWithCouponsListener
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            JOE_INFO_ITEM_TYPE -> {
                // The header is Compose content hosted in a plain view; its content is only set
                // later, in JoeInfoHolder.bindTo.
                val composeView = ComposeView(parent.context)
                JoeInfoHolder(
                    composeView,
                    fragmentManager
                )
            }
            COUPON_ITEM_TYPE -> {
                // Coupon rows come from the factory held by CouponLayoutFactoryProvider, in its
                // cart variant, with taps reported to couponLayoutListener.
                val couponViewItem = CouponLayoutFactoryProvider.factory.createCouponLayout(
                    parent.context, CouponViewType.CART, couponLayoutListener
                )
                CouponHolder(couponViewItem)
            }
            PRODUCT_ITEM_TYPE -> {
                CartHolder(
                    ScLayoutCartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    allowShowingProductDetails = IntentProvider.productIntentFactory.allowProductDetailsPresentation(
                        ProductDetailsPresentationContext.CART)
                )
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Wraps a CouponLayout, giving its view full width and wrap-content height before it is handed
     * to the ViewHolder.
     */
    class CouponHolder(
        private val couponLayout: CouponLayout
    ) : RecyclerView.ViewHolder(
        couponLayout.view.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }.rootView
    ) {
        fun bindTo(coupon: CartItem.Coupon) {
            couponLayout.bindCoupon(coupon.coupon)
        }
    }

    class JoeInfoHolder(
        val composeView: ComposeView,
        val fragmentManager: FragmentManager
    ) : RecyclerView.ViewHolder(composeView) {
        /**
         * Sets the Compose content on every bind; the header carries no item data, so each bind
         * draws the same banner and button.
         */
        fun bindTo(cartWithCouponsListener: CartWithCouponsListener) {
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.Default)
            composeView.setContent {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(R.dimen.sc_default_margin)),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    JoeBanner(
                        fragmentManager = fragmentManager,
                        mode = Mode.Small
                    )
                    // Tapping the button asks the listener to show the coupons.
                    CouponButton(
                        onClick = {
                            cartWithCouponsListener.onShowCoupons()
                        }
                    )
                }
            }
        }
    }

}
