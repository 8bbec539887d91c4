/*
 * Inserts a search view into the activity, shows and hides it, and routes the view's callbacks
 * (cart changes, input-based add-to-cart, product details, categories, query text) to an
 * activity-scoped view model and the cart controller. Visibility is held in a StateFlow. Showing
 * sets it to true at once, while hiding clears it only after the hide animation finishes. A
 * generation counter lets a hide cancel an animated show that is still waiting on its delay. While
 * the search is visible, a back-press callback steps back through the input overlay, then category
 * results, then closes the search.
 */
package com.lorrilix.core.search.no_barcode

import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.cart.CartQuantityController
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.main.ScreenViewTracker
import com.lorrilix.core.main.ViewInserter
import com.lorrilix.core.main.insertView
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.product.ProductDetailsPresentationContext
import com.lorrilix.core.search.category.Category
import com.lorrilix.core.search.no_barcode.special_input.AddToCartActionView
import com.lorrilix.core.tracking.ScreenViewTrackable
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.tutorial.TutorialCoordinator
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.thread.ThreadUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Delay in milliseconds before an animated show runs; non-animated shows run immediately.
 */
private const val DELAY_SHOW_NO_BARCODE_SEARCH_VIEW = 100L

class NoBarcodeSearchController(
    private val activity: AppCompatActivity,
    noBarcodeSearchViewInserter: NoBarcodeSearchViewInserter,
    private val fullScreenViewInserter: ViewInserter,
    private val screenViewTracker: ScreenViewTracker,
    private val cartQuantityController: CartQuantityController
) : NoBarcodeSearchView.NoBarcodeSearchListener, ScreenViewTrackable, TutorialSource {

    fun interface NoBarcodeSearchViewInserter {
        fun addNoBarcodeSearchView(searchView: NoBarcodeSearchView)
    }

    fun interface OnNoBarcodeSearchViewShown {
        fun onNoBarcodeSearchShown()
    }

    fun interface OnNoBarcodeSearchViewHidden {
        fun onNoBarcodeSearchHidden()
    }

    interface NoBarcodeSearchViewButtonInserter {
        fun addShowNoBarcodeSearchButton(button: View)
    }

    /**
     * The view model is scoped to the activity, so the LiveData observed in init outlives this
     * controller's own show and hide cycles.
     */
    private val viewModel by activity.viewModels<NoBarcodeSearchViewModel>()

    private val searchLyt = NoBarcodeSearchView(activity)
    /**
     * The anchor passed to show is remembered so that hide, by default, animates back toward the
     * same view.
     */
    private var anchor: View? = null

    private var onNoBarcodeSearchViewShownListener: OnNoBarcodeSearchViewShown? = null
    private var onNoBarcodeSearchViewHiddenListener: OnNoBarcodeSearchViewHidden? = null

    /**
     * Non-null only while an add-to-cart input overlay is open; goBack checks it before anything
     * else.
     */
    private var addToCartActionView: AddToCartActionView? = null

    /**
     * Ensures the categories observer is registered once, even though its registration sits inside
     * the completion callback of every show.
     */
    private var categoriesObserved = false
    /**
     * Each hide increments this, and a delayed show runs only if the value is unchanged. Example:
     * show captures 0, hide within 100 ms raises it to 1, and the delayed action sees 1 ≠ 0 and
     * skips.
     */
    private var showGeneration = 0

    private val _isSearchVisible = MutableStateFlow(false)
    val isSearchVisible: StateFlow<Boolean>
        get() = _isSearchVisible

    @Deprecated("Use isSearchVisible instead")
    val isShowingNoBarcodeSearch: LiveData<Boolean>
        get() = _isSearchVisible.asLiveData()

    /**
     * Starts disabled. Show enables it and hide disables it, so back presses reach goBack only
     * while the search is open.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            goBack()
        }
    }

    /**
     * The view gets a fresh id, is inserted and hidden without animation before the listener is
     * attached, so it starts invisible.
     */
    init {
        searchLyt.id = View.generateViewId()
        noBarcodeSearchViewInserter.addNoBarcodeSearchView(searchLyt)
        searchLyt.hide(false)
        searchLyt.setNoBarcodeListener(this)

        viewModel.category.observe(activity) { resource ->
            searchLyt.showCategoryResults(resource)
        }

        viewModel.noBarcodeSearchItems.observe(activity) { result ->
            searchLyt.showSearchResults(result)
        }
        viewModel.missingSearchQueryChars.observe(activity) { missingCharCount ->
            searchLyt.showMissingChars(missingCharCount)
        }

        // When search becomes unavailable, an open search is closed. A closed one is ignored by
        // hide's own guard.
        viewModel.noBarcodeSearchAvailable.observe(activity) { isAvailable ->
            if (!isAvailable) {
                hideNoBarcodeSearch()
            }
        }
        // The resolved product for the input overlay is forwarded only if an overlay is currently
        // open.
        viewModel.addToCartActionProduct.observe(activity) { resource ->
            addToCartActionView?.showResolution(resource)
        }

        // Registered with the activity as lifecycle owner, so the callback is removed with the
        // activity.
        activity.onBackPressedDispatcher.addCallback(activity, backPressedCallback)
    }

    fun getNoBarcodeSearchView() = searchLyt

    @JvmOverloads
    fun showNoBarcodeSearch(animated: Boolean = true, anchor: View? = null) {
        // Repeated show calls while visible are no-ops.
        if (_isSearchVisible.value) return
        Track.screenView(TrackingEvent.ScreenView.Search(TrackingEvent.ScreenView.Search.Source.NO_BARCODE_SEARCH))

        // Set before any delay, so a second show during the delay returns early and a hide can
        // still run and cancel it.
        _isSearchVisible.value = true
        this.anchor = anchor
        val generation = showGeneration

        val showAction = {
            viewModel.loadCategories()
            searchLyt.show(
                animated,
                anchor
            ) {
                // The categories observer is attached only after the first show completes, not in
                // init.
                if (!categoriesObserved) {
                    categoriesObserved = true
                    viewModel.categories.observe(activity) { resource ->
                        searchLyt.showCategoriesResult(resource)
                    }
                }
            }
            onNoBarcodeSearchViewShownListener?.onNoBarcodeSearchShown()
        }
        if (animated) {
            ThreadUtils.delayedOnUiThread(DELAY_SHOW_NO_BARCODE_SEARCH_VIEW) {
                if (generation == showGeneration) showAction()
            }
        } else {
            showAction()
        }
        // Enabled right away, even while an animated show is still pending, so back during the
        // delay hides and cancels it.
        backPressedCallback.isEnabled = true
    }

    @JvmOverloads
    fun hideNoBarcodeSearch(animated: Boolean = true, anchor: View? = this.anchor) {
        // The flag stays true until the hide completion callback runs, so show calls during the
        // hide animation return early.
        if (!_isSearchVisible.value) return
        showGeneration++

        viewModel.cancelSearching()
        searchLyt.hide(animated, anchor) {
            _isSearchVisible.value = false
            onNoBarcodeSearchViewHiddenListener?.onNoBarcodeSearchHidden()
        }
        backPressedCallback.isEnabled = false
    }

    /**
     * Back steps in order: close the input overlay, then leave a category view for the category
     * list, then hide the search.
     */
    fun goBack() {
        val addToCartActionView = this.addToCartActionView
        if (addToCartActionView != null) {
            addToCartActionView?.hide {
                this.addToCartActionView = null
            }
        } else if (searchLyt.canGoBack()) {
            searchLyt.showCategories()
        } else {
            hideNoBarcodeSearch()
        }
    }

    override fun onAddItemToCart(
        product: UIProduct,
        view: ImageView?,
        ageVerificationBadgeView: View?,
        quantityView: View?,
        modificationSource: CartRepository.ModificationSource.Increase
    ) {
        // The cart controller gets an empty completion callback and null for its fourth argument.
        cartQuantityController.addToCart(product, view, Runnable {}, null, modificationSource)

        viewModel.saveRecentlyAddedProduct(product)

        // Only non-null views are passed to the tutorial; the age badge is included only for
        // age-restricted products.
        val infoMap = mutableMapOf<TutorialEventInfoKey, View>()
        quantityView?.let { infoMap[TutorialEventInfoKey.QUANTITY_BUTTON] = it }

        if (product.ageRestricted) {
            ageVerificationBadgeView?.let { infoMap[TutorialEventInfoKey.AGE_VERIFICATION_BADGE] = it }
        }
        TutorialCoordinator.instance.handleEvent(
            this,
            TutorialEvent.INCREASED_QUANTITY,
            infoMap
        )
    }

    override fun onRemoveItemFromCart(
        product: UIProduct,
        view: ImageView?,
        modificationSource: CartRepository.ModificationSource.Decrease
    ) {
        cartQuantityController.removeFromCart(product.productId, view, modificationSource)
    }

    /**
     * Each call creates a new overlay and replaces any earlier reference.
     */
    override fun onAddActionInputProductToCart(addToCartAction: AddToCartAction, product: UIProduct) {
        addToCartActionView = AddToCartActionView(
            activity,
            addToCartAction,
            product,
            CartRepository.ModificationSource.Increase.QuantityButton()
        )
        addToCartActionView?.addToCartActionListener = object : AddToCartActionView.AddToCartActionListener {
            override fun onConfirmInput(value: Int) {
                // The entered value is sent to the view model, whose result returns through the
                // addToCartActionProduct observer to showResolution.
                viewModel.getAddToCartActionProduct(product, value)
            }

            override fun onCancel() {
                addToCartActionView = null
            }

            // After success is shown, the product is added through the view model rather than the
            // cart controller, recorded as recently added, and the overlay reference is dropped.
            override fun onSuccessShown(uiProduct: UIProduct) {
                viewModel.addWeightProductToCart(uiProduct)
                viewModel.saveRecentlyAddedProduct(uiProduct)
                addToCartActionView = null
            }
        }

        // The non-null assertion relies on the field assigned just above.
        fullScreenViewInserter.insertView(addToCartActionView!!)
        addToCartActionView?.show()
    }

    override fun onShowItemDetails(product: UIProduct) {
        // Details open only if the factory allows the SEARCH context. A null intent starts
        // nothing.
        if (IntentProvider.getProductIntentFactory()
                .allowProductDetailsPresentation(ProductDetailsPresentationContext.SEARCH)
        ) {
            IntentProvider.getProductIntentFactory()
                .createIntent(
                    activity,
                    product.productId,
                    ProductDetailsPresentationContext.SEARCH
                )?.let {
                    activity.startActivity(it)
                }
        }
    }

    override fun onShowCategory(category: Category) {
        viewModel.loadCategory(category)
    }

    override fun repeatSearch() {
        viewModel.startSearching(false)
    }

    override fun onSearchTextChanged(newQuery: String) {
        viewModel.setQuery(newQuery)
    }

    override fun onClose() {
        hideNoBarcodeSearch()
    }

    override fun onTrackScreen() {
        Track.screenView(TrackingEvent.ScreenView.Search(TrackingEvent.ScreenView.Search.Source.NO_BARCODE_SEARCH))
    }

    /**
     * A screen view is tracked on resume only when the tracker permits it and the search is
     * showing.
     */
    fun onResume() {
        if (screenViewTracker.shouldTrack(this)) {
            if (isShowingNoBarcodeSearch.value == true) {
                onTrackScreen()
            }
        }
    }

    fun reloadQuantityOfSearchItems() {
        // This check uses the view's visibility, not the state flag, so it stays true during a
        // hide animation.
        if (searchLyt.visibility == View.VISIBLE) {
            viewModel.reloadQuantityOfSearchItems()
        }
    }

    /**
     * Completing a payment closes a visible search with the default animation and anchor.
     */
    fun onPaymentDone() {
        if (searchLyt.visibility == View.VISIBLE) {
            hideNoBarcodeSearch()
        }
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    fun setOnNoBarcodeSearchViewShownListener(onNoBarcodeSearchViewShown: OnNoBarcodeSearchViewShown) {
        this.onNoBarcodeSearchViewShownListener = onNoBarcodeSearchViewShown
    }

    fun setOnNoBarcodeSearchViewHiddenListener(onNoBarcodeSearchViewHidden: OnNoBarcodeSearchViewHidden) {
        this.onNoBarcodeSearchViewHiddenListener = onNoBarcodeSearchViewHidden
    }
}
