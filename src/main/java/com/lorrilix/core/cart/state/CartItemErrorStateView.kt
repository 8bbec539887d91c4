/*
 * Shows a cart item's error state: the layout is inflated into this view, one fixed error image is
 * set at creation, and callers can replace the message text from either a string resource or a
 * plain string.
 */
package com.lorrilix.core.cart.state

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.databinding.ScLayoutCartItemErrorStateBinding
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

class CartItemErrorStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers run before the init block in declaration order, so the binding and its
     * views exist by the time the image is set below.
     */
    private val binding = ScLayoutCartItemErrorStateBinding
        .inflate(LayoutInflater.from(context), this)

    init {
        binding.lciesErrorImg.setLorrilixImage(LorrilixImage.PRODUCT_ERROR_HINT)
    }

    fun setMessage(@StringRes message: Int) {
        binding.lciesMessageTxt.setText(message)
    }

    fun setMessage(message: String) {
        binding.lciesMessageTxt.text = message
    }
}
