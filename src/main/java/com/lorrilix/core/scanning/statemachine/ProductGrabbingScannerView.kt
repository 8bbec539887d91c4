/*
 * Shows the progress of a scanned-code lookup: a shimmering placeholder while loading, then a
 * product or coupon title and image, then an optional shrink animation before a handover. Callers
 * push State values into updateUi, which routes each one to its step. Loading picks the barcode or
 * QR placeholder from codeType. Success fades the loading container out with AdditiveAnimator and
 * fills the title and image. PrepareGrabHandover calls its completion either at once or after the
 * shrink animation. The imageView getter exposes the product image, and applyStyle reads the
 * current scanner stylesheet.
 */
package com.lorrilix.core.scanning.statemachine

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.util.databinding.ScViewProductGrabbingScannerBinding
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.image.ImageLoader
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.util.centerPoint

class ProductGrabbingScannerView(context: Context, private val codeType: ScannedCodeType) : ConstraintLayout(context) {
    private val binding: ScViewProductGrabbingScannerBinding =
        ScViewProductGrabbingScannerBinding.inflate(LayoutInflater.from(context), this)

    sealed interface State {
        object Loading : State
        // completion runs synchronously inside updateUi when shrinkToImageBeforeGrabHandover is
        // false; otherwise it runs only after the shrink animation ends.
        class PrepareGrabHandover(val shrinkToImageBeforeGrabHandover: Boolean, val completion: () -> Unit) : State
        class Success(val result: GrabProductOrCouponScannerState.LoadResult) : State
    }

    val imageView: ImageView
        get() = binding.productImageView

    init {
        binding.barcodeLoadingImageView.setLorrilixImage(LorrilixImage.BARCODE_PLACEHOLDER)
        binding.qrCodeLoadingImageView.setLorrilixImage(LorrilixImage.QR_CODE)
        applyStyle()
    }

    fun updateUi(state: State) {
        val isLoading = state is State.Loading
        // The shimmer runs only in Loading, and every other state stops it, so leaving Loading
        // always ends the effect.
        if (isLoading) binding.barcodeShimmerView.startShimmer() else binding.barcodeShimmerView.stopShimmer()

        if (state is State.Success) {
            updateUiForSuccessState(state)
        } else if (isLoading) {
            binding.qrCodeLoadingImageView.setImageResource(codeType.drawableRes)
            // QR and AZTEC show the QR image, which is set to codeType.drawableRes, and hide the
            // barcode placeholder; every other type does the reverse. Alpha is used instead of
            // visibility, so both images keep their place in the layout.
            binding.barcodeLoadingImageView.alpha = when (codeType) {
                ScannedCodeType.QR, ScannedCodeType.AZTEC -> 0f
                else -> 1f
            }
            binding.qrCodeLoadingImageView.alpha = when (codeType) {
                ScannedCodeType.QR, ScannedCodeType.AZTEC -> 1f
                else -> 0f
            }
            // Success fades loadingContainer to alpha 0, so a later Loading must reset both
            // visibility and alpha before the placeholder is seen again.
            binding.apply {
                loadingContainer.visibility = View.VISIBLE
                loadingContainer.alpha = 1f
            }
        } else if (state is State.PrepareGrabHandover) {
            doPrepareGrabHandoverAnimation(state)
        }
    }

    fun applyStyle() {
        val style = StylesheetProvider.getStylesheet().scannerStyle
        binding.productTitleTextView.applyStyle(style.productTitleLabelTextStyle)
        // The background must be a GradientDrawable, because any other drawable makes this cast
        // throw.
        binding.productBackgroundView.background.let {
            (it as GradientDrawable).cornerRadius = ConverterUtils.convertDpToPx(style.productImageViewCornerRadiusDp)
        }
        binding.loadingLabel.applyStyle(style.loadingLabelTextStyle)
    }

    private fun updateUiForSuccessState(result: State.Success) {
        // The product container becomes opaque at once while the loading overlay above it fades
        // out over 300 ms, so the product shows through as the overlay disappears.
        binding.productContainer.alpha = 1f

        AdditiveAnimator.animate(binding.loadingContainer)
            .setDuration(300)
            .alpha(0f)
            .start()

        // MultipleProducts has no single name, so the title becomes null here and is hidden by the
        // next check.
        binding.productTitleTextView.text = when (val searchResult = result.result) {
            is GrabProductOrCouponScannerState.LoadResult.SingleProduct -> searchResult.product.productName
            is GrabProductOrCouponScannerState.LoadResult.MultipleProducts -> null
            is GrabProductOrCouponScannerState.LoadResult.Coupon -> searchResult.coupon.name
        }

        // GONE rather than INVISIBLE, so an absent title takes no space in the layout.
        binding.productTitleTextView.visibility = if (binding.productTitleTextView.text.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The image is loaded with 8 dp corner rounding, converted to pixels for the current
        // screen density.
        ImageLoader.loadImage(
            binding.productImageView,
            result.result.image,
            ConverterUtils.convertDpToPx(8f)
        )
    }

    /**
     * startDelay defaults to 0, and updateUi calls this without passing a delay.
     */
    private fun doPrepareGrabHandoverAnimation(state: State.PrepareGrabHandover, startDelay: Long = 0) {
        if (!state.shrinkToImageBeforeGrabHandover) {
            state.completion()
            return
        }

        // Layout params may hold constants such as MATCH_PARENT (-1) or 0 for constraint sizing,
        // so the measured pixel size is pinned first to give the width and height animation a real
        // starting size.
        val layoutParams = binding.productBackgroundView.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = binding.productBackgroundView.measuredWidth
        layoutParams.height = binding.productBackgroundView.measuredHeight
        binding.productBackgroundView.layoutParams = layoutParams

        // target() switches which view the following calls animate. The background shrinks to the
        // image's size, the image moves so that its center meets the root's center, and the title
        // fades out, all over 300 ms. For example, a root center y of 400 and an image center y of
        // 250 give translationY 150.
        AdditiveAnimator.animate(binding.productBackgroundView)
            .setStartDelay(startDelay)
            .setDuration(300)
            .height(binding.productImageView.height.toFloat())
            .width(binding.productImageView.width.toFloat())
            .target(binding.productImageView)
            .translationY((binding.root.centerPoint.y - binding.productImageView.centerPoint.y).toFloat())
            .target(binding.productTitleTextView)
            .alpha(0f)
            .addEndAction {
                // The handover continues only after every animated property has finished.
                state.completion()
            }
            .start()
    }
}
