/*
 * Renders one category as a titled header with an optional "show all" link above a horizontal
 * product list, and relays the list's events upward. `setContent` stores the category, fills the
 * title, and sets the link's visibility and the adapter's flags and items. The
 * `CategoryItemAdapter` reports cart and detail actions here, and this layout forwards them to
 * `categoryPreviewListener`. A tap on the link, or the adapter's argument-free `onShowCategory`,
 * goes through `showThisCategory`. That method attaches the stored category before notifying the
 * listener.
 */
package com.lorrilix.core.search.category

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.quaratro.common.databinding.ScLayoutCategoryPreviewBinding

import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.search.no_barcode.NoBarcodeSearchView
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.ui.recyclerview_decorations.ItemSpacingDecoration
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImages
import com.lorrilix.util.util.applyStyle

class CategoryPreviewItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CategoryItemAdapter.CategoryItemListener {

    interface CategoryPreviewItemListener : CartItemListener {
        fun onShowCategory(category: Category)
    }

    var categoryPreviewListener: CategoryPreviewItemListener? = null

    /**
     * This is kept so that a "show all" request without an argument can say which category it
     * means. It stays null until `setContent` runs, and until then such requests are ignored.
     */
    private var currentCategory: Category? = null
    private val binding = ScLayoutCategoryPreviewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The style is read from the stylesheet once, at construction. Later stylesheet changes are
     * not applied to an existing instance.
     */
    private val style: NoBarcodeSearchView.Style.CategoryStyle = StylesheetProvider.getStylesheet().noBarcodeSearchViewStyle.categoryStyle
    private val categoryItemAdapter = CategoryItemAdapter(this)

    init {
        clipChildren = false
        clipToPadding = false

        binding.lcpShowAllTxt.setLorrilixImages(end = LorrilixImage.CHEVRON_COLORED)
        binding.lcpShowAllTxt.setOnClickListener { showThisCategory() }

        binding.lcpPreviewRV.run {
            // The decoration adds medium spacing between the horizontally laid-out product cards.
            addItemDecoration(ItemSpacingDecoration(context, 0, ItemSpacingDecoration.Spacing.MEDIUM))
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = categoryItemAdapter
        }

        binding.lcpTitleTxt.applyStyle(style.categoryHeaderStyle.categoryTitleTextStyle)
        binding.lcpShowAllTxt.applyStyle(style.categoryHeaderStyle.showAllTextStyle)
    }

    /**
     * This can be called again to reuse the view for another category, because every field it
     * depends on is overwritten.
     */
    fun setContent(category: Category) {
        currentCategory = category

        binding.lcpTitleTxt.text = category.title
        // The link's visibility and the adapter's `hasShowAll` both follow `expandable`, so the
        // header link and the adapter flag always agree.
        binding.lcpShowAllTxt.isVisible = category.expandable
        categoryItemAdapter.allowAddingToCart = category.allowAddingToCart
        // Both flags are assigned before the items, so they are already in place when the adapter
        // receives the new list.
        categoryItemAdapter.hasShowAll = category.expandable
        categoryItemAdapter.categoryItems = category.items
    }

    private fun showThisCategory() {
        currentCategory?.let {
            categoryPreviewListener?.onShowCategory(it)
        }
    }

    override fun onAddItemToCart(product: UIProduct, view: ImageView?, ageVerificationBadgeView: View?, quantityView: View?, modificationSource: CartRepository.ModificationSource.Increase) {
        categoryPreviewListener?.onAddItemToCart(product, view, ageVerificationBadgeView, quantityView, modificationSource)
    }

    override fun onRemoveItemFromCart(product: UIProduct, view: ImageView?, modificationSource: CartRepository.ModificationSource.Decrease) {
        categoryPreviewListener?.onRemoveItemFromCart(product, view, modificationSource)
    }

    override fun onAddActionInputProductToCart(addToCartAction: AddToCartAction, product: UIProduct) {
        categoryPreviewListener?.onAddActionInputProductToCart(addToCartAction, product)
    }

    override fun onShowItemDetails(product: UIProduct) {
        categoryPreviewListener?.onShowItemDetails(product)
    }

    /**
     * The adapter's callback takes no category, so the stored one is supplied here.
     */
    override fun onShowCategory() {
        showThisCategory()
    }
}
