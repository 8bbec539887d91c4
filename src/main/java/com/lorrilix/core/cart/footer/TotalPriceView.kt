/*
 * Custom ConstraintLayout that inflates its total-price layout into itself on construction and
 * shows an already formatted total string supplied by the caller.
 */
package com.lorrilix.core.cart.footer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.databinding.ScLayoutTotalPriceViewBinding

class TotalPriceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private var _binding: ScLayoutTotalPriceViewBinding? = null
    private val binding: ScLayoutTotalPriceViewBinding get() = _binding!!

    init {
        // Passing this as the parent attaches the inflated views to this view, and binding is set
        // before any call to setFormattedTotal.
        _binding = ScLayoutTotalPriceViewBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setFormattedTotal(total: String) {
        binding.totalPriceTextView.text = total
    }
}
