/*
 * Shows the shopping cart screen. While the activity is at least CREATED, it collects the
 * cartState and instaPayOption flows from CartViewModel. It renders products in a RecyclerView or
 * swaps in an empty layout. It also switches the footer between loading, error, manual-evaluation
 * and ready-for-payment states. Item and footer callbacks send quantity changes, removals and
 * detail screens back through the view model or to new activities. A cart limit listener is
 * registered on the repository in onCreate and removed in onDestroy. Payment runs through a
 * PaymentWillStartAction and ends in a launched payment activity; a successful result finishes
 * this screen with a receipt or transaction id.
 */
package com.lorrilix.core.cart

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScActivityCartBinding
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.ShoppingSessionScreenRestorationHandler
import com.lorrilix.core.LorrilixBaseActivity
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.cart.CartLimit.CartLimitState
import com.lorrilix.core.cart.CartRepository.CartEvaluationStrategy
import com.lorrilix.core.cart.CartRepository.CartLimitListener
import com.lorrilix.core.cart.CartRepository.ModificationSource
import com.lorrilix.core.cart.evaluation.CartEvaluation
import com.lorrilix.core.cart.evaluation.CartEvaluationResult
import com.lorrilix.core.cart.footer.CartFooterLayout
import com.lorrilix.core.cart.footer.CartFooterLayoutFactoryProvider
import com.lorrilix.core.cart.footer.CartFooterListener
import com.lorrilix.core.main.ScreenshotBitmapCache
import com.lorrilix.core.networking.cart.Ingredient
import com.lorrilix.core.payment.PaymentActivityRequest
import com.lorrilix.core.payment.PaymentActivityResultContract
import com.lorrilix.core.payment.PaymentInitType
import com.lorrilix.core.payment.PaymentResult
import com.lorrilix.core.payment.SuccessfulPaymentResult
import com.lorrilix.core.payment.googlepay.GooglePayUtils
import com.lorrilix.core.product.ProductDetailsPresentationContext
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.views.TooltipCartLimitReachedView
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.TextStyleUtil
import com.lorrilix.util.util.VibrationUtils
import com.lorrilix.util.util.ViewUtils
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset
import kotlinx.coroutines.launch

open class CartActivity : LorrilixBaseActivity(), CartListener, CartFooterListener {

    companion object {
        /**
         * Result codes handed to setResult. The value 2 is sent when the empty-cart action button
         * is pressed. The value 3 is sent when the user leaves through the left-store action
         * because site detection is not possible.
         */
        const val OPEN_SCANNER_RESULT = 2
        const val CART_ACTIVITY_CANNOT_HANDLE_EXIT_DETECTED_STORE_EVENT = 3
    }

    /**
     * Open so subclasses can supply their own view model; viewModels() scopes it to this activity,
     * so it outlives configuration changes.
     */
    protected open val cartViewModel: CartViewModel by viewModels()

    protected lateinit var binding: ScActivityCartBinding

    /**
     * Created lazily on first access and given this activity, which implements CartListener.
     */
    protected open val cartAdapter by lazy { CartAdapter(this) }
    private val cartRepository by lazy { CartRepositoryProvider.repository }

    /**
     * Created through the factory provider on first access, which happens in setupFooter during
     * onCreate. From then on the same instance receives state changes, the pay button actions and
     * the bottom inset padding.
     */
    private val footerLayout by lazy {
        CartFooterLayoutFactoryProvider.factory.createCartFooter(this)
    }

    /**
     * Built lazily like the footer; its view is added to acEmptyLyt in onCreate, and its action
     * button is enabled only while the empty state is showing.
     */
    private val emptyCartLayout by lazy {
        EmptyCartLayoutFactoryProvider.factory.createEmptyCartLayout(this)
    }

    override val networkStateBannerAllowed = true

