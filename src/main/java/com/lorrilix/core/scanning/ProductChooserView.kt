/*
 * Shows a list of product candidates over the screen and lets the user add the selected one to the
 * cart or cancel, reporting either outcome to a ProductChooserViewListener. Setting products
 * passes the list to ProductChooserAdapter, which tracks the selected row. The add button reads
 * that selection. It refuses the product with a shake and a tooltip once its cart quantity has
 * reached its maximum, and otherwise hands the product and its row image to the listener. The
 * close button and the back key both cancel.
 */
package com.lorrilix.core.scanning

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutProductChooserBinding
import com.lorrilix.core.cart.CartRepository.ModificationSource
import com.lorrilix.core.product.detail.ProductDetail
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.VibrationUtils

class ProductChooserView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

    // Inflated with attachToParent set to true, so the layout's views become children of this
    // ConstraintLayout during construction.
    private val binding = ScLayoutProductChooserBinding.inflate(LayoutInflater.from(context), this, true)

    var products: List<ProductDetail> = ArrayList()
        set(value) {
            // The property initializer bypasses this setter, so the initial empty list is never
            // forwarded; only later assignments reach the adapter.
            adapter.products = value
            field = value
        }

    var listener: ProductChooserViewListener? = null

    var scannedCode: String? = null
    var modificationSource: ModificationSource.Increase =
        ModificationSource.Increase.Scanner(true)

    fun getContentContainerView(): ConstraintLayout = binding.contentContainerLayout

    // Assigned in init; it owns the current selection that addSelectedProductToCart reads.
    private var adapter: ProductChooserAdapter

    init {
        binding.cancelButton.setLorrilixImage(LorrilixImage.CLOSE_ROUND_BACKGROUND)

        binding.productsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.productsRecyclerView.itemAnimator = null
        adapter = ProductChooserAdapter()
        binding.productsRecyclerView.adapter = adapter
        val divider = DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
        )
        ContextCompat.getDrawable(context, R.drawable.sc_list_divider)?.apply {
            divider.setDrawable(this)
        }

        binding.productsRecyclerView.addItemDecoration(divider)

        elevation = 1000f //bring to front

        binding.addToCartButton.setOnClickListener {
            addSelectedProductToCart()
        }
        binding.cancelButton.setOnClickListener {
            listener?.onCancelSelectingProduct(this@ProductChooserView)
        }

        // The view must hold focus in touch mode for the key listener below to receive the back
        // key.
        isFocusableInTouchMode = true
        requestFocus()
        setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener when {
                // Only the key-up half of a back press cancels, so one press reports once;
                // returning true consumes the event.
                keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
                    listener?.onCancelSelectingProduct(this@ProductChooserView)
                    true
                }
                else -> false
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs each time the view is attached to a window.
        VibrationUtils.productChooserVibrate(context)
    }

    private fun addSelectedProductToCart() {
        // For example, 5 in the cart with maxQuantity 5 gives 5 >= 5, so the product is refused
        // and the listener is not called.
        val isMaximumReached = adapter.selectedProduct.quantityInCart >= adapter.selectedProduct.maxQuantity
        if (isMaximumReached) {
            val animator = CommonAnimator()
            animator.failureShake(binding.addToCartButton).start()

            // The tooltip needs an Activity; with any other context only the shake runs.
            val activity = context as? Activity
            activity?.let {
                // maxQuantity both picks the plural form and fills its placeholder; the tooltip
                // stays until any touch dismisses it.
                val maxQuantityErrorMessage = context.resources.getQuantityString(
                    R.plurals.sc_scan_error_maximum_quantity_exceeded,
                    adapter.selectedProduct.maxQuantity,
                    adapter.selectedProduct.maxQuantity
                )
                Tooltip.Builder(activity)
                    .anchorView(binding.addToCartButton)
                    .position(Tooltip.Position.ABOVE)
                    .text(maxQuantityErrorMessage)
                    .showDuration(Tooltip.INFINITE)
                    .touchDismissalMode(Tooltip.TouchDismissalMode.ALL_TOUCHES)
                    .hover(false)
                    .build()
                    .show()
            }

            return
        }

        // Null when the selected position has no view currently bound in the list.
        val holder = binding.productsRecyclerView
            .findViewHolderForAdapterPosition(adapter.selectedPosition) as? ProductChooserAdapter.ProductViewHolder
        if (holder == null) {
            // The selected row is scrolled away and has no image to fly to the cart: it is brought
            // back into view, and the next tap adds it.
            binding.productsRecyclerView.scrollToPosition(adapter.selectedPosition)
            return
        }
        val endImage = holder.itemBinding.productImageView

        // This is the only path that reports a choice; the maximum and scroll branches return
        // before it.
        listener?.onProductSelected(adapter.selectedProduct, this@ProductChooserView, endImage)
    }
}
