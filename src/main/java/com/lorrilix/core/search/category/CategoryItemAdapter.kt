/*
 * Binds a list of UIProduct entries into RecyclerView cards, optionally followed by one trailing
 * show-all card that opens the whole category. The adapter owns a CartQuantityObserver: it
 * registers it with the lifecycle found for the RecyclerView's context on attach and removes it on
 * detach. Each product card's quantity layout is subscribed to it by product id while the card is
 * attached to the window. Card width and title height are read only when a holder is created, so
 * itemWidth must be set and the adapter attached before holders are inflated. Clicks and quantity
 * button taps are forwarded to the CategoryItemListener given to the constructor.
 */
package com.lorrilix.core.search.category

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutCategoryItemBinding
import at.quaratro.common.databinding.ScLayoutCategoryShowAllItemsBinding
import com.lorrilix.core.cart.CartQuantityObserver
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.style.StyleUtils
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.extensions.loadProductImage
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.DeadZonePaddingValue
import com.lorrilix.core.views.DeadZonePaddings
import com.lorrilix.core.views.quantity.CartQuantityLayout
import com.lorrilix.core.views.quantity.QuantityButton
import com.lorrilix.core.views.quantity.QuantityButtonUtil
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.image.setLorrilixImages
import com.lorrilix.util.util.LifecycleProvider
import com.lorrilix.util.util.applyStyle

