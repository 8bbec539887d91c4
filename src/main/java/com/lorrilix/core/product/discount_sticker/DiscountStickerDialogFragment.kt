/*
 * Shows a dialog in which the user picks a discount sticker and a quantity for a product and
 * applies the sticker through DiscountStickerViewModel, reporting the outcome through the
 * onDismissed callback. newInstance puts the product and callback into fields; onCreateView styles
 * the views, fills the sticker chooser and quantity selector, and wires the apply and close
 * buttons. An apply click collects a state flow from the view model into
 * handleApplyingDiscountStickerState, which switches to the success or error UI. Success waits two
 * seconds, animates out and passes on the discounted product; the close button animates out and
 * passes null.
 */
package com.lorrilix.core.product.discount_sticker

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentDialogDiscountStickerBinding
import com.lorrilix.core.cart.AppliedDiscountStickerCartItem
import com.lorrilix.core.style.LorrilixLottieAnimation
import com.lorrilix.core.style.LorrilixLottieAnimationProvider
import com.lorrilix.core.style.Stylesheet
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.preference.alwaysShowDiscountStickerUI
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.ui_datamodel.DiscountSticker
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.animation.interpolator.SpringInterpolator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.thread.ThreadUtils
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

internal class DiscountStickerDialogFragment : AppCompatDialogFragment() {

    companion object {
        /**
         * Both values are stored only in fields, not in the arguments bundle. If product is
         * absent, onCreate closes the dialog, and onCreateView logs an error and skips all product
         * setup.
         */
        fun newInstance(product: UIProduct, onDismissed: (UIProduct?) -> Unit): DiscountStickerDialogFragment {
            return DiscountStickerDialogFragment().apply {
                this.product = product
                this.onDismissed = onDismissed
            }
        }
    }

    /**
     * Null until newInstance sets it; onCreate closes the dialog when it is still null, and click
     * handling and failure tracking read it again later.
     */
    private var product: UIProduct? = null
    /**
     * Receives the discounted product after a successful apply, or null when the user closes the
     * dialog.
     */
    internal var onDismissed: ((discountedProduct: UIProduct?) -> Unit)? = null

    /**
     * Set only by the chooser's select listener; until then the apply button stays disabled and
     * its click handler returns early.
     */
    private var selectedDiscountSticker: DiscountSticker? = null

    private var binding by viewLifecycleValues<ScFragmentDialogDiscountStickerBinding>()

    internal val viewModel by viewModels<DiscountStickerViewModel>()

    private val stylesheet: Stylesheet by lazy {
        StylesheetProvider.getStylesheet()
    }

