/*
 * A ConstraintLayout that shows a generated 2D or 1D code inside a framed container, with a
 * shimmering placeholder until the image arrives. During construction it reads default sizes from
 * dimension resources, lets XML attributes override them, sizes the container and sets the corner
 * foreground. Outside the layout editor it then starts the shimmer. bind() resizes for the actual
 * code type, generates the bitmap in a posted runnable and cross-fades from the shimmer to the
 * image. setCornersColor tints the corner foreground.
 */
package com.lorrilix.core.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutCodeDisplayBinding
import com.google.zxing.WriterException
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.util.ConverterUtils

class CodeDisplayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These are vars because init first assigns the resource defaults and then replaces them with
     * the XML attribute values.
     */
    private var twoDimensionalCodeSize: Int
    private var oneDimensionalCodeWidth: Int
    private var oneDimensionalCodeHeight: Int

    private val twoDimensionalCodePadding: Int
    private val oneDimensionalCodePadding: Int

    /**
     * Taken from the isTwoDimensional attribute with a default of true; bind sizes from the code
     * type and does not update this field.
     */
    var isTwoDimensionalCode: Boolean = true

    private val binding = ScLayoutCodeDisplayBinding.inflate(LayoutInflater.from(context), this)

    init {
        twoDimensionalCodeSize = resources.getDimensionPixelSize(R.dimen.sc_2D_code_size)
        oneDimensionalCodeWidth = resources.getDimensionPixelSize(R.dimen.sc_1D_code_width)
        oneDimensionalCodeHeight = resources.getDimensionPixelSize(R.dimen.sc_1D_code_height)

        twoDimensionalCodePadding = resources.getDimensionPixelSize(R.dimen.sc_2d_code_display_padding)
        oneDimensionalCodePadding = resources.getDimensionPixelSize(R.dimen.sc_1d_code_display_padding)

        // attrs may be null, in which case each getter below returns its supplied default.
        val attrArray = context.obtainStyledAttributes(attrs, R.styleable.CodeDisplayView)

        isTwoDimensionalCode = attrArray.getBoolean(R.styleable.CodeDisplayView_isTwoDimensional, true)

        twoDimensionalCodeSize = attrArray.getDimensionPixelSize(
            R.styleable.CodeDisplayView_twoDimensionalCodeSize,
            resources.getDimensionPixelSize(R.dimen.sc_2D_code_size))

        oneDimensionalCodeWidth = attrArray.getDimensionPixelSize(
            R.styleable.CodeDisplayView_oneDimensionalCodeWidth,
            resources.getDimensionPixelSize(R.dimen.sc_1D_code_width))

        oneDimensionalCodeHeight = attrArray.getDimensionPixelSize(
            R.styleable.CodeDisplayView_oneDimensionalCodeHeight,
            resources.getDimensionPixelSize(R.dimen.sc_1D_code_height))

        // All attribute reads must happen before recycle, because the array must not be used
        // afterwards.
        attrArray.recycle()

        adjustCodeContainerSize(isTwoDimensionalCode)

        // Disabling clipping lets children draw outside their own bounds.
        clipToPadding = false
        clipChildren = false

        // The layout editor uses the bundled corner drawable directly instead of asking
        // LorrilixImageProvider.
        if(isInEditMode) {
            binding.codeContainer.foreground = ContextCompat.getDrawable(context, R.drawable.sc_drawable_code_corners)
        } else {
            binding.codeContainer.foreground = ContextCompat.getDrawable(
                context,
                LorrilixImageProvider.instance.getImageResId(LorrilixImage.CODE_DISPLAY_CORNERS))
        }

        adjustCodeContainerSize(isTwoDimensionalCode)

        if(!isInEditMode) {
            startShimmerLoading(isTwoDimensionalCode)
        }
    }

    /**
     * For 2D codes the container is a square of twoDimensionalCodeSize. For 1D codes it is
     * oneDimensionalCodeWidth by oneDimensionalCodeHeight. The matching padding goes to both the
     * image and the placeholder. FIT_CENTER keeps a square code's aspect ratio, while FIT_XY
     * stretches a barcode to fill the box.
     */
    private fun adjustCodeContainerSize(isTwoDimensionalCode: Boolean) {
        with(binding.codeContainer) {
            // Inside this ConstraintLayout subclass, LayoutParams means
            // ConstraintLayout.LayoutParams, so the cast throws if codeContainer sits in another
            // parent type.
            val layoutParams = layoutParams as LayoutParams

            if (isTwoDimensionalCode) {
                layoutParams.width = twoDimensionalCodeSize
                layoutParams.height = twoDimensionalCodeSize
            } else {
                layoutParams.width = oneDimensionalCodeWidth
                layoutParams.height = oneDimensionalCodeHeight
            }

            this.layoutParams = layoutParams

            val padding = if (isTwoDimensionalCode) twoDimensionalCodePadding else oneDimensionalCodePadding

            binding.codeImageView.setPadding(padding, padding, padding, padding)
            binding.codeImagePlaceholderView.setPadding(padding, padding, padding, padding)
        }

        if (isTwoDimensionalCode) {
            binding.codeImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            binding.codeImageView.scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    /**
     * The real image is hidden at alpha 0 so that bind can fade it in. The placeholder padding of
     * 28dp or 24dp replaces the padding that adjustCodeContainerSize just set, until bind calls
     * that method again.
     */
    private fun startShimmerLoading(isTwoDimensionalCode: Boolean) {
        binding.codeImageView.alpha = 0f

        with(binding.codeImagePlaceholderView) {
            if (isTwoDimensionalCode) {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setLorrilixImage(LorrilixImage.QR_CODE_PLACEHOLDER)

                val layoutParams = layoutParams as FrameLayout.LayoutParams
                val padding = ConverterUtils.convertDpToPx(28, context)

                setPadding(padding, padding, padding, padding)

                this.layoutParams = layoutParams
            } else {
                scaleType = ImageView.ScaleType.FIT_XY
                setLorrilixImage(LorrilixImage.BARCODE_PLACEHOLDER)

                val layoutParams = layoutParams as FrameLayout.LayoutParams
                val padding = ConverterUtils.convertDpToPx(24, context)

                setPadding(padding, padding, padding, padding)

                this.layoutParams = layoutParams
            }
        }

        binding.shimmerContainer.startShimmer()
    }

    /**
     * codeGenerator runs in a runnable posted to the image view, so it executes on the main thread
     * after the current message, not inside bind.
     */
    fun bind(codeType: ScannedCodeType, codeGenerator: (ScannedCodeType) -> Bitmap?) {
        // A type whose isBarcode is true gets the 1D size, and every other type gets the square 2D
        // size.
        adjustCodeContainerSize(!codeType.isBarcode)

        binding.codeImageView.post {
            var generatedBitmap: Bitmap? = null

            try {
                generatedBitmap = codeGenerator.invoke(codeType)
            } catch (e: WriterException) {
                LorrilixLogger.e(throwable = e)
            }

            // A null bitmap leaves the image hidden and the shimmer running indefinitely.
            if (generatedBitmap != null) {
                val bitmapDrawable = BitmapDrawable(context.resources, generatedBitmap)

                // Remove filtering for bitmaps
                bitmapDrawable.paint.isFilterBitmap = false

                binding.codeImageView.setImageDrawable(bitmapDrawable)

                // The image fades to alpha 1 while the shimmer container fades to 0 in the same
                // animation. The shimmer is stopped only at the end.
                AdditiveAnimator.animate(binding.codeImageView)
                    .alpha(1f)
                    .target(binding.shimmerContainer)
                    .alpha(0f)
                    .addEndAction { binding.shimmerContainer.stopShimmer() }
                    .start()
            }
        }
    }

    /**
     * mutate() gives this drawable its own state, so the tint does not spread to other drawables
     * loaded from the same resource. Nothing happens when there is no foreground.
     */
    fun setCornersColor(@ColorInt color: Int) {
        binding.codeContainer.foreground?.apply {
            mutate()
            setTint(color)
        }
    }
}
