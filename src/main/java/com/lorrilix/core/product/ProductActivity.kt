/*
 * Shows the details of one product, whose id comes from an intent extra, and sends quantity
 * changes back to a view model. createIntent packs the id. onCreate inflates the layout, lets the
 * window draw edge to edge and subscribes to two view model streams: the product and the
 * add-to-cart-action result. Each product emission rebinds the image, badges, texts, quantity
 * button and price, and the product's resolution state decides which of them are visible. A
 * product that carries an add-to-cart action opens an input overlay instead of increasing
 * directly, and back presses close that overlay before they leave the screen.
 */
package com.lorrilix.core.product

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import at.quaratro.common.databinding.ScActivityProductDetailsBinding
import com.lorrilix.core.LorrilixBaseActivity
import com.lorrilix.core.cart.CartQuantityObserver
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.networking.image.CommonImageLoader
import com.lorrilix.core.networking.product.AddToCartAction
import com.lorrilix.core.product.detail.image.FullScreenImageView
import com.lorrilix.core.search.no_barcode.special_input.AddToCartActionView
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.tutorial.TutorialCoordinator
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialEventInfoKey
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.core.ui_datamodel.ResolutionState
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.core.views.quantity.QuantityButton
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.lifecycle.collect
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.TextUtils
import com.lorrilix.util.util.ViewUtils
import com.lorrilix.util.view.topInset

/**
 * Passed as this@ProductActivity to TutorialCoordinator.handleEvent, so tutorial events are tied
 * to this screen.
 */
internal class ProductActivity : LorrilixBaseActivity(), TutorialSource {

    companion object {

        private const val PRODUCT_ID_EXTRA = "product_id_extra"

        @JvmStatic
        fun createIntent(context: Context, productId: String): Intent {
            val intent = Intent(context, ProductActivity::class.java)
            intent.putExtra(PRODUCT_ID_EXTRA, productId)
            return intent
        }
    }

    private lateinit var binding: ScActivityProductDetailsBinding
    /**
     * Built lazily on first use in onCreate. A missing extra becomes an empty string, so the
     * factory never receives null.
     */
    private val viewModel by lazy {
        ViewModelProvider(
                this,
                ProductViewModelFactory(intent.getStringExtra(PRODUCT_ID_EXTRA) ?: "")
        ).get(ProductViewModel::class.java)
    }

    private val lightStatusBar by lazy {
        resources.getBoolean(at.quaratro.common.R.bool.sc_light_status_bar_on_primary_background)
    }

    /**
     * Set when the overlay is created and cleared by the hide callback, onCancel or
     * onSuccessShown. onBackPressed uses whether it is null to choose between closing the overlay
     * and leaving the screen.
     */
    private var addToCartActionView: AddToCartActionView? = null
    /**
     * Added to the lifecycle in onCreate and removed in onDestroy. It binds the quantity button to
     * the current product id.
     */
    private val quantityObserver = CartQuantityObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScActivityProductDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With the decor no longer fitting system windows, content draws under the status bar, so
        // setupInsets must pad the toolbar itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setupInsets(this)
        setupToolbar()

        if (lightStatusBar) ViewUtils.setLightStatusBar(binding.apdRootLyt)
        else ViewUtils.clearLightStatusBar(binding.apdRootLyt)

        // Resolution results go to the overlay only while it exists. If it has been closed, the
        // safe call drops the result.
        viewModel.addToCartActionProduct.observe(this) {
            addToCartActionView?.showResolution(it)
        }

        // Null emissions are skipped, so the screen keeps the last product it showed.
        lifecycle.collect(viewModel.product, Lifecycle.State.CREATED) {
            it?.let { product -> setProductDetails(product) }
        }