    /**
     * Set to true at the end of every showCartLimit call, whatever the state. The delayed shake
     * for MAX_REACHED therefore runs only if the first limit notification for this activity is
     * already MAX_REACHED.
     */
    private var hasCartLimitViewAlreadyAppeared = false

    /**
     * Receives CartLimit updates from the repository and picks one of three subtitle presentations
     * from cartLimitState. Both visible states expand the info badge's touch area by
     * sc_additional_touch_padding inside acSubtitleLyt.
     */
    private val showCartLimit = CartLimitListener { cartLimit ->
        val touchPadding = resources.getDimensionPixelSize(R.dimen.sc_additional_touch_padding)
        when (cartLimit.cartLimitState) {
            CartLimitState.MAX_REACHED -> {
                val color = ContextCompat.getColor(this, R.color.sc_error_gradient_top)
                binding.acSubtitleTxt.apply {
                    setText(R.string.sc_cart_limit_max_reached)
                    setTextColor(color)
                    typeface = ResourcesCompat.getFont(context, R.font.sc_font_bold)
                }
                binding.acInfoTxt.apply {
                    setBackgroundResource(R.drawable.sc_drawable_oval_stroke_limit_reached)
                    setTextColor(color)
                    // Tapping the badge opens a tooltip below it that has no timeout and is
                    // dismissed by any touch; its content is a TooltipCartLimitReachedView showing
                    // the limit.
                    setOnClickListener { view ->
                        val contentView = TooltipCartLimitReachedView(context).apply {
                            setCartLimit(cartLimit.cartLimit)
                        }
                        Tooltip.Builder(this@CartActivity)
                            .anchorView(view)
                            .color(Tooltip.Color.PROMINENT)
                            .position(Tooltip.Position.BELOW)
                            .showDuration(Tooltip.INFINITE)
                            .touchDismissalMode(Tooltip.TouchDismissalMode.ALL_TOUCHES)
                            .contentView(contentView)
                            .build()
                            .show()
                    }
                }
                ViewUtils.expandTouchArea(binding.acSubtitleLyt, binding.acInfoTxt, touchPadding)
                binding.acSubtitleLyt.visibility = View.VISIBLE
                if (!hasCartLimitViewAlreadyAppeared) {
                    // Waits 1000 ms on the main looper, then runs a 200 ms animation that shows
                    // and shakes the subtitle row.
                    Handler(Looper.getMainLooper()).postDelayed({
                        CommonAnimator().setDuration(200)
                            .showViews(binding.acSubtitleLyt)
                            .emphasisShake(binding.acSubtitleLyt)
                            .start()
                    }, 1_000)
                }
            }

            CartLimitState.ALMOST_REACHED -> {
                val color = ContextCompat.getColor(this, R.color.sc_toolbar_subtitle_text)
                binding.acSubtitleTxt.apply {
                    setTextColor(color)
                    typeface = ResourcesCompat.getFont(context, R.font.sc_font_regular)
                    // For example, a quantity of 8 and a limit of 10 are formatted into
                    // sc_cart_limit_almost_reached as its two arguments, in that order.
                    text = getString(R.string.sc_cart_limit_almost_reached, cartLimit.cartQuantity, cartLimit.cartLimit)
                }
                binding.acInfoTxt.apply {
                    setBackgroundResource(R.drawable.sc_drawable_oval_stroke_limit_almost_reached)
                    setTextColor(color)
                    setOnClickListener { view ->
                        val boldPart = resources.getString(R.string.sc_cart_limit_info_bold_part, cartLimit.cartLimit)
                        val tooltipText = resources.getString(R.string.sc_cart_limit_info_message, boldPart)

                        Tooltip.Builder(this@CartActivity)
                            .anchorView(view)
                            .color(Tooltip.Color.WHITE)
                            .position(Tooltip.Position.BELOW)
                            .showDuration(Tooltip.INFINITE)
                            .touchDismissalMode(Tooltip.TouchDismissalMode.ALL_TOUCHES)
                            .text(TextStyleUtil.makeSectionsBold(tooltipText, boldPart))
                            .build()
                            .show()
                    }
                }
                ViewUtils.expandTouchArea(binding.acSubtitleLyt, binding.acInfoTxt, touchPadding)
                binding.acSubtitleLyt.visibility = View.VISIBLE
            }

            else -> {
                // Any other limit state hides the whole subtitle row.
                binding.acSubtitleLyt.visibility = View.GONE
            }
        }

        hasCartLimitViewAlreadyAppeared = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // draw edge to edge
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Receives the saved state before any views are built.
        ShoppingSessionScreenRestorationHandler.onCreateActivity(savedInstanceState)

        GooglePayUtils.checkGooglePayAvailability(this)

        // The binding must exist before the cart limit listener is registered and before the flows
        // are collected, since both write into binding views; that is why those steps come after
        // it.
        binding = ScActivityCartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Reports OPEN_SCANNER_RESULT to the caller and closes the cart.
        emptyCartLayout.cartActionButton.setOnClickListener {
            setResult(OPEN_SCANNER_RESULT)
            finish()
        }
        binding.acEmptyLyt.addView(emptyCartLayout.view)

        setupFooter()
        setupToolbar()

        // apply the system bar insets manually
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            // handle toolbar top inset
            binding.acToolbar.updatePadding(top = insets.topInset(resources))

            // prevent bottom nav bar from covering footer layout
            footerLayout.view.updatePadding(bottom = insets.getSystemBars().bottom)
            // The empty layout gets the same bottom inset as the footer, so its content stays
            // above the navigation bar.
            binding.acEmptyLyt.updatePadding(bottom = insets.getSystemBars().bottom)

            // Returning CONSUMED stops the insets from being dispatched further down the
            // hierarchy, so only the paddings set here take effect.
            WindowInsetsCompat.CONSUMED
        }

