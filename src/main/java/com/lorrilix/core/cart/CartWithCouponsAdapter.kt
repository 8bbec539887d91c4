/*
 * Lays out the cart as one flat RecyclerView sequence: a coupons header at position 0, then an
 * add-coupon row at 1, then one row per redeemed coupon. A products header follows, then the
 * evaluated cart products. View type, item id and item lookup are all derived from
 * couponItems.size, so replacing couponItems forces a full refresh to keep positions consistent.
 * Holders are created per view type. Clicks go back through the cart listener (add coupon) or the
 * coupon layout listener (coupon rows).
 */
package com.lorrilix.core.cart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutAddCouponItemBinding
import at.quaratro.common.databinding.ScLayoutCartCouponItemBinding
import at.quaratro.common.databinding.ScLayoutCartItemBinding
import at.quaratro.common.databinding.ScLayoutListSectionHeaderItemBinding
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.coupon.CouponLayout
import com.lorrilix.core.coupon.CouponLayoutFactoryProvider
import com.lorrilix.core.coupon.CouponLayoutListener
import com.lorrilix.core.coupon.CouponViewType
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.product.ProductDetailsPresentationContext
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImages
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.util.generateViewIdIfNeeded

internal open class CartWithCouponsAdapter(private val cartListener: CartWithCouponsListener,
                                      private val couponLayoutListener: CouponLayoutListener) :
        CartAdapter(cartListener) {
    /**
     * Coupon-section view types; product rows use type 0, which getItemViewType returns for every
     * position after the second header.
     */
    companion object {
        const val SECTION_HEADER_TYPE = 10
        const val ADD_COUPON_TYPE = SECTION_HEADER_TYPE + 1
        const val COUPON_ITEM_TYPE = ADD_COUPON_TYPE + 1
        /**
         * Constant id returned for the single add-coupon row.
         */
        const val ADD_COUPON_CELL_ID = 12345L
    }

    /**
     * A full refresh is needed because every position after the add-coupon row shifts with the
     * coupon count.
     */
    var couponItems: List<UICoupon> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Computed for each created holder but passed only to product rows.
        val allowProductDetailsPresentation = IntentProvider.productIntentFactory.allowProductDetailsPresentation(presentationContext = ProductDetailsPresentationContext.CART)

        return when (viewType) {
            SECTION_HEADER_TYPE -> SectionHolder(
                    ScLayoutListSectionHeaderItemBinding.inflate(
                            LayoutInflater.from(
                                    parent.context
                            ), parent, false
                    )
            )
            ADD_COUPON_TYPE -> AddCouponHolder(
                    ScLayoutAddCouponItemBinding.inflate(
                            LayoutInflater.from(
                                    parent.context
                            ), parent, false
                    )
            )
            COUPON_ITEM_TYPE -> CouponHolder(
                    ScLayoutCartCouponItemBinding.inflate(
                            LayoutInflater.from(
                                    parent.context
                            ), parent, false
                    ), couponLayoutListener
            )
            else -> CartHolder(ScLayoutCartItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
            ), allowProductDetailsPresentation)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // The header at position 0 gets the coupons title; the other header, at
            // couponItems.size + 2, gets the product section title.
            holder.itemViewType == SECTION_HEADER_TYPE -> {
                if (position == 0) {
                    (holder as SectionHolder).bindTo(R.string.sc_coupons_title)
                } else {
                    (holder as SectionHolder).bindTo(R.string.sc_cart_product_section)
                }
            }
            holder.itemViewType == ADD_COUPON_TYPE -> (holder as AddCouponHolder).bindTo(cartListener)
            holder.itemViewType == COUPON_ITEM_TYPE -> (holder as CouponHolder).bindTo(getPromotionItem(position))
            // Only type 0 binds product rows; any other type not matched above is left unbound.
            holder.itemViewType == 0 -> (holder as CartHolder).bindTo(getCartItem(position), cartListener)
        }
    }

    private fun getSectionTitleRes(position: Int): Int {
        return if (position == 0) R.string.sc_coupons_title else R.string.sc_cart_product_section
    }

    /**
     * Example with 2 coupons: 0 is the header, 1 is add-coupon, 2–3 are coupons, 4 is the product
     * header and 5 onward are products. With no coupons, position 2 is the product header because
     * 2 <= 1 fails.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> SECTION_HEADER_TYPE
            position == 1 -> ADD_COUPON_TYPE
            position <= couponItems.size + 1 -> COUPON_ITEM_TYPE
            position == couponItems.size + 2 -> SECTION_HEADER_TYPE
            else -> 0
        }
    }

    override fun getItemId(position: Int): Long {
        when (getItemViewType(position)) {
            // Header ids are their string resource ids, so the two headers get distinct ids.
            SECTION_HEADER_TYPE -> return getSectionTitleRes(position).toLong()
            ADD_COUPON_TYPE -> return ADD_COUPON_CELL_ID
            // Coupon and product ids are hashes of their identifiers, so an item keeps its id when
            // its position moves.
            COUPON_ITEM_TYPE -> return getPromotionItem(position).id.hashCode().toLong()
            0 -> return getCartItem(position).identifier.value.hashCode().toLong()
            else -> return getErrorItemId()
        }
    }

    override fun getItemCount(): Int {
        // When the base adapter reports no items, the coupon section is hidden too and the list is
        // empty.
        if (super.getItemCount() == 0) {
            return 0
        }

        // add two sections (for coupons and product list) and a "Add coupon cell"
        return couponItems.size + evaluatedCartItems.size + 3
    }

    private fun getPromotionItem(position: Int): UICoupon {
        // Coupon rows start at position 2, after the header and the add-coupon row.
        return couponItems[(position - 2)]
    }

    override fun getCartItem(position: Int): CartItem.Product {
        // Products come after the coupon rows plus three fixed rows; with 2 coupons, position 5
        // maps to index 0.
        val index = position - (couponItems.size + 3)

        return evaluatedCartItems[index] as CartItem.Product
    }

    class AddCouponHolder(private val itemBinding: ScLayoutAddCouponItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bindTo(listener: CartWithCouponsListener) {
            itemBinding.laviRedeemCouponTxt.text = itemBinding.root.context.getString(R.string.sc_cart_coupon_redeem)
            itemBinding.laviRedeemCouponTxt.setLorrilixImages(end = LorrilixImage.CHEVRON_LIGHT_GRAY)
            // The listener opens the coupon list, which the activity handles by launching the
            // coupon picker.
            itemBinding.laviRedeemCouponTxt.setOnClickListener { listener.onShowCoupons() }
            itemBinding.laviRedeemCouponTxt.applyStyle(StylesheetProvider.stylesheet.redeemCouponInCartStyle)
        }
    }

    class CouponHolder(itemBinding: ScLayoutCartCouponItemBinding, couponLayoutListener: CouponLayoutListener) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * The coupon view comes from a shared factory and is added in code in init rather than
         * inflated from the binding.
         */
        private val cartCouponLayout: CouponLayout = CouponLayoutFactoryProvider.factory.createCouponLayout(itemView.context, CouponViewType.CART, couponLayoutListener)

        init {
            // An id is required because ConstraintSet connections are keyed by view id.
            cartCouponLayout.view.generateViewIdIfNeeded()
            itemBinding.rootConstraintLayout.addView(cartCouponLayout.view, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintSet.WRAP_CONTENT))

            // Cloning keeps the constraints of existing children; the coupon view is then pinned
            // to the parent's top, start and end, with MATCH_CONSTRAINT width filling the space
            // between start and end.
            val cartLayoutConstrainSet = ConstraintSet()
            cartLayoutConstrainSet.clone(itemBinding.rootConstraintLayout)
            cartLayoutConstrainSet.connect(cartCouponLayout.view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            cartLayoutConstrainSet.connect(cartCouponLayout.view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            cartLayoutConstrainSet.connect(cartCouponLayout.view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

            cartLayoutConstrainSet.applyTo(itemBinding.rootConstraintLayout)
        }

        fun bindTo(item: UICoupon) {
            cartCouponLayout.bindCoupon(item)
        }
    }

    class SectionHolder(private val itemBinding: ScLayoutListSectionHeaderItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bindTo(@StringRes section: Int) {
            itemBinding.lshiTitleTxt.setText(section)
        }
    }
}
