/*
 * Switches one search content area between states: a category list, product results, a loading
 * indicator, a hint about missing query characters, and an empty or error view. Each show method
 * runs a CommonAnimator that hides the other state views and shows one. For categories and
 * results, the optional input layout from setInputLyt is shown as well. Item, category, scroll and
 * retry events are passed on to searchContentListener. The empty-state container is emptied and
 * filled with a newly built view on every not-found, no-content or error call.
 */
package com.lorrilix.core.search

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.databinding.ScLayoutCategorySearchBinding

import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.search.category.Category
import com.lorrilix.core.search.category.CategoryListLayout
import com.lorrilix.core.search.no_barcode.NoBarcodeSearchAdapter
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError

class SearchContentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CategoryListLayout.CategoryListListener {
    /**
     * The two-argument inflate passes this layout as the parent, so the inflated views are
     * attached to this layout when the binding is created.
     */
    private val binding: ScLayoutCategorySearchBinding = ScLayoutCategorySearchBinding.inflate(
            LayoutInflater.from(context), this
    )

    // Notifies the listener about list scrolling without consuming the touch event
    private val onTouchListener = OnTouchListener { _, _ ->
        searchContentListener?.onListsScroll()
        false
    }

    /**
     * Every forwarding call below uses a safe call, so while this is null, item, category, scroll
     * and retry events are dropped.
     */
    var searchContentListener: SearchContentListener? = null

    private val noBarcodeSearchAdapter =
            NoBarcodeSearchAdapter(this)

    /**
     * Optional view that is shown next to the categories or the results; it is never hidden here,
     * so hiding it is up to the caller.
     */
    private var inputLyt: View? = null

    init {
        // Background is set once at construction; the state switches below only change child
        // visibility.
        setBackgroundResource(at.quaratro.common.R.color.sc_low_contrast_background_on_neutral_background)

        with(binding) {
            // Registers this layout as the category list's listener, so that list's callbacks
            // arrive at the overrides below and are forwarded to searchContentListener.
            lcsCategoriesLyt.categoriesListener = this@SearchContentLayout
            lcsCategoriesLyt.setOnTouchListener(onTouchListener)
            lcsSearchContentRV.setOnTouchListener(onTouchListener)
            lcsSearchContentRV.adapter = noBarcodeSearchAdapter
        }
    }

    fun getInputLyt(): View? {
        return inputLyt
    }

    fun setInputLyt(lyt: View?) {
        this.inputLyt = lyt
    }

