/*
 * Shows one payment method as a tappable row with its icon and title, and a check mark and colours
 * that depend on whether it is selected. setContent fills the icon and title and stores the method
 * id, and select switches the look and the click handler. A tap on a selected row calls onClick
 * and a tap on an unselected row calls onSelected, both with the stored id, so taps do nothing
 * until setContent has run.
 */
package com.lorrilix.core.payment.recurring.option

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.quaratro.common.databinding.ScLayoutAddablePaymentMethodCardItemBinding
import com.lorrilix.core.networking.image.CommonImageLoader
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.payment.methods.PaymentMethod
import com.lorrilix.util.image.ImageSize
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.ConverterUtils

class AddablePaymentMethodItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as parent attaches the layout's children directly to this
     * ConstraintLayout.
     */
    private val binding = ScLayoutAddablePaymentMethodCardItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Resolved on first use in init and applied to all four sides.
     */
    private val padding by lazy {
        resources.getDimensionPixelSize(at.quaratro.common.R.dimen.sc_min_padding)
    }

    var paymentMethodId: String? = null

    /**
     * GONE rather than INVISIBLE, so a hidden check mark takes up no space.
     */
    var showSelection: Boolean = true
        set(value) {
            binding.lapoiSelectedImg.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    var listener: AddablePaymentMethodItemListener? = null

    init {
        binding.lapoiSelectedImg.setLorrilixImage(LorrilixImage.CHECKMARK_LIGHT)

        val typedValue = TypedValue()
        // The theme's selectableItemBackground is set as foreground so touches still show feedback
        // while select owns the background colour.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        foreground = context.getDrawable(typedValue.resourceId)

        setPadding(padding, padding, padding, padding)
    }

    fun setContent(paymentMethod: PaymentMethod) {
        // Icon sources are tried in order: a non-zero local resource, then base64 data, then an
        // image hash loaded as a thumbnail, else the fallback resource. Credit cards that have a
        // resource get the shared addable credit card image instead.
        if (paymentMethod.imageResource != 0) {
            val imageResId = when (paymentMethod.type) {
                PaymentType.CCARD -> {
                    LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.ADDABLE_CREDIT_CARD)
                }
                else -> paymentMethod.imageResource
            }
            binding.lapoiIconImg.setImageResource(imageResId)
        } else if (paymentMethod.base64ImageString != null) {
            CommonImageLoader.loadBase64Image(binding.lapoiIconImg, paymentMethod.base64ImageString)
        } else if (paymentMethod.imageHash != null) {
            CommonImageLoader.loadImage(binding.lapoiIconImg, paymentMethod.imageHash, ImageSize.THUMBNAIL, ConverterUtils.convertDpToPx(2f, context))
        } else {
            binding.lapoiIconImg.setImageResource(paymentMethod.fallbackImageResource)
        }
        binding.lapoiTitleTxt.text = paymentMethod.title
        // This id is what both click handlers pass on, and they skip the call while it is null.
        paymentMethodId = paymentMethod.id
    }

    /**
     * Each call replaces the click listener, so the most recent selection state decides which
     * callback a tap fires.
     */
    fun select(select: Boolean) {
        if (select) {
            binding.lapoiTitleTxt.setTextColor(ContextCompat.getColor(context, at.quaratro.common.R.color.sc_success))
            binding.lapoiSelectedImg.setLorrilixImage(LorrilixImage.CHECKMARK_LIGHT)
            binding.lapoiSelectedImg.setBackgroundResource(at.quaratro.common.R.drawable.sc_drawable_credit_card_selected)
            setOnClickListener {
                paymentMethodId?.let { listener?.onClick(it) }
            }
            setBackgroundResource(at.quaratro.common.R.color.sc_success_40)

        } else {
            binding.lapoiTitleTxt.setTextColor(ContextCompat.getColor(context, at.quaratro.common.R.color.sc_high_contrast_on_neutral))
            // Resource 0 clears the check image for the unselected state.
            binding.lapoiSelectedImg.setImageResource(0)
            binding.lapoiSelectedImg.setBackgroundResource(at.quaratro.common.R.drawable.sc_drawable_credit_card_default)
            setOnClickListener {
                paymentMethodId?.let { listener?.onSelected(it) }
            }
            setBackgroundResource(at.quaratro.common.R.color.sc_neutral_background)
        }
    }

    interface AddablePaymentMethodItemListener {
        fun onClick(paymentMethodId: String)

        fun onSelected(paymentMethodId: String)
    }

}
