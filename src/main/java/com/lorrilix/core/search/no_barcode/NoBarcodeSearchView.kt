/*
 * Full-screen search overlay that switches between a panel for categories and search results and a
 * panel for a single category, and passes user actions outward through one listener. Typed text
 * controls the clear button and is forwarded on each change. The host then sends loading, success
 * or error resources back through the show*Results methods, which pick the state the content panel
 * shows. show and hide run a circular reveal centred on an anchor view, and moving between the two
 * panels slides them sideways while the status bar follows whichever panel is on top.
 */
package com.lorrilix.core.search.no_barcode

import android.animation.Animator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.core.view.ViewCompat
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutNoBarcodeSearchBinding
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.search.EdgeInsets
import com.lorrilix.core.search.SearchContentLayout
import com.lorrilix.core.search.category.CartItemListener
import com.lorrilix.core.search.category.Category
import com.lorrilix.core.search.category.CategoryLayout
import com.lorrilix.core.style.StyleUtils
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.animation.CommonAnimationStates
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.ViewUtils
import com.lorrilix.util.view.style.Border
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle
import com.lorrilix.util.view.topInset
import kotlin.math.hypot
import kotlin.math.max

/**
 * Implements the listener interfaces of both child panels, so their events pass through here to
 * noBarcodeListener.
 */
class NoBarcodeSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SearchContentLayout.SearchContentListener, CategoryLayout.CategoryLayoutListener {

    private val binding: ScLayoutNoBarcodeSearchBinding

    /**
     * Null until setNoBarcodeListener is called; every forward uses a safe call, so events that
     * arrive before then are dropped.
     */
    private var noBarcodeListener: NoBarcodeSearchListener? = null

    /**
     * Keeps the latest circular reveal so that show can cancel one that is still running.
     */
    private var revealAnimator: Animator? = null

