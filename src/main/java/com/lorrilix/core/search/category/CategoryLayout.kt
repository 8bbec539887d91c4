package com.lorrilix.core.search.category

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutCategoryBinding

import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.search.EdgeInsets
import com.lorrilix.core.style.StyleUtils
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceStatus

/**
 * The details of one category: a toolbar with the category's title and a back arrow over a grid
 * of all its items. Item callbacks are passed on to categoryLayoutListener.
 */
class CategoryLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CategoryItemAdapter.CategoryItemListener {

    interface CategoryLayoutListener : CartItemListener {
        fun onBackFromCategory()
    }

    private var categoryLayoutListener: CategoryLayoutListener? = null

    private val binding = ScLayoutCategoryBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The details show every item, so there is no "show all" entry.
     */
    private val categoryItemAdapter = CategoryItemAdapter(this).apply { hasShowAll = false }

    init {
        StyleUtils.setBackgroundColor(this, StylesheetProvider.stylesheet.noBarcodeSearchViewStyle.backgroundColor)

        binding.lcToolbar.setBackgroundResource(R.color.sc_primary)
        binding.lcToolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.sc_high_contrast_on_primary))
        binding.lcToolbar.setNavigationIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.BACK_ARROW_LIGHT))
        binding.lcToolbar.setNavigationOnClickListener { categoryLayoutListener?.onBackFromCategory() }

        binding.lcCategoryContentRV.run {
            clipToPadding = false
            layoutManager = GridLayoutManager(context, 2)
            adapter = categoryItemAdapter
        }
    }

    fun setCategoryLayoutListener(listener: CategoryLayoutListener?) {
        this.categoryLayoutListener = listener
    }

    fun setContentInset(inset: EdgeInsets) {
        binding.lcCategoryContentRV.setPadding(inset.start, inset.top, inset.end, inset.bottom)
    }

    /**
     * Shows the category with the items it already holds until updateCategoryItems brings all of
     * them.
     */
    fun setContent(category: Category) {
        binding.lcToolbar.title = category.title
        categoryItemAdapter.allowAddingToCart = category.allowAddingToCart
        categoryItemAdapter.categoryItems = category.items
        binding.lcCategoryContentRV.scrollToPosition(0)
    }

    /**
     * Only a successful load replaces the items; while loading or after an error the items shown
     * stay.
     */
    fun updateCategoryItems(resource: Resource<List<UIProduct>?>) {
        if (resource.status == ResourceStatus.SUCCESS) {
            categoryItemAdapter.categoryItems = resource.value ?: emptyList()
        }
    }

    override fun onAddItemToCart(product: UIProduct, view: ImageView?, ageVerificationBadgeView: View?, quantityView: View?, modificationSource: CartRepository.ModificationSource.Increase) {
        categoryLayoutListener?.onAddItemToCart(product, view, ageVerificationBadgeView, quantityView, modificationSource)
    }

    override fun onRemoveItemFromCart(product: UIProduct, view: ImageView?, modificationSource: CartRepository.ModificationSource.Decrease) {
        categoryLayoutListener?.onRemoveItemFromCart(product, view, modificationSource)
    }

    override fun onAddActionInputProductToCart(addToCartAction: AddToCartAction, product: UIProduct) {
        categoryLayoutListener?.onAddActionInputProductToCart(addToCartAction, product)
    }

    override fun onShowItemDetails(product: UIProduct) {
        categoryLayoutListener?.onShowItemDetails(product)
    }

    /**
     * Never called: the adapter has no "show all" entry here.
     */
    override fun onShowCategory() = Unit
}