        lifecycle.addObserver(quantityObserver)
    }

    private fun setupInsets(activity: ProductActivity) {
        ViewCompat.setOnApplyWindowInsetsListener(activity.binding.root) { _, insets ->
            // Keep the toolbar content below the status bar
            activity.binding.toolbar.updatePadding(top = insets.topInset(activity.resources))
            // Consuming the insets stops them from reaching child views, so the toolbar padding is
            // the only inset handling.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onBackPressed() {
        // The first back press hides the overlay, and the field is cleared once hiding completes.
        // A later press then falls through to the normal back behaviour.
        if (addToCartActionView != null) {
            addToCartActionView?.hide { addToCartActionView = null }
        } else {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar arrow uses the same back logic, so it also closes an open overlay first.
        onBackPressed()
        return true
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationIcon(LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.BACK_ARROW_COLORED))
        setSupportActionBar(binding.toolbar)
    }

    override fun onResume() {
        super.onResume()
        // If the product has not arrived yet, this resume sends no screen view.
        viewModel.product.value?.let {
            Track.screenView(TrackingEvent.ScreenView.ProductDetails(it))
        }
    }

    override fun onDestroy() {
        lifecycle.removeObserver(quantityObserver)
        super.onDestroy()
    }

    /**
     * Runs on every product emission, so click listeners and the quantity binding are replaced
     * each time instead of piling up.
     */
    private fun setProductDetails(product: UIProduct) {
        CommonImageLoader.loadProductImage(binding.productImage, product.mainImage?.detail, product.mainImage?.thumbnail)
        binding.productImage.setOnClickListener {
            showLargeImage()
        }
        binding.badge.setBadgeUrls(product.ageRestricted, product.badges)

        binding.productTitle.text = product.productName
        binding.productUnitDescription.text = product.unit

        binding.quantityButton.setup(product, animated = false, quantityMode = QuantityButton.RemoveLastPieceMode.REMOVE)
        binding.quantityButton.quantityButtonListener = object : QuantityButton.QuantityButtonListener {

            override fun onIncreaseClick() {
                // Products with an add-to-cart action open the input overlay and return early.
                // This skips the direct increase and the tutorial event.
                product.addToCartAction?.let {
                    onAddActionInputProductToCart(product, it)
                    return
                }

                viewModel.onIncreaseClick(CartRepository.ModificationSource.Increase.QuantityButton())

                // The tutorial gets the views it may highlight. The age badge is added only when
                // the product is age restricted and the badge view exists.
                val views: MutableMap<TutorialEventInfoKey, Any> = HashMap()
                views[TutorialEventInfoKey.QUANTITY_BUTTON] = binding.quantityButton
                if (product.ageRestricted) {
                    binding.badge.ageVerificationBadge?.let {
                        views[TutorialEventInfoKey.AGE_VERIFICATION_BADGE] = it
                    }
                }
                TutorialCoordinator.instance.handleEvent(this@ProductActivity, TutorialEvent.INCREASED_QUANTITY, views)
            }

            override fun onDecreaseClick() {
                viewModel.onDecreaseClick(CartRepository.ModificationSource.Decrease.QuantityButton)
                TutorialCoordinator.instance.handleEvent(this@ProductActivity, TutorialEvent.DECREASED_QUANTITY)
            }
        }
        // Observation is restarted on every emission so the button follows the current product id.
        quantityObserver.stopObservingQuantity(binding.quantityButton)
        quantityObserver.observeQuantity(product.productId, binding.quantityButton)

        // Both views start hidden and the state shows them again. For example, LOADING shows only
        // the button, RESOLVED shows both and fills the price, and UNRECOVERABLE_ERROR and any
        // other state leave both hidden.
        binding.price.visibility = View.GONE
        binding.quantityButton.visibility = View.GONE

        when (product.resolutionState) {
            ResolutionState.LOADING -> {
                binding.quantityButton.visibility = View.VISIBLE
            }
            ResolutionState.RESOLVED -> {
                binding.quantityButton.visibility = View.VISIBLE
                binding.price.visibility = View.VISIBLE
                                binding.price.updateUi(
                                    product.price,
                                    product.basePrice,
                                    product.priceDescription,
                                    product.pricePerUnit,
                                    PriceFormatter.PricePresentationContext.ProductDetails,
                                )
            }
            ResolutionState.OFFLINE_SCANNED_AND_NOT_YET_RESOLVED -> {
                binding.quantityButton.visibility = View.VISIBLE
            }
            ResolutionState.UNRECOVERABLE_ERROR -> {
                binding.quantityButton.visibility = View.GONE
            }
            else -> {}
        }

        // The description is stripped from HTML first. An empty result hides the label and the
        // text, with animation.
        val productDescriptionText = TextUtils.extractHTMLText(product.description)

        if (productDescriptionText.isNotEmpty()) {
            CommonAnimator().showViews(binding.descriptionLabel, binding.description).start()
            binding.description.text = productDescriptionText
        } else {
            CommonAnimator().hideViews(true, binding.descriptionLabel, binding.description).start()
        }
    }

    /**
     * The user confirms a value, then the view model resolves the product for that value. The
     * result comes back through addToCartActionProduct to showResolution, and once success is
     * shown the product is added to the cart and the field is cleared.
     */
    private fun onAddActionInputProductToCart(product: UIProduct, addToCartAction: AddToCartAction) {
        val modificationSource = CartRepository.ModificationSource.Increase.QuantityButton()
        addToCartActionView = AddToCartActionView(this, addToCartAction, product, modificationSource)
        addToCartActionView?.addToCartActionListener = object : AddToCartActionView.AddToCartActionListener {

            override fun onConfirmInput(value: Int) {
                viewModel.getAddToCartActionProduct(product, value)
            }

            override fun onCancel() {
                addToCartActionView = null
            }

            override fun onSuccessShown(product: UIProduct) {
                viewModel.addActionProductToCart(product)
                addToCartActionView = null
            }
        }
        // Added on top of the root with full size, so it covers the whole screen until it is
        // dismissed.
        binding.apdRootLyt.addView(addToCartActionView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        addToCartActionView?.show()
    }

    private fun showLargeImage() {
        val fullscreenImageView = FullScreenImageView(this)
        fullscreenImageView.setImage(binding.productImage)

        // The 10dp elevation keeps the full-screen image above the other children of the root
        // layout.
        fullscreenImageView.elevation = ConverterUtils.convertDpToPx(10f, this)
        // When the closing animation ends, the overlay is removed and the original image is shown
        // again.
        fullscreenImageView.setOnDisappearanceAnimationEndListener {
            binding.apdRootLyt.removeView(fullscreenImageView)
            binding.productImage.visibility = View.VISIBLE
        }

        binding.apdRootLyt.addView(fullscreenImageView)

        // Deferred until after the view has been added, so the original image is hidden only when
        // the transition is ready to start.
        fullscreenImageView.post {
            binding.productImage.visibility = View.INVISIBLE
            fullscreenImageView.doAppearanceTransition()
        }
    }
}
