/*
 * Default footer view. It inflates the footer binding and hands its pay button, total and savings
 * views to DefaultCartFooterBehaviour. State and listener calls are delegated to that behaviour.
 */
package com.lorrilix.core.cart.footer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import at.quaratro.common.databinding.ScLayoutCartFooterBinding

open class DefaultCartFooterLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), CartFooterLayout {

    private val cartFooterBehaviour: DefaultCartFooterBehaviour

    /**
     * The binding is inflated without attaching it to this layout, so callers must place the
     * binding root returned by view, not this layout itself.
     */
    private var _binding: ScLayoutCartFooterBinding? = ScLayoutCartFooterBinding
            .inflate(LayoutInflater.from(context), this, false)

    private val binding: ScLayoutCartFooterBinding
        get() = _binding!!

    /**
     * This block runs after _binding is initialised, because property initialisers and init blocks
     * execute in declaration order.
     */
    init {
        val payButton = binding.payButton
        val totalPriceLayout = binding.totalLayout
        val savingsView = binding.savingsLayout
        cartFooterBehaviour = DefaultCartFooterBehaviour(payButton, totalPriceLayout, savingsView)
    }

    override val view: View get() {
        return binding.root
    }

    override val payButton: PayButton get() {
        return binding.payButton
    }

    override fun setState(state: CartFooterLayout.State) {
        cartFooterBehaviour.setState(state)
    }

    override fun setListener(cartFooterListener: CartFooterListener) {
        cartFooterBehaviour.listener = cartFooterListener
    }

}
