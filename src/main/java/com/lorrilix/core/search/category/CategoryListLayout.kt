/*
 * Shows a scrollable vertical stack of category previews and passes their cart, detail and
 * category events up to one listener. Assigning `categories` clears the content container and adds
 * one `CategoryPreviewItemLayout` per category, with this layout as each preview's listener. Cart
 * and item-detail events are forwarded unchanged to `categoriesListener`. A "show category" event
 * is forwarded too, and a category-details screen view is then tracked.
 */
package com.lorrilix.core.search.category

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.core.widget.NestedScrollView

import at.quaratro.common.databinding.ScLayoutCategoriesBinding

import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.ui_datamodel.UIProduct

class CategoryListLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr),
    CategoryPreviewItemLayout.CategoryPreviewItemListener{

    interface CategoryListListener : CartItemListener {
        fun onShowCategory(category: Category)
    }

    /**
     * Every assignment rebuilds all preview views from scratch, even if the list is unchanged. An
     * empty list leaves the container empty.
     */
    var categories: List<Category> = emptyList()
        set(value) {
            field = value
            binding.lcContentLyt.removeAllViews()
            value.forEach {
                binding.lcContentLyt.addView(CategoryPreviewItemLayout(context).apply {
                    // The listener is set before `setContent`, so the preview already reports to
                    // this layout once it holds its category.
                    categoryPreviewListener = this@CategoryListLayout
                    setContent(it)
                })
            }
        }

    /**
     * While this is null, forwarded events are dropped, but `onShowCategory` still records its
     * tracking event.
     */
    var categoriesListener: CategoryListListener? = null

    private val binding = ScLayoutCategoriesBinding.inflate(LayoutInflater.from(context), this)

    init {
        // With clipping off, child views may draw outside their own bounds and the padding area.
        clipChildren = false
        clipToPadding = false
    }

    override fun onAddItemToCart(product: UIProduct, view: ImageView?, ageVerificationBadgeView: View?, quantityView: View?, modificationSource: CartRepository.ModificationSource.Increase) {
        categoriesListener?.onAddItemToCart(product, view, ageVerificationBadgeView, quantityView, modificationSource)
    }

    override fun onRemoveItemFromCart(product: UIProduct, view: ImageView?, modificationSource: CartRepository.ModificationSource.Decrease) {
        categoriesListener?.onRemoveItemFromCart(product, view, modificationSource)
    }

    override fun onAddActionInputProductToCart(addToCartAction: AddToCartAction, product: UIProduct) {
        categoriesListener?.onAddActionInputProductToCart(addToCartAction, product)
    }

    override fun onShowItemDetails(product: UIProduct) {
        categoriesListener?.onShowItemDetails(product)
    }

    /**
     * The screen view is tracked after forwarding, using the category's title and id. It is
     * tracked whether or not a listener is set.
     */
    override fun onShowCategory(category: Category) {
        categoriesListener?.onShowCategory(category)
        Track.screenView(TrackingEvent.ScreenView.CategoryDetails(
            categoryName = category.title,
            categoryId = category.id)
        )
    }
}