    /**
     * Used as the extra touch margin around the close button.
     */
    private val smallPadding: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.sc_small_padding)
    }
    /**
     * Decides whether showCategory leaves the light status bar on while the category panel is on
     * top.
     */
    private val lightStatusBarOnPrimary: Boolean by lazy {
        resources.getBoolean(R.bool.sc_light_status_bar_on_primary_background)
    }
    /**
     * Decides whether show and showCategories set the light status bar and whether hide clears it.
     */
    private val lightStatusBarOnNeutral: Boolean by lazy {
        resources.getBoolean(R.bool.sc_light_status_bar_on_neutral_background)
    }

    /**
     * Negative horizontal offset, 40dp converted to pixels. The content panel starts here when it
     * comes back and moves here when it leaves, so it slides a short way while the category panel
     * slides its full width.
     */
    private val categoryDetailsAnimationXTranslation = -ConverterUtils.convertDpToPx(40f, context)

    init {
        // Inflates with this view as parent, so the layout's views are attached directly to it.
        binding = ScLayoutNoBarcodeSearchBinding.inflate(LayoutInflater.from(context), this)

        binding.lnbsSearchImg.setLorrilixImage(LorrilixImage.SEARCH)
        binding.lnbsClearImg.setLorrilixImage(LorrilixImage.CLOSE_DARK)

        // On every inset dispatch, sets the input bar's top padding to the top system inset plus
        // the default margin and keeps the other sides. The insets are returned as they are, so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            binding.lnbsSearchInputLyt.apply {
                val topPadding = insets.topInset(resources) + resources.getDimensionPixelSize(R.dimen.sc_default_margin)
                setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
            }
            insets
        }

        binding.lnbsSearchEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // An empty query, including the one produced by the clear button, hides the clear
            // button and returns to the category list. The listener is told about every change,
            // including empty text, so the host can reset its search.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = (s?.toString() ?: "")
                if (query.isEmpty()) {
                    binding.lnbsClearImg.visibility = View.GONE
                    binding.lnbsSearchContentLyt.showCategories()
                } else {
                    binding.lnbsClearImg.visibility = View.VISIBLE
                }

                noBarcodeListener?.onSearchTextChanged(query)
            }
        })

        binding.lnbsClearImg.setOnClickListener {
            // Clearing fires onTextChanged with an empty string, which does the rest of the work.
            binding.lnbsSearchEdt.text?.clear()
        }

        binding.close.setOnClickListener {
            // The keyboard is hidden before the host is told to close.
            hideKeyboard()
            noBarcodeListener?.onClose()
        }

        // Enlarges the close button's touch area by smallPadding inside the input layout.
        ViewUtils.expandTouchArea(binding.lnbsSearchInputLyt, binding.close, smallPadding)

        binding.lnbsSearchContentLyt.setInputLyt(binding.lnbsSearchEdt)
        binding.lnbsSearchContentLyt.searchContentListener = this
        binding.lnbsCategoryLyt.setCategoryLayoutListener(this)

        // The global stylesheet is applied once, during construction.
        with(StylesheetProvider.stylesheet.noBarcodeSearchViewStyle){
            binding.close.setLorrilixImage(closeButtonImage)
            with(StyleUtils) {
                setBackgroundColor(binding.lnbsSearchContentLyt, backgroundColor)
                setBackgroundColor(binding.lnbsSearchInputLyt, topBarBackgroundColor)
                setBackgroundColor(binding.searchBarContainer, searchBarStyle.backgroundColor)
                setBackgroundCorners(binding.searchBarContainer, searchBarStyle.cornerRadius)
            }
        }
    }

    fun setContentInset(inset: EdgeInsets){
        binding.lnbsSearchContentLyt.setContentInset(inset)
        binding.lnbsCategoryLyt.setContentInset(inset)
    }

    fun setNoBarcodeListener(noBarcodeSearchListener: NoBarcodeSearchListener?) {
        this.noBarcodeListener = noBarcodeSearchListener
    }

    @JvmOverloads
    fun show(
        animated: Boolean = true,
        anchor: View? = null,
        completion: (() -> Unit)? = null,
    ) {
        if (lightStatusBarOnNeutral) {
            ViewUtils.setLightStatusBar(this)
        }
        // Cancelling an Animator still fires its end callback, so a pending hide completion runs
        // here. The alpha and scale resets that follow then overwrite what setHideAttrs set.
        revealAnimator?.cancel()
        // Reset happens while the view is invisible, undoing the 0.01 scale and zero alpha that
        // hide leaves behind.
        visibility = View.INVISIBLE
        alpha = 1f
        scaleX = 1f
        scaleY = 1f
        binding.lnbsSearchEdt.text?.clear()
        // The text is already cleared, so the category list is restored at once, without
        // animation.
        showCategories(false)

        visibility = View.VISIBLE

        // The end radius is the view's diagonal, for example about 2203 for 1080×1920, so the
        // circle covers every corner from any centre inside the view. It uses measured size, which
        // is zero before the first measure.
        if (animated) {
            animateNoBarcodeSearchView(
                startRadius = 0f,
                endRadius = hypot(
                    measuredWidth.toDouble(),
                    measuredHeight.toDouble()
                ).toFloat(),
                anchor = anchor,
                duration = 250,
                completion = completion?.let { c -> Runnable { c() } }
            )
        } else {
            // Without animation, the completion runs synchronously before show returns.
            completion?.invoke()
        }
    }

    @JvmOverloads
    fun hide(
        animated: Boolean = true,
        anchor: View? = null,
        completion: Runnable? = null
    ) {
        if (lightStatusBarOnNeutral) {
            ViewUtils.clearLightStatusBar(this)
        }

        // The content panel is reset before the hide starts, whether or not it is animated.
        binding.lnbsSearchContentLyt.reset()

        if (animated) {
            // The start radius is the longer side, not the diagonal, so for 1080×1920 it is 1920.
            animateNoBarcodeSearchView(
                startRadius = max(measuredWidth, measuredHeight).toFloat(),
                endRadius = 0f,
                anchor = anchor,
                duration = 350,
                completion = Runnable {
                    // The view is shrunk and made transparent only after the reveal has closed,
                    // and then the caller's completion runs.
                    setHideAttrs()
                    completion?.run()
                }
            )
        } else {
            setHideAttrs()
            completion?.run()
        }
    }

    /**
     * Visibility stays unchanged; the view is hidden only by zero alpha and a tiny scale.
     */
    private fun setHideAttrs() {
        alpha = 0f
        scaleX = .01f
        scaleY = .01f
    }

    private fun animateNoBarcodeSearchView(
        startRadius: Float,
        endRadius: Float,
        anchor: View?,
        duration: Long,
        completion: Runnable? = null
    ) {
        // With no anchor, the reveal is centred on this view.
        val anchorView = anchor ?: this

        // Centre of the anchor in screen coordinates: its location plus half its measured size.
        // For example, at (100, 200) with size 40×60 this gives (120, 230).
        val (x, y) = with(anchorView) {
            intArrayOf(0, 0).apply {
                getLocationOnScreen(this)
                this[0] += measuredWidth / 2
                this[1] += measuredHeight / 2
            }
        }.let { it[0] to it[1] }

        clearAnimation()
        revealAnimator = ViewAnimationUtils.createCircularReveal(
            this,
            x, y,
            startRadius, endRadius
        ).apply {
            this.duration = duration
            // doOnEnd also runs when the animator is cancelled, so the completion runs either way.
            doOnEnd { completion?.run() }
        }
        revealAnimator?.start()
    }

    /**
     * True while the category panel is visible, which lets the host send back presses to return to
     * the category list instead of closing.
     */
    fun canGoBack(): Boolean {
        return binding.lnbsCategoryLyt.visibility == View.VISIBLE
    }

    /**
     * Uses a safe cast, so a missing input service only skips showing the keyboard.
     */
    private fun focusSearchBar() {
        binding.lnbsSearchEdt.requestFocus()

        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(binding.lnbsSearchEdt, 0)
    }

    /**
     * A successful but empty or null list is handled like an error: a no-content state whose
     * action focuses the search bar.
     */
    fun showCategoriesResult(resource: Resource<List<Category>>) {
        when(resource.status) {
            ResourceStatus.LOADING -> binding.lnbsSearchContentLyt.showLoading()
            ResourceStatus.SUCCESS -> {
                if(!resource.value.isNullOrEmpty()) {
                    // The non-null assertion holds because the branch above has checked that the
                    // list is not null or empty.
                    binding.lnbsSearchContentLyt.updateCategories(resource.value!!)
                    binding.lnbsSearchContentLyt.showCategories()
                } else {
                    binding.lnbsSearchContentLyt.showNoContent { focusSearchBar() }
                }
            }
            ResourceStatus.ERROR -> binding.lnbsSearchContentLyt.showNoContent { focusSearchBar() }
            // UNDETERMINED leaves the current panel state unchanged.
            ResourceStatus.UNDETERMINED -> Unit
        }
    }

    fun showSearchResults(resource: Resource<List<UIProduct>>) {
        when(resource.status) {
            ResourceStatus.LOADING -> binding.lnbsSearchContentLyt.showLoading()
            ResourceStatus.ERROR -> binding.lnbsSearchContentLyt.showError(resource.error)
            ResourceStatus.SUCCESS -> {
                // Tracks every success, including empty results. The term is read from the field
                // when the result arrives, not when the query was sent.
                Track.action(TrackingEvent.Action.Search(
                    term = binding.lnbsSearchEdt.text.toString(),
                    searchResults = resource.value ?: listOf()
                ))

                if(!resource.value.isNullOrEmpty()) {
                    binding.lnbsSearchContentLyt.updateAddToCartProductsResults(resource.value ?: listOf())
                } else {
                    binding.lnbsSearchContentLyt.showNotFound()
                }
            }
            ResourceStatus.UNDETERMINED -> Unit
        }
    }

    /**
     * The resource is passed on unchanged; the category panel handles its statuses itself.
     */
    fun showCategoryResults(resource: Resource<List<UIProduct>?>) {
        binding.lnbsCategoryLyt.updateCategoryItems(resource)
    }

    fun showMissingChars(missingChar: Int) {
        binding.lnbsSearchContentLyt.showMissingChars(missingChar)
    }

    /**
     * Width is read before animating. If the layout has not run yet, it is zero and the category
     * panel is given a zero target offset.
     */
    fun showCategories(animated: Boolean = true) {
        val containerWidth = binding.lnbsCategoryLyt.width.toFloat()
        binding.lnbsSearchContentLyt.visibility = View.VISIBLE
        binding.lnbsSearchContentLyt.translationX = categoryDetailsAnimationXTranslation

        if (lightStatusBarOnNeutral) {
            ViewUtils.setLightStatusBar(this)
        }

        // Posted so that the animation starts after the visibility and translation changes, once
        // the view is laid out.
        binding.lnbsSearchContentLyt.post {
            // A duration of 0 moves the views to their end state straight away, though still on
            // the next frame.
            AdditiveAnimator(if (animated) 350 else 0)
                .target(binding.lnbsCategoryLyt)
                .state(CommonAnimationStates.gone(null, containerWidth, false))
                .target(binding.lnbsSearchContentLyt)
                .state(CommonAnimationStates.visible())
                .target(binding.lnbsBackgroundProtection)
                .alpha(0f)
                .start()
        }
    }

    /**
     * Hides the keyboard and starts the slide before the category content is set, then notifies
     * the host.
     */
    override fun onShowCategory(category: Category) {
        hideKeyboard()
        showCategory()
        binding.lnbsCategoryLyt.setContent(category)

        noBarcodeListener?.onShowCategory(category)
    }

    /**
     * Cart events from either panel are forwarded unchanged to the host.
     */
    override fun onAddItemToCart(
        product: UIProduct,
        view: ImageView?,
        ageVerificationBadgeView: View?,
        quantityView: View?,
        modificationSource: CartRepository.ModificationSource.Increase
    ) {
        noBarcodeListener?.onAddItemToCart(product, view, ageVerificationBadgeView, quantityView, modificationSource)
    }

    override fun onAddActionInputProductToCart(addToCartAction: AddToCartAction, product: UIProduct) {
        noBarcodeListener?.onAddActionInputProductToCart(addToCartAction, product)
    }

    override fun onRemoveItemFromCart(
        product: UIProduct,
        view: ImageView?,
        modificationSource: CartRepository.ModificationSource.Decrease
    ) {
        noBarcodeListener?.onRemoveItemFromCart(product, view, modificationSource)
    }

    override fun onShowItemDetails(product: UIProduct) {
        noBarcodeListener?.onShowItemDetails(product)
    }

    /**
     * The retry action in the content panel asks the host to run the search again.
     */
    override fun onTryAgain() {
        noBarcodeListener?.repeatSearch()
    }

    /**
     * Scrolling either list dismisses the keyboard.
     */
    override fun onListsScroll() {
        hideKeyboard()
    }

    /**
     * Back from the category panel runs the animated return to the category list.
     */
    override fun onBackFromCategory() {
        showCategories()
    }

    /**
     * The category panel starts one full content-panel width to the right and animates to its
     * visible state. The content panel moves to the -40dp offset, and the background protection
     * fades to 0.4 alpha.
     */
    private fun showCategory() {
        val containerWidth = binding.lnbsSearchContentLyt.width.toFloat()
        binding.lnbsCategoryLyt.visibility = View.VISIBLE
        binding.lnbsCategoryLyt.translationX = containerWidth

        if (!lightStatusBarOnPrimary) {
            ViewUtils.clearLightStatusBar(this)
        }

        binding.lnbsCategoryLyt.post {
            AdditiveAnimator(350)
                .target(binding.lnbsSearchContentLyt)
                .state(CommonAnimationStates.gone(null, categoryDetailsAnimationXTranslation, false))
                .target(binding.lnbsCategoryLyt)
                .state(CommonAnimationStates.visible())
                .target(binding.lnbsBackgroundProtection)
                .alpha(0.4f)
                .start()
        }
    }

    private fun hideKeyboard() {
        // Cast without a null check; windowToken is null while the view is detached.
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Extends CartItemListener, so the cart callbacks from the child panels can be passed on with
     * the same signatures.
     */
    interface NoBarcodeSearchListener: CartItemListener {

        fun onSearchTextChanged(newQuery: String)
        fun repeatSearch()
        fun onClose()
        fun onShowCategory(category: Category)

    }

    /**
     * The default values read ContextProvider.context when a Style is created, so that context
     * must be set before one is built.
     */
    data class Style(
        val topBarBackgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_low_contrast_background_on_neutral_background),
        val isTopBarDropShadowEnabled : Boolean = true,
        val backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_low_contrast_background_on_neutral_background),
        val searchBarStyle: SearchBarStyle = SearchBarStyle(),
        val categoryStyle: CategoryStyle = CategoryStyle(),
        val closeButtonImage: LorrilixImage = LorrilixImage.BACK_ARROW_DARK,
        val showInfoButton: Boolean = false
    ) {
        /**
         * The default corner radius is resolved from a dimension resource into pixels when the
         * style is created.
         */
        data class SearchBarStyle(
            val cornerRadius: Float = ContextProvider.context.resources.getDimension(R.dimen.sc_medium_radius),
            val backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_neutral_background),
        )

        data class CategoryStyle(
            val categoryHeaderStyle: CategoryHeaderStyle = CategoryHeaderStyle(),
            val categoryItemStyle: CategoryItemStyle = CategoryItemStyle(),
        ) {
            /**
             * The text colours are resolved to int colours when the style is created, not when it
             * is applied.
             */
            data class CategoryHeaderStyle(
                val categoryTitleTextStyle: TextStyle = TextStyle(
                    font = R.font.sc_font_bold,
                    textColor = ContextProvider.context.getColor(R.color.sc_high_contrast_on_neutral),
                    textSize = 16f
                ),
                val showAllTextStyle: TextStyle = TextStyle(
                    font = R.font.sc_font_medium,
                    textColor = ContextProvider.context.getColor(R.color.sc_payment),
                    textSize = 14f
                )
            )

            /**
             * The default border has zero width and a transparent colour; the radius and elevation
             * are resolved into pixels when the style is created.
             */
            data class CategoryItemStyle(
                val backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_low_contrast_background_on_neutral_background),
                val border: Border = Border(0, LorrilixColor.Res(android.R.color.transparent)),
                val cornerRadius: Float = ContextProvider.context.resources.getDimension(R.dimen.sc_medium_radius),
                val titleStyle: TextStyle = TextStyle(
                    font = R.font.sc_font_medium,
                    textColor = ContextProvider.context.getColor(R.color.sc_home_title),
                    textSize = 14f
                ),
                val elevation: Float = ContextProvider.context.resources.getDimension(R.dimen.sc_default_elevation),
            )
        }
    }
}
