/*
 * Shows an evaluated cart item that has ingredients as a single button whose label is filled with
 * the ingredient count and whose click is passed back to the caller.
 */
package com.lorrilix.core.cart.state

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutCartItemIngredientsStateBinding

class CartItemIngredientsStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ScLayoutCartItemIngredientsStateBinding
        .inflate(LayoutInflater.from(context), this)

    /**
     * Until this is called the button keeps its layout text and has no listener. Calling it again
     * replaces the label and the previous listener.
     */
    fun setupView(count: Int, onClick: View.OnClickListener) {
        binding.lcisIngredientsBtn.text = context.getString(R.string.sc_cart_details, count)
        binding.lcisIngredientsBtn.setOnClickListener(onClick)
    }
}