    /**
     * Lazy, so the stylesheet is first read when onCreateView calls applyStyle.
     */
    private val style: Style by lazy {
        stylesheet.discountStickerDialogStyle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after a configuration change or process death, the dialog has neither its
        // product nor the caller waiting for the result, so it goes away.
        if (product == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be assigned before applyStyle, which reads binding to tint the background and size
        // the button.
        binding = ScFragmentDialogDiscountStickerBinding.inflate(layoutInflater)
        // Calls the private applyStyle(Style) below, not the imported view extension used for the
        // title.
        applyStyle(style)

        dialog?.apply {
            // Transparent window, so only the tinted, rounded sticker background and the
            // protection view are drawn.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Back presses and outside touches do nothing; the only ways out are the close button and
        // the success path, and both invoke onDismissed.
        isCancelable = false

        // Local copies let the click lambdas capture the product smart-cast and the binding of
        // this view.
        val product = product
        val binding = binding

        binding.closeButton.setLorrilixImage(LorrilixImage.CLOSE_ROUND_BACKGROUND)

        // Stays disabled until a sticker is picked in the chooser.
        binding.applyDiscountButton.isEnabled = false
        binding.applyDiscountButton.applyButtonStyle(style.applyButtonStyle)

        binding.applyDiscountButton.setOnClickListener {
            val selectedDiscountSticker = selectedDiscountSticker ?: return@setOnClickListener
            product ?: return@setOnClickListener

            // Hides an earlier error with an animated transition before the new attempt starts.
            TransitionManager.beginDelayedTransition(binding.root)
            binding.errorContainer.isVisible = false
            // Collection pauses while the lifecycle is below STARTED; each emitted state is passed
            // on together with the sticker captured at click time.
            lifecycleScope.launchWhenStarted {
                viewModel.applyDiscountSticker(
                    selectedDiscountSticker,
                    product,
                    binding.discountStickerQuantitySelector.currentQuantity
                ).collect {
                    handleApplyingDiscountStickerState(it, selectedDiscountSticker)
                }
            }
        }

        binding.closeButton.setOnClickListener {
            // The callback runs inside the animation end action, before the fragment is dismissed.
            dismissWithCustomDisappearanceAnimation { onDismissed?.invoke(null) }
        }

        val animationFilePath =
            LorrilixLottieAnimationProvider.getAnimationResId(LorrilixLottieAnimation.DISCOUNT_STICKER)
        binding.discountStickerAnimation.setAnimation(animationFilePath)

        if (product == null) {
            LorrilixLogger.e(
                message = "`product` parameter is not passed to the `DiscountStickerDialogFragment`."
            )
        } else {

            // Copy of the product's list, so test stickers can be appended without changing the
            // product.
            val userSelectableDiscountStickers = mutableListOf<DiscountSticker>()
            userSelectableDiscountStickers.addAll(product.userSelectableDiscountStickers)

            // A debug setting adds the view model's test stickers to the offered ones.
            if (LorrilixSettings.alwaysShowDiscountStickerUI) {
                userSelectableDiscountStickers.addAll(viewModel.getTestDiscountStickers())
            }

            setupDiscountStickerChooser(userSelectableDiscountStickers)
            setupDiscounterStickerQuantitySelector(product)

            // True when the chooser or the quantity selector is shown; with one sticker and a cart
            // quantity of 1 both are gone, so the animation is hidden too.
            val isAnyVisibleSecondaryView = setOf(
                binding.discountStickerChooser.isVisible,
                binding.discountStickerQuantitySelector.isVisible
            ).any { it }

            binding.discountStickerAnimation.isVisible = isAnyVisibleSecondaryView

            // Exactly one sticker is passed to the product view as preselected; zero or several
            // give null.
            val singleDiscountedSticker = userSelectableDiscountStickers.singleOrNull()

            binding.productView.bind(product, 1, singleDiscountedSticker)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The screen view is tracked only when a product exists.
        product?.let {
            Track.screenView(TrackingEvent.ScreenView.DiscountSticker(it))
        }

        // Content starts at scale 0 with a transparent protection view, so nothing shows before
        // the animation.
        prepareForAppearanceAnimation()
        ThreadUtils.delayedOnUiThread(150) {
            // After the 150 ms delay the view may already be destroyed, so the animation runs only
            // if it still exists.
            if (this@DiscountStickerDialogFragment.view != null) doAppearanceAnimation()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AppCompatDialog(requireContext(), R.style.SC_Dialog_DiscountSticker)
    }

    /**
     * Hides content and background at once; it is also reached from the end action of the
     * disappearance animation.
     */
    override fun dismiss() {
        binding.contentContainer.alpha = 0f
        binding.backgroundProtectionView.alpha = 0f
        super.dismiss()
    }

    private fun dismissWithCustomDisappearanceAnimation(endAction: (() -> Unit)? = null) {
        // Shrinks the content to 85% while fading it and the protection view, then runs endAction
        // and dismisses.
        AdditiveAnimator.animate(binding.contentContainer)
            .scale(0.85f)
            .alpha(0f)
            .target(binding.backgroundProtectionView)
            .alpha(0f)
            .addEndAction {
                endAction?.invoke()
                this@DiscountStickerDialogFragment.dismiss()
            }
            .start()
    }

    /**
     * Maps each state from the view model's apply flow to the button's loading spinner and to the
     * success or error UI, and tracks the result.
     */
    internal fun handleApplyingDiscountStickerState(
        state: DiscountStickerState,
        selectedDiscountSticker: DiscountSticker
    ) {
        when (state) {
            is DiscountStickerState.Loading -> {
                binding.applyDiscountButton.setLoading(true)
            }
            is DiscountStickerState.Success -> {
                val appliedDiscountStickerCartItem = state.appliedDiscountStickerCartItem

                binding.applyDiscountButton.setLoading(false)

                // Uses the product from the discounted cart item, not the one the dialog was
                // opened with.
                showSuccessUi(appliedDiscountStickerCartItem.discountedCartItem.uiProduct)
                trackSuccessfulDiscountStickerApply(selectedDiscountSticker, appliedDiscountStickerCartItem)
            }
            is DiscountStickerState.Error -> {
                binding.applyDiscountButton.setLoading(false)

                showFailureUi(state.resourceError)
                trackFailedDiscountStickerApply(selectedDiscountSticker, state.resourceError)
            }
        }
    }

    private fun setupDiscountStickerChooser(userSelectableDiscountStickers: List<DiscountSticker>) {
        // Hidden with zero or one sticker, since there is nothing to choose between.
        binding.discountStickerChooser.isGone = userSelectableDiscountStickers.size <= 1
        binding.discountStickerChooser.setOnDiscountStickerSelectListener {
            this.selectedDiscountSticker = it
            // Previews the chosen sticker on the product view and enables applying.
            binding.productView.updateDiscount(it)
            binding.applyDiscountButton.isEnabled = true
        }
        binding.discountStickerChooser.bind(userSelectableDiscountStickers)
    }

    private fun setupDiscounterStickerQuantitySelector(product: UIProduct) {
        // The selector is hidden for a cart quantity of 0 or 1, and otherwise allows up to the
        // cart quantity; e.g. 3 in the cart gives a maximum of 3.
        val productQuantityInCart = viewModel.getProductQuantityInCart(product.productId)

        binding.discountStickerQuantitySelector.isGone = productQuantityInCart <= 1
        binding.discountStickerQuantitySelector.setOnQuantityChangedListener {
            binding.productView.updateQuantity(it)
        }
        binding.discountStickerQuantitySelector.maxQuantity = productQuantityInCart
    }

    /**
     * Replaces the controls with the success view, removes the product view's margins and closes
     * the dialog on its own after two seconds.
     */
    private fun showSuccessUi(discountedProduct: UIProduct) {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.successContainer.isVisible = true

        binding.discountStickerChooser.isVisible = false
        binding.discountStickerQuantitySelector.isVisible = false
        binding.title.isVisible = false
        binding.closeButton.isVisible = false
        binding.discountStickerAnimation.isGone = true
        binding.applyDiscountButton.isVisible = false

        val productView = binding.productView
        val layoutParams = productView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        productView.layoutParams = layoutParams

        // Bound to the fragment's lifecycle, so if the fragment is destroyed during the delay the
        // callback is not invoked.
        lifecycleScope.launch {
            delay(2.seconds)
            dismissWithCustomDisappearanceAnimation { onDismissed?.invoke(discountedProduct) }
        }
    }

    private fun showFailureUi(error: ResourceError) {
        TransitionManager.beginDelayedTransition(binding.root)
        binding.errorContainer.isVisible = true
        // getMessage falls back to the generic failure string given here.
        binding.errorContainer.setErrorMessage(
            error.getMessage(R.string.sc_discount_sticker_dialog_generic_failure)
        )
    }

    private fun prepareForAppearanceAnimation() {
        binding.backgroundProtectionView.alpha = 0f
        binding.contentContainer.scaleX = 0f
        binding.contentContainer.scaleY = 0f
    }

    private fun doAppearanceAnimation() {
        // Puts the content's scale pivot at the sticker background's pivot shifted by its y
        // offset; e.g. y 40 and pivotY 100 give a pivot of 140.
        binding.contentContainer.pivotY =
            binding.discountStickerBackground.pivotY + binding.discountStickerBackground.y

        // Over 450 ms the protection view fades to 30% and the content springs from scale 0 to
        // full size.
        AdditiveAnimator.animate(binding.backgroundProtectionView)
            .setDuration(450)
            .alpha(0.3f)
            .target(binding.contentContainer)
            .switchInterpolator(SpringInterpolator(0.17, 4.5))
            .scale(1f)
            .start()
    }

    private fun applyStyle(style: Style) {
        val backgroundView = binding.discountStickerBackground
        // SRC blend mode replaces the drawable's colours with the style colour; the corner radius
        // is applied only when the background is a GradientDrawable.
        backgroundView.background.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                LorrilixColor.parse(style.backgroundColor),
                BlendModeCompat.SRC
            )
        (backgroundView.background as? GradientDrawable)?.cornerRadius = style.cornerRadius

        binding.applyDiscountButton.updateLayoutParams {
            // applyButtonHeight is a dimension resource id, resolved here to pixels.
            height = resources.getDimensionPixelSize(style.applyButtonHeight)
        }

        // A null titleStyle keeps the title as the layout defines it.
        style.titleStyle?.let { binding.title.applyStyle(it) }
    }

    private fun trackSuccessfulDiscountStickerApply(
        discountSticker: DiscountSticker,
        appliedDiscountStickerCartItem: AppliedDiscountStickerCartItem
    ) {
        // The quantity is read from the selector at the moment of success, not taken from the
        // click.
        Track.action(
            TrackingEvent.Action.ApplyDiscountSticker(
                discountSticker = discountSticker,
                selectedDiscountStickerQuantity = binding.discountStickerQuantitySelector.currentQuantity,
                discountedProduct = appliedDiscountStickerCartItem.discountedCartItem.uiProduct,
                originalProduct = appliedDiscountStickerCartItem.originalProduct,
            )
        )
    }

    private fun trackFailedDiscountStickerApply(
        discountSticker: DiscountSticker,
        error: ResourceError
    ) {
        // Failure is tracked only with a product, which is reported as the original product.
        product?.let {
            Track.action(
                TrackingEvent.Action.ApplyDiscountStickerFailed(
                    discountSticker = discountSticker,
                    selectedDiscountStickerQuantity = binding.discountStickerQuantitySelector.currentQuantity,
                    originalProduct = it,
                    errorMessage = error.getMessage(),
                )
            )
        }
    }

    /**
     * Style for the dialog and its child views; defaults are resolved from ContextProvider's
     * context when a Style is built, cornerRadius rounded to whole pixels, the button's dimensions
     * kept as floats.
     */
    data class Style(
        val backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_neutral_background),
        val successStyle: DiscountStickerSuccessView.Style = DiscountStickerSuccessView.Style(),
        val errorStyle: DiscountStickerErrorView.Style = DiscountStickerErrorView.Style(),
        val stickerChooserStyle: DiscountStickerChooserView.Style = DiscountStickerChooserView.Style(),
        val quantitySelectorStyle: DiscountStickerQuantitySelectorView.Style = DiscountStickerQuantitySelectorView.Style(),
        val productStyle: DiscountStickerProductView.Style = DiscountStickerProductView.Style(),
        val cornerRadius: Float = ContextProvider.getContext().resources.getDimensionPixelSize(R.dimen.sc_card_radius)
            .toFloat(),
        val titleStyle: TextStyle? = null,
        @DimenRes val applyButtonHeight: Int = R.dimen.sc_default_button_height,
        val applyButtonStyle: ButtonStyle =
            ButtonStyle(
                ContextProvider.getContext().getColor(R.color.sc_payment),
                ContextProvider.getContext().getColor(R.color.sc_high_contrast_on_payment),
                cornerRadius = ContextProvider.getContext().resources.getDimension(R.dimen.sc_button_radius),
                elevation = ContextProvider.getContext().resources.getDimension(R.dimen.sc_button_elevation),
            )
    )
}