    /**
     * A new params object is built on each call, so the no-content case can copy and change it
     * without affecting other empty views.
     */
    private fun getEmptyStateContentLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP
        ).apply {
            val dimensionPixelSize = resources.getDimensionPixelSize(at.quaratro.common.R.dimen.sc_double_default_margin)
            topMargin = dimensionPixelSize
            bottomMargin = dimensionPixelSize
        }
    }

    /**
     * The same inset is applied as padding to both the categories layout and the results list, so
     * both keep matching edges whichever one is shown.
     */
    fun setContentInset(inset: EdgeInsets) {
        with(binding) {
            lcsCategoriesLyt.setPadding(inset.start, inset.top, inset.end, inset.bottom)
            lcsSearchContentRV.setPadding(inset.start, inset.top, inset.end, inset.bottom)
        }
    }

    fun updateCategories(data: List<Category>) {
        binding.lcsCategoriesLyt.categories = data
    }

    /**
     * Replaces the adapter's products and then switches to the results state, even when the list
     * is empty; callers use showNotFound for the no-match case.
     */
    fun updateAddToCartProductsResults(data: List<UIProduct>) {
        noBarcodeSearchAdapter.products = data
        showSearchResults()
    }

    /**
     * Zero returns early and leaves the current state visible, so the hint only appears while
     * characters are still missing.
     */
    fun showMissingChars(missingChar: Int) {
        if (missingChar == 0) {
            return
        }
        // The count both selects the plural form and fills the placeholder, e.g. 1 picks the
        // singular text and 3 the plural text with 3 in it.
        binding.lcsMissingCharTxt.text = resources.getQuantityString(
            at.quaratro.common.R.plurals.sc_query_characters,
            missingChar,
            missingChar
        )

        CommonAnimator().hideViews(
                binding.emptyStateContainer,
                binding.lcsLoadingPb,
                binding.lcsSearchContentRV,
                binding.lcsCategoriesLyt,
        ).showViews(
                binding.lcsMissingCharTxt
        ).start()
    }
    
    /**
     * Each override from here to onShowCategory forwards its arguments unchanged to
     * searchContentListener.
     */
    override fun onAddItemToCart(
            product: UIProduct,
            view: ImageView?,
            ageVerificationBadgeView: View?,
            quantityView: View?,
            modificationSource: CartRepository.ModificationSource.Increase
    ) {
        searchContentListener?.onAddItemToCart(product, view, ageVerificationBadgeView, quantityView, modificationSource)
    }

    override fun onAddActionInputProductToCart(addToCartAction: AddToCartAction, product: UIProduct) {
        searchContentListener?.onAddActionInputProductToCart(addToCartAction, product)
    }

    override fun onRemoveItemFromCart(product: UIProduct, view: ImageView?, modificationSource: CartRepository.ModificationSource.Decrease) {
        searchContentListener?.onRemoveItemFromCart(product, view, modificationSource)
    }

    override fun onShowItemDetails(product: UIProduct) {
        searchContentListener?.onShowItemDetails(product)
    }

    override fun onShowCategory(category: Category) {
        searchContentListener?.onShowCategory(category)
    }

    fun showCategories() {
        // Posting to the categories layout runs the switch on a later pass of its message queue,
        // after work already queued such as a pending layout.
        binding.lcsCategoriesLyt.post {
            CommonAnimator().hideViews(
                binding.lcsSearchContentRV,
                binding.lcsLoadingPb,
                binding.emptyStateContainer,
                binding.lcsMissingCharTxt
            ).showViews(
                *(
                    listOfNotNull(
                        inputLyt,
                        binding.lcsCategoriesLyt
                    ).toTypedArray()
                )
            ).start()
        }
    }

    private fun showSearchResults() {
        CommonAnimator()
                .hideViews(
                        binding.lcsCategoriesLyt,
                        binding.lcsLoadingPb,
                        binding.emptyStateContainer,
                        binding.lcsMissingCharTxt
                )
                .showViews(
                        *(
                            listOfNotNull(
                                    inputLyt,
                                    binding.lcsSearchContentRV
                            ).toTypedArray()
                        )
                )
                .start()
    }

    fun showNotFound() {
        // Any previous not-found, no-content or error view is removed first, so the container
        // holds at most one empty view.
        binding.emptyStateContainer.removeAllViews()

        val factory = SearchContentEmptyViewFactoryProvider.factory

        val emptyView = factory.createEmptyView(
            context, SearchContentEmptyViewFactory.EmptyViewType.NotFound)

        binding.emptyStateContainer.addView(emptyView)
        // The params are set after addView, replacing the defaults the container assigned when the
        // view was added.
        emptyView.layoutParams = getEmptyStateContentLayoutParams()

        // Sets the container's alpha to 0 at start and fades it to visible over 150 ms; showEmpty
        // then runs the shared hide and show switch.
        AdditiveAnimator.animate(binding.emptyStateContainer)
            .setDuration(150)
            .addStartAction { binding.emptyStateContainer.alpha = 0f }
            .fadeVisibility(View.VISIBLE)
            .start()

        showEmpty()
    }

    fun showNoContent(onClick: () -> Unit = {}) {
        binding.emptyStateContainer.removeAllViews()

        val factory = SearchContentEmptyViewFactoryProvider.factory

        val emptyView = factory.createEmptyView(
                context, SearchContentEmptyViewFactory.EmptyViewType.NoContent)
        // The click handler is attached to the whole empty view, so a tap anywhere on it calls
        // onClick; the default does nothing.
        emptyView.setOnClickListener { onClick() }

        binding.emptyStateContainer.addView(emptyView)
        // Copies the shared params, then centers the view and clears only the top margin, so the
        // bottom margin keeps the sc_double_default_margin value.
        emptyView.layoutParams = FrameLayout.LayoutParams(getEmptyStateContentLayoutParams()).apply {
            gravity = Gravity.CENTER
            topMargin = 0
        }

        AdditiveAnimator.animate(binding.emptyStateContainer)
            .setDuration(150)
            .addStartAction { binding.emptyStateContainer.alpha = 0f }
            .fadeVisibility(View.VISIBLE)
            .start()

        showEmpty()
    }

    fun showError(error: ResourceError?) {
        binding.emptyStateContainer.removeAllViews()

        val errorState = SearchContentEmptyViewFactoryProvider.factory
                .createEmptyView(context, SearchContentEmptyViewFactory.EmptyViewType.Error(
                        error ?: ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()),
                        { searchContentListener?.onTryAgain() }
                ))

        binding.emptyStateContainer.addView(errorState)
        errorState.layoutParams = getEmptyStateContentLayoutParams()

        // The missing-characters text is hidden together with the other content.
        CommonAnimator()
                .hideViews(
                        binding.lcsLoadingPb,
                        binding.lcsCategoriesLyt,
                        binding.lcsSearchContentRV,
                        binding.lcsMissingCharTxt
                )
                .showViews(
                        binding.emptyStateContainer
                )
                .start()
    }

    /**
     * Also lists emptyStateContainer among the views to hide, in the same animator that then shows
     * it.
     */
    private fun showEmpty() {
        CommonAnimator()
            .hideViews(
                binding.emptyStateContainer,
                binding.lcsLoadingPb,
                binding.lcsSearchContentRV,
                binding.lcsCategoriesLyt,
                binding.lcsMissingCharTxt
            )
            .showViews(
                binding.emptyStateContainer
            )
            .start()
    }

    /**
     * The empty container is hidden without being cleared, so its old view stays until the next
     * empty or error call replaces it.
     */
    fun showLoading() {
        CommonAnimator()
            .hideViews(
                binding.lcsCategoriesLyt,
                binding.lcsSearchContentRV,
                binding.emptyStateContainer,
                binding.lcsMissingCharTxt
            )
            .showViews(
                binding.lcsLoadingPb
            )
            .start()
    }

    /**
     * Only the categories are cleared; the adapter's products and the visible state stay as they
     * are until another update or show call.
     */
    fun reset() {
        binding.lcsCategoriesLyt.categories = emptyList()
    }

    /**
     * Extends the category list's listener, so one implementation receives both the forwarded item
     * and category events and this layout's scroll and retry events.
     */
    interface SearchContentListener : CategoryListLayout.CategoryListListener {
        fun onListsScroll()
        fun onTryAgain()
    }
}
