/*
 * A ready-made empty-cart view that inflates its own layout, fills the placeholder with title,
 * message and image, and sets up a visible scan action button. The button is exposed as
 * cartActionButton and the view itself through view, as EmptyCartLayout requires.
 */
package com.lorrilix.core.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutDefaultEmptyCartBinding

import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.getLorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.view.IconButton

class DefaultEmptyCartLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), EmptyCartLayout {

    /**
     * Passing this as the parent inflates the layout straight into this FrameLayout, so its views
     * become children of this view.
     */
    private val binding: ScLayoutDefaultEmptyCartBinding = ScLayoutDefaultEmptyCartBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    override val cartActionButton: IconButton
        get() = binding.emptyPlaceholder.actionButton

    /**
     * Returns the concrete type, so callers get this layout itself rather than a wrapper.
     */
    override val view: DefaultEmptyCartLayout
        get() = this

    init {
        binding.emptyPlaceholder.bind(
            context.getString(R.string.sc_cart_empty_title),
            context.getString(R.string.sc_cart_empty_message),
            context.getLorrilixImage(LorrilixImage.EMPTY_CART)
        )
        // The action button gets the scan label and scanner icon, and both the icon and the button
        // are made visible.
        binding.emptyPlaceholder.actionButton.apply {
            contentTxt.setText(R.string.sc_cart_scan)
            contentIcon.visibility = VISIBLE
            contentIcon.setLorrilixImage(LorrilixImage.OPEN_SCANNER)
            visibility = VISIBLE
        }
        // Turning off clipping lets children draw outside their own bounds and into the padding
        // area.
        clipChildren = false
        clipToPadding = false
    }
}