        // The status bar icon style comes from a boolean resource, so it follows the resource
        // configuration in use.
        if (resources.getBoolean(R.bool.sc_light_status_bar_on_primary_background)) {
            ViewUtils.setLightStatusBar(this.binding.acRootLyt)
        } else {
            ViewUtils.clearLightStatusBar(this.binding.acRootLyt)
        }

        binding.acCartRv.apply {
            layoutManager = LinearLayoutManager(this@CartActivity)
            adapter = cartAdapter

            // Clearing stateListAnimator removes any state-driven elevation animation from the
            // list.
            stateListAnimator = null

            val divider = DividerItemDecoration(this@CartActivity, RecyclerView.VERTICAL)
            // The drawable replaces the divider only if the resource resolves; otherwise
            // DividerItemDecoration keeps its default divider.
            ResourcesCompat.getDrawable(resources, R.drawable.sc_drawable_cart_list_divider, null)?.let {
                divider.setDrawable(it)
            }
            addItemDecoration(divider)
        }

        lifecycleScope.launch {
            // With CREATED as the target state, collection starts right away, keeps delivering
            // updates while the activity is stopped, and ends when it is destroyed.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                cartViewModel.instaPayOption.collect(::showInstaPayOption)
            }
        }

        // Paired with removeCartLimitListener in onDestroy, so the repository does not keep
        // calling into a destroyed activity.
        cartRepository.addCartLimitListener(showCartLimit)

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                cartViewModel.cartState.collect(::processCartState)
            }
        }
    }

    /**
     * Adds the footer to its container, pinned to the bottom at full width. A layout listener then
     * keeps the separate footerBackground height and the list's bottom padding in step with the
     * footer's measured height.
     */
    private fun setupFooter() {
        footerLayout.setListener(this)

        val footerView = footerLayout.view
        binding.acFooterContainer.addView(footerView)

        footerView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            // A width of 0 with both start and end constrained means match-constraints, so the
            // footer spans the parent's width.
            width = 0
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // disable fits system windows, the insets are applied manually
        footerView.fitsSystemWindows = false

        // the footer is wrap_content in height, the background height is set manually
        // once the footer view has been laid out
        footerView.elevation = binding.footerBackground.elevation
        footerView.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val footerHeight = v.measuredHeight
            // Layout passes that measure a zero height are ignored, so an unmeasured or collapsed
            // footer never shrinks the background or the padding.
            if (footerHeight > 0) {
                // update footer background height only while it is still wrap_content
                if (binding.footerBackground.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    // Runs at most once, because afterwards the height is no longer WRAP_CONTENT.
                    // From then on, only the animation below changes the background height.
                    binding.footerBackground.updateLayoutParams {
                        height = binding.acFooterContainer.measuredHeight
                    }
                }

                // update bottom recycler view padding to not cover any items
                binding.acCartRv.updatePadding(
                    bottom = v.resources.getDimensionPixelSize(R.dimen.sc_double_default_padding) + footerHeight
                )

                // animate the background to the measured footer height
                AdditiveAnimator.animate(binding.footerBackground)
                    .setDuration(300)
                    .height(footerHeight)
                    .start()
            }
        }
    }

    /**
     * Restarts evaluation polling, which onPause cancels, and rebinds every row. Under the MANUAL
     * strategy it also evaluates the cart again unless the current evaluation is already
     * Evaluated.
     */
    override fun onResume() {
        super.onResume()
        cartViewModel.resumeCartEvaluationPolling()
        cartAdapter.notifyDataSetChanged()
        if (LorrilixSettings.cartEvaluationStrategy == CartEvaluationStrategy.MANUAL) {
            val cartEvaluationState = cartViewModel.cartState.value.evaluation
            if (cartEvaluationState !is CartEvaluation.Evaluated) {
                cartViewModel.evaluateCart()
            }
        }

        // The screen view is tracked only when no other fragment is showing over the cart.
        if (fragmentStackIsEmptyOrOnlyContainsHelperFragments()) {
            Track.screenView(TrackingEvent.ScreenView.Cart)
        }
    }

    override fun onPause() {
        super.onPause()
        cartViewModel.cancelCartEvaluationPolling()
    }

    override fun onDestroy() {
        super.onDestroy()
        cartRepository.removeCartLimitListener(showCartLimit)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar's up arrow behave exactly like the system back action.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * Fragments tagged exactly "SupportLifecycleFragmentImpl", or with a tag containing "glide",
     * are ignored. An empty fragment list also returns true, because all() is true on an empty
     * collection.
     */
    private fun fragmentStackIsEmptyOrOnlyContainsHelperFragments() =
        supportFragmentManager.fragments.all { fragment ->
            fragment.tag.equals("SupportLifecycleFragmentImpl") ||
                fragment.tag?.contains("glide") == true
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching the adapter lets the RecyclerView drop its views and listeners when the window
        // goes away.
        binding.acCartRv.adapter = null
    }

    /**
     * Does nothing for products with an unrecoverable resolution error or without an evaluated
     * itemEvaluation. The ingredients screen wins when the item is flagged as having ingredients
     * and the list is non-empty. Otherwise product details open, but only if the factory allows
     * the CART context and returns an intent.
     */
    override fun onItemClick(product: CartItem.Product) {
        if (product.uiProduct.resolutionState == ResolutionState.UNRECOVERABLE_ERROR) return
        (product.currentEvaluationState as? CartItem.Product.EvaluationState.Evaluated)?.itemEvaluation?.let { itemEval ->
            val ingredients = itemEval.ingredients
            val startIngredientsPresentation = itemEval.hasIngredients && !ingredients.isNullOrEmpty()

            if (startIngredientsPresentation) {
                startActivity(IntentProvider.ingredientsIntentFactory.createIntent(this, ingredients))
            } else if (IntentProvider.productIntentFactory.allowProductDetailsPresentation(ProductDetailsPresentationContext.CART)) {
                IntentProvider.productIntentFactory
                    .createIntent(this, product.uiProduct.productId, ProductDetailsPresentationContext.CART)
                    ?.let {
                        startActivity(it)
                    }
            }
        }
    }

    override fun onDecreaseQuantity(product: CartItem.Product) {
        // Dropping below 1 would remove the item, so at quantity 1 it goes through the
        // confirmation dialog, still tagged with the QuantityButton source.
        if (product.quantity == 1) {
            onRemoveCartItemClicked(product, ModificationSource.Decrease.QuantityButton)
        } else {
            cartViewModel.decreaseQuantityInCart(product, ModificationSource.Decrease.QuantityButton)
        }
    }

    override fun onIncreaseQuantity(product: CartItem.Product) {
        // The Increase source is constructed anew on each call, while both Decrease sources are
        // used without construction.
        cartViewModel.increaseQuantityInCart(product, ModificationSource.Increase.QuantityButton())
    }

    override fun onRemoveCartItem(product: CartItem.Product) {
        onRemoveCartItemClicked(product, ModificationSource.Decrease.Remove)
    }

    override fun onIngredientsClick(ingredients: List<Ingredient>) {
        startActivity(IntentProvider.ingredientsIntentFactory.createIntent(this, ingredients))
    }

    override fun cartFooterRequestsActivityPresentation(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Removal happens only through the destructive action. The neutral keep action carries no
     * callback and leaves the cart unchanged.
     */
    private fun onRemoveCartItemClicked(product: CartItem.Product, modificationSource: ModificationSource.Decrease) {
        CustomDialog.Builder(this, supportFragmentManager)
            .setTitle(R.string.sc_cart_remove_product_message)
            .addAction(
                Action.Destructive(
                    getString(R.string.sc_cart_remove),
                    { cartViewModel.removeFromCart(product, modificationSource) },
                    true
                )
            )
            .addAction(Action.Neutral(getString(R.string.sc_cart_keep)))
            .show()
    }

    /**
     * Called for every instaPayOption emission. Both listeners capture the init type and
     * evaluation as they are at this moment, so they only change when a new option is emitted.
     * Both pass the option's init type to onPaymentWillStart. The selected-method listener
     * continues payment with SelectPaymentMethod, while the pay button continues with the option's
     * own type.
     */
    fun showInstaPayOption(instaPayOption: InstaPayOption?) {
        if (!shouldShowInstaPayOption(instaPayOption)) return

        val instaPayOptionPaymentInitType = instaPayOption?.paymentInitType
        val cartEvaluation = cartViewModel.cartState.value.evaluation

        if (instaPayOptionPaymentInitType != null && cartEvaluation != null) {
            footerLayout.payButton.showInstaPayOption(
                instaPayOption,
                selectedPaymentMethodClickListener = {
                    onPaymentWillStart(
                        paymentInitType = instaPayOptionPaymentInitType,
                        cartEvaluation = cartEvaluation,
                        paymentWillStartAction = getPaymentWillStartAction(PaymentInitType.SelectPaymentMethod)
                    )
                },
                payButtonClickListener = {
                    onPaymentWillStart(
                        paymentInitType = instaPayOptionPaymentInitType,
                        cartEvaluation = cartEvaluation,
                        paymentWillStartAction = getPaymentWillStartAction(instaPayOptionPaymentInitType)
                    )
                }
            )
        }
    }

    /**
     * For example, a present option with a NeedsEvaluation evaluation, or with an evaluation that
     * has no cartEvaluationPrice, returns false, and the footer is left untouched.
     */
    private fun shouldShowInstaPayOption(instaPayOption: InstaPayOption?): Boolean {
        val cartEvaluation = cartViewModel.cartState.value.evaluation

        return instaPayOption != null && cartEvaluation !is CartEvaluation.NeedsEvaluation &&
            cartEvaluation.cartEvaluationPrice != null
    }

    protected open fun setupToolbar() {
        binding.acToolbar.setNavigationIcon(
            LorrilixImageProvider.instance.getImageResId(LorrilixImage.BACK_ARROW_COLORED)
        )
        setSupportActionBar(binding.acToolbar)
    }

    /**
     * On each emission, any previous tooltip is hidden and the title is updated. Then the list or
     * the empty layout is chosen, and finally the footer is set from the evaluation subtype.
     */
    protected open fun processCartState(cartState: Cart) {
        Tooltip.hidePreviousIfExists(this)
        updateTitleLabel(cartState.totalNumberOfProducts)
        if (cartState.products.isEmpty()) {
            // The transition animates only while the adapter still holds rows, that is when the
            // cart has just become empty. A cart that opens empty shows its empty layout
            // instantly.
            showEmpty(animated = cartAdapter.itemCount > 0)
        } else {
            showContent(cartState.products)
        }

        val cartEvaluation = cartState.evaluation
        when (cartEvaluation) {
            is CartEvaluation.Evaluated -> {
                val evaluationResult = cartEvaluation.value
                if (evaluationResult is CartEvaluationResult.EvaluatedSuccessfully) {
                    footerLayout.setState(CartFooterLayout.State.ReadyForPayment(evaluationResult))
                } else if (evaluationResult is CartEvaluationResult.EvaluatedWithErrors) {
                    val errorResId = R.string.sc_cart_unknown_info_message
                    // Uses the first error's message with sc_cart_unknown_info_message as
                    // fallback. If the error list is empty, that string is shown directly.
                    val errorMessage = evaluationResult.errors.firstOrNull()?.getMessage(errorResId) ?: getString(errorResId)
                    showError(errorMessage)
                    updatePayButtonAction(R.string.sc_cart_retry_evaluation) { cartViewModel.evaluateCart() }
                }
            }

            is CartEvaluation.Error -> {
                val error = cartEvaluation.error
                when {
                    // The two left-store keys are checked first, so they win over any other key
                    // carried by the same error.
                    error.contains(LorrilixErrorKey.InternalError.LeftStoreSiteDetectionPossible) -> {
                        handleNoSiteDetectedState(error, true)
                    }

                    error.contains(LorrilixErrorKey.InternalError.LeftStoreSiteDetectionNotPossible) -> {
                        handleNoSiteDetectedState(error, false)
                    }

                    else -> {
                        // Every remaining error first turns the pay button into a retry-evaluation
                        // action. InvalidSession then shows no tooltip and opens login only when a
                        // login intent is available.
                        updatePayButtonAction(R.string.sc_cart_retry_evaluation) { cartViewModel.evaluateCart() }
                        when {
                            error.contains(LorrilixErrorKey.ApiError.InvalidStore) -> {
                                showError(error.getMessage())
                            }

                            error.contains(LorrilixErrorKey.ApiError.InvalidSession) -> {
                                IntentProvider.getOptionalIntent(IntentProvider.Type.LOGIN)?.let {
                                    startActivity(it)
                                }
                            }

                            error.contains(LorrilixErrorKey.InternalError.Connection) -> {
                                showError(getString(R.string.sc_cart_offline_info_message))
                            }

                            error.contains(LorrilixErrorKey.InternalError.ProductNotFound) -> {
                                showError(getString(R.string.sc_cart_unknown_info_message))
                            }

                            else -> {
                                showError(error.getMessage(getString(R.string.sc_cart_error_message)))
                            }
                        }
                    }
                }
            }

            is CartEvaluation.Empty -> {
                // nothing to do here
            }

            is CartEvaluation.Loading -> {
                showLoading()
            }

            is CartEvaluation.NeedsEvaluation -> {
                // NeedsEvaluation without the waiting flag leaves the footer as it was.
                if (cartEvaluation.waitingForManualEvaluation) {
                    showManualEvaluationState()
                }
            }
        }
    }

    /**
     * Shows the error tooltip, shakes the pay button and vibrates. The pay button then either
     * starts site detection, with an activity provider that returns this activity, or reports
     * CART_ACTIVITY_CANNOT_HANDLE_EXIT_DETECTED_STORE_EVENT and finishes.
     */
    protected open fun handleNoSiteDetectedState(error: ResourceError, bleSiteDetectionPossible: Boolean) {
        showError(error.getMessage())
        CommonAnimator().failureShake(footerLayout.payButton).start()
        VibrationUtils.errorVibrate(this)

        if (bleSiteDetectionPossible) {
            updatePayButtonAction(R.string.sc_error_lost_store_action) {
                cartViewModel.doSiteDetection(object : SiteRepository.ActivityProvider {
                    override fun getActivity(): FragmentActivity = this@CartActivity
                })
            }
        } else {
            updatePayButtonAction(R.string.sc_error_left_store_action) {
                setResult(CART_ACTIVITY_CANNOT_HANDLE_EXIT_DETECTED_STORE_EVENT)
                finish()
            }
        }
    }

    protected open fun showEmpty(animated: Boolean) {
        // Returns early when the empty layout is already visible, so repeated empty emissions do
        // not restart the animation.
        if (binding.acEmptyLyt.isVisible) return

        // prepare for animation
        binding.acEmptyLyt.visibility = View.VISIBLE
        // The empty layout starts fully transparent and shifted down by
        // sc_cart_empty_vertical_translation, so showViews brings it into place. A duration of 0
        // applies this without animation.
        binding.acEmptyLyt.alpha = 0.0f
        binding.acEmptyLyt.translationY =
            resources.getDimensionPixelSize(R.dimen.sc_cart_empty_vertical_translation).toFloat()

        emptyCartLayout.cartActionButton.isEnabled = true

        CommonAnimator(duration = if (animated) 300L else 0L)
            .targets(binding.acCartRv)
            .alpha(0.0f)
            .hideViews(true, binding.acFooterContainer)
            .showViews(binding.acEmptyLyt)
            .start()
    }

    protected open fun showContent(products: List<CartItem.Product>) {
        // Disabling the hidden empty-cart button keeps it from sending OPEN_SCANNER_RESULT while
        // products are listed.
        cartAdapter.setEvaluatedCartItems(products, true)
        emptyCartLayout.cartActionButton.isEnabled = false

        CommonAnimator()
            .hideViews(binding.acEmptyLyt)
            .showViews(binding.acFooterContainer, binding.acCartRv)
            .start()
    }

    protected open fun showLoading() {
        // The footer state and the pay button are both switched to loading, and the empty-cart
        // button is disabled while evaluation runs.
        footerLayout.setState(CartFooterLayout.State.Loading)

        footerLayout.payButton.setLoading()
        emptyCartLayout.cartActionButton.isEnabled = false
    }

    /**
     * The last error tooltip and its text, which showError uses to skip rebuilding an identical
     * tooltip that is still shown.
     */
    private var tooltip: Tooltip? = null
    private var currentTooltipMessage: String? = null

    protected open fun showError(message: String) {
        // The footer goes to the Error state even when the tooltip itself is skipped below.
        footerLayout.setState(CartFooterLayout.State.Error)

        if (tooltip?.isShown == true && currentTooltipMessage == message) {
            return
        }

        tooltip = Tooltip.Builder(this)
            .anchorView(footerLayout.payButton)
            .text(message)
            .color(Tooltip.Color.PROMINENT)
            .showDuration(Tooltip.INFINITE)
            .touchDismissalMode(Tooltip.TouchDismissalMode.ALL_TOUCHES)
            .build()

        currentTooltipMessage = message
        tooltip?.show()
    }

    protected open fun showManualEvaluationState() {
        // Uses the footer's Error state, and relabels the pay button so that pressing it starts a
        // manual cart evaluation.
        footerLayout.setState(CartFooterLayout.State.Error)
        footerLayout.payButton.showManualEvaluationState()
        updatePayButtonAction(R.string.sc_cart_manual_cart_evaluation_button) {
            cartViewModel.evaluateCart()
        }
    }

    protected open fun updateTitleLabel(cartItemsCount: Int) {
        // For example, 0 products gives sc_cart_title_empty, while 3 gives sc_cart_title formatted
        // with 3.
        binding.acTitleTxt.text = if (cartItemsCount == 0) {
            getString(R.string.sc_cart_title_empty)
        } else {
            getString(R.string.sc_cart_title, cartItemsCount)
        }
    }

    protected open fun updatePayButtonAction(@StringRes message: Int, onClickListener: View.OnClickListener) {
        footerLayout.payButton.updatePayButtonAction(message, onClickListener)
        // Every action change also shows the footer container again, since showEmpty may have
        // hidden it.
        CommonAnimator().showViews(binding.acFooterContainer).start()
    }

    protected open fun onPaymentWillStart(
        paymentInitType: PaymentInitType,
        cartEvaluation: CartEvaluation,
        paymentWillStartAction: PaymentWillStartAction?
    ) {
        // The default continues at once with true; a subclass can override this to ask first, and
        // a null action does nothing.
        paymentWillStartAction?.execute(true)
    }

    /**
     * With false nothing happens. With true the view model starts recurring payment processing,
     * and its callback starts payment with the captured init type.
     */
    private fun getPaymentWillStartAction(paymentInitType: PaymentInitType): PaymentWillStartAction {
        return PaymentWillStartAction { shouldContinuePayment ->
            if (shouldContinuePayment) {
                cartViewModel.startRecurringPaymentProcessing {
                    startPaymentWithRecurringType(paymentInitType)
                }
            }
        }
    }

    protected open fun startPaymentWithRecurringType(paymentInitType: PaymentInitType) {
        // The payment activity is launched inside the screenshot callback, only after the bitmap
        // is stored in ScreenshotBitmapCache.paymentBitmap.
        ScreenshotBitmapCache.takeScreenshot(window, binding.acRootLyt) { bitmap ->
            ScreenshotBitmapCache.paymentBitmap = bitmap
            paymentActivityResultLauncher.launch(PaymentActivityRequest(paymentInitType))
        }
    }

    /**
     * Declared as a fun interface so that callers can pass a lambda.
     */
    fun interface PaymentWillStartAction {
        fun execute(shouldContinuePayment: Boolean)
    }

    /**
     * Registered in a property initializer, during construction and before onCreate, which the
     * Activity Result API needs because registration must happen before the activity is STARTED.
     * Results other than SuccessResult leave the cart open.
     */
    private val paymentActivityResultLauncher: ActivityResultLauncher<PaymentActivityRequest> = registerForActivityResult(
        PaymentActivityResultContract()
    ) { paymentResult ->
        if (paymentResult is PaymentResult.SuccessResult) {
            // pass the receipt or the transaction id back to the caller
            val resultIntent = Intent()
            with(paymentResult.successfulPaymentResult) {
                when (this) {
                    is SuccessfulPaymentResult.TransactionSuccessfullyCompleted -> {
                        resultIntent.putExtra(
                            "receipt_displayable_extra",
                            this.mobilePaymentReceipt
                        )
                    }

                    is SuccessfulPaymentResult.PaymentSuccessfulButOrderDownloadFailed -> {
                        resultIntent.putExtra("transaction_id_extra", this.transactionId)
                    }
                }
            }

            // The caller receives RESULT_OK with either the "receipt_displayable_extra" or the
            // "transaction_id_extra" extra. Calling overridePendingTransition(0, 0) right after
            // finish suppresses the closing animation.
            setResult(RESULT_OK, resultIntent)
            finish()

            // disable animations
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }
}