class CategoryItemAdapter(private val categoryItemListener: CategoryItemListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Applied as the root width of every holder created afterwards, product and show-all alike;
     * null keeps the width from the inflated layout.
     */
    var itemWidth: Int? = null
    /**
     * Stays null until onAttachedToRecyclerView measures it; while null, holders keep the title
     * height from their layout.
     */
    private var titleTextViewHeight: Int? = null
    /**
     * Registered as a lifecycle observer while attached, and shared by all product holders to push
     * cart quantities into their visible quantity layouts.
     */
    var quantityObserver = CartQuantityObserver()

    /**
     * When true, getItemCount adds one extra position after the products for the show-all card.
     */
    var hasShowAll: Boolean = true

    var categoryItems: List<UIProduct> = listOf()
        set(value) {
            field = value
            // Rebinds every visible holder, since the product count also moves the position of the
            // trailing show-all card.
            notifyDataSetChanged()
        }

    /**
     * Passed into each new CategoryItemHolder, which hides its quantity layout when false.
     */
    var allowAddingToCart: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // Measures the height of a two-line title in the category item text appearance
    private fun calculateTitleTextViewHeight(context: Context) {
        // Two lines of text make the measured height cover exactly two title lines, so each card
        // reserves the same title height however long the product name is.
        val textView = TextView(context)
        textView.text = "a\na"
        TextViewCompat.setTextAppearance(textView, R.style.SC_Category_Item)
        // Adds 4sp of extra line spacing, converted to pixels with the display metrics; the
        // multiplier of 1 keeps the normal line height.
        textView.setLineSpacing(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                4f,
                context.resources.displayMetrics
            ), 1f
        )

        // UNSPECIFIED in both directions lets the view take its natural size, so measuredHeight is
        // the two-line height without any wrapping constraint.
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        titleTextViewHeight = textView.measuredHeight
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // If lifecycleForContext returns null, the observer is not registered and no quantity
        // updates arrive.
        LifecycleProvider.lifecycleForContext(recyclerView.context)?.addObserver(quantityObserver)

        // Runs before any holder is created, so onCreateViewHolder can pass the measured height
        // on.
        calculateTitleTextViewHeight(recyclerView.context)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        LifecycleProvider.lifecycleForContext(recyclerView.context)?.removeObserver(quantityObserver)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == REGULAR_ITEM) {
            CategoryItemHolder(
                ScLayoutCategoryItemBinding.inflate(inflater, parent, false),
                allowAddingToCart,
                itemWidth,
                titleTextViewHeight
            )
        } else {
            ShowAllItemsHolder(
                ScLayoutCategoryShowAllItemsBinding.inflate(inflater, parent, false),
                itemWidth
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type is derived from the position again, so each cast matches the holder class
        // built in onCreateViewHolder for that type.
        if (getItemViewType(position) == REGULAR_ITEM) {
            (holder as CategoryItemHolder).bindTo(getItem(position), categoryItemListener)
        } else {
            (holder as ShowAllItemsHolder).bind(categoryItemListener)
        }
    }

    /**
     * Only product holders subscribe; productId was set by bindTo, which RecyclerView runs before
     * the view is attached.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? CategoryItemHolder)?.let { itemHolder ->
            quantityObserver.observeQuantity(itemHolder.productId, itemHolder.quantityButton)
        }
    }

    /**
     * Unsubscribes by button rather than product id, so a recycled holder stops receiving updates
     * for its previous product.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? CategoryItemHolder)?.let { itemHolder ->
            itemHolder.quantityButton?.let { button ->
                quantityObserver.stopObservingQuantity(button)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 products, positions 0 to 2 are REGULAR_ITEM and position 3 is SHOW_ALL_ITEM.
        return if (position < categoryItems.size) REGULAR_ITEM else SHOW_ALL_ITEM
    }

    /**
     * With hasShowAll true, 3 products give 4 positions, and an empty list gives 1, a lone
     * show-all card.
     */
    override fun getItemCount(): Int =
        categoryItems.size + if (hasShowAll) 1 else 0

    private fun getItem(position: Int): UIProduct = categoryItems[position]

    class CategoryItemHolder(
        private val binding: ScLayoutCategoryItemBinding,
        allowAddingToCart: Boolean,
        itemWidth: Int?,
        titleTextViewHeight: Int?
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Empty until bindTo runs; read by the adapter when the view attaches to subscribe the
         * quantity layout.
         */
        var productId: String = ""

        /**
         * Read once per holder from the global stylesheet and applied in the init block.
         */
        private val style = StylesheetProvider.stylesheet.noBarcodeSearchViewStyle.categoryStyle.categoryItemStyle
        init {
            binding.lciAgeRestrictionImg.setLorrilixImage(LorrilixImage.AGE_RESTRICTION_BADGE)

            // Overwrites only the width in the params inflated against the parent, so every card
            // gets the same fixed width.
            itemWidth?.let { width ->
                binding.root.layoutParams = binding.root.layoutParams.apply {
                    this.width = width
                }
            }

            // Fixes the title at the measured two-line height so prices line up across cards.
            titleTextViewHeight?.let { height ->
                binding.lciTitleTxt.layoutParams = binding.lciTitleTxt.layoutParams.apply {
                    this.height = height
                }
            }

            binding.lciCartQuantityLyt.visibility = if (allowAddingToCart) View.VISIBLE else View.GONE

            // Swallows touches that fall into the quantity button's dead zone
            itemView.setOnTouchListener { _, event ->
                QuantityButtonUtil.shouldSwallowTouch(
                    event,
                    QuantityButtonUtil.getDeadZoneArea(itemView, binding.lciCartQuantityLyt)
                )
            }

            StyleUtils.let { styleUtils ->
                styleUtils.setBackgroundColor(binding.root, style.backgroundColor)
                styleUtils.setBackgroundCorners(binding.root, style.cornerRadius)
                styleUtils.setBackgroundBorder(binding.root, style.border)
                binding.lciTitleTxt.applyStyle(style.titleStyle)
                binding.root.elevation = style.elevation
            }
        }

        val quantityButton : CartQuantityLayout
            get() = binding.lciCartQuantityLyt

        fun bindTo(item: UIProduct, categoryItemListener: CategoryItemListener) {
            productId = item.productId

            binding.lciAgeRestrictionImg.visibility = if (item.ageRestricted) View.VISIBLE else View.GONE

            binding.lciProductImg.loadProductImage(item.mainImage?.thumbnail)

            binding.lciTitleTxt.text = item.productName
            // A missing price is formatted as 0.0, while basePrice is passed through unchanged.
            binding.lciPriceTxt.text = PriceFormatter.formatPricesAndStyle(
                item.price ?: 0.0,
                item.basePrice,
                PriceFormatter.PricePresentationContext.SearchCategoryItem
            )

            binding.lciCartQuantityLyt.setup(item, false, null)

            // Rebuilt on every bind; the left, right and bottom insets reach the parent edge, and
            // the top inset is a dimension resource truncated to whole pixels by toInt.
            binding.lciCartQuantityLyt.touchDeadZonePaddings =
                DeadZonePaddings(
                    left = DeadZonePaddingValue.ToParentEdge,
                    top = DeadZonePaddingValue.Fixed(
                        itemView.context.resources.getDimension(
                            R.dimen.sc_add_to_cart_layout_quantity_deadzone_margin
                        ).toInt()
                    ),
                    right = DeadZonePaddingValue.ToParentEdge,
                    bottom = DeadZonePaddingValue.ToParentEdge
                )
            // The listener captures this bind's item, so it is replaced on each bind to act on the
            // product currently shown.
            binding.lciCartQuantityLyt.quantityButtonListener = object : QuantityButton.QuantityButtonListener {
                override fun onDecreaseClick() {
                    categoryItemListener.onRemoveItemFromCart(
                        item,
                        binding.lciProductImg,
                        CartRepository.ModificationSource.Decrease.QuantityButton
                    )
                }

                override fun onIncreaseClick() {
                    // A product with an addToCartAction goes through the action path; only when it
                    // is null is the product added directly, with its image and quantity layout
                    // passed along.
                    item.addToCartAction?.let {
                        categoryItemListener.onAddActionInputProductToCart(it, item)
                    } ?: categoryItemListener.onAddItemToCart(
                        item,
                        binding.lciProductImg,
                        null,
                        binding.lciCartQuantityLyt,
                        CartRepository.ModificationSource.Increase.QuantityButton()
                    )
                }
            }

            // Tapping anywhere else on the card opens the product details.
            binding.root.setOnClickListener {
                categoryItemListener.onShowItemDetails(item)
            }
        }
    }

    class ShowAllItemsHolder(
        private val binding: ScLayoutCategoryShowAllItemsBinding,
        itemWidth: Int?
    ) :
        RecyclerView.ViewHolder(binding.root) {
        private val style = StylesheetProvider.stylesheet.noBarcodeSearchViewStyle.categoryStyle

        init {
            // Uses the same fixed width as product cards so the trailing card lines up with them.
            itemWidth?.let { width ->
                itemView.layoutParams = itemView.layoutParams.apply {
                    this.width = width
                }
            }

            // Takes its elevation from the product card style and its text style from the category
            // header's show-all style.
            binding.root.elevation = style.categoryItemStyle.elevation
            binding.seeAllTxt.applyStyle(style.categoryHeaderStyle.showAllTextStyle)
        }

        fun bind(categoryItemListener: CategoryItemListener) {
            // The chevron image and the click listener are set again on every bind.
            binding.seeAllTxt.setLorrilixImages(end = LorrilixImage.CHEVRON_COLORED)
            binding.root.setOnClickListener {
                categoryItemListener.onShowCategory()
            }
        }
    }

    /**
     * Adds the show-all callback to the cart and detail callbacks that CategoryItemHolder calls
     * through CartItemListener.
     */
    interface CategoryItemListener : CartItemListener {
        fun onShowCategory()
    }

    companion object {
        /**
         * Distinct view type ids that getItemViewType returns and onCreateViewHolder branches on.
         */
        private const val REGULAR_ITEM = 1
        private const val SHOW_ALL_ITEM = 2
    }
}
