/*
 * Puts the scanner screen's views into a host container, with one factory method per kind of view.
 * Each factory method returns an inserter that keeps a reference to the container, and later calls
 * on that inserter add or arrange views inside it. Fixed child indexes set the drawing order:
 * scanner at 0, no-barcode search at 1, shopping list at 2. The overlay and shopping list button
 * steps need a ConstraintLayout, so if the container isn't one they add a new ConstraintLayout to
 * it and work inside that. The shopping list callbacks animate the cart button by changing the
 * start link that the button setup created.
 */
package com.lorrilix.core.scanning

import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.allViews
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import at.quaratro.common.R
import com.lorrilix.core.cart.CartButton
import com.lorrilix.core.main.NoBarcodeSearchInserter
import com.lorrilix.core.main.ScanOverlayInserter
import com.lorrilix.core.main.ViewInserter
import com.lorrilix.core.search.EdgeInsets
import com.lorrilix.core.search.no_barcode.NoBarcodeSearchController
import com.lorrilix.core.search.no_barcode.NoBarcodeSearchView
import com.lorrilix.core.shopping_list.ScannerShoppingListFragment
import com.lorrilix.core.shopping_list.ScannerShoppingListInserter
import com.lorrilix.core.shopping_list.ShoppingListButton
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.generateViewIdIfNeeded

open class DefaultScanAndGoViewManager : ScanAndGoViewInsertionManager {

    /**
     * Index 0 draws the scanner beneath every other child, filling the container.
     */
    override fun createScannerViewInserter(containerLayout: ViewGroup): ScanController.ScannerViewInserter {
        return ScanController.ScannerViewInserter { scannerView ->
            containerLayout.addView(scannerView, 0, createFullscreenLayoutParams())
        }
    }

    override fun createFullScreenViewInserter(containerLayout: ViewGroup): ViewInserter {
        // A null position appends the view on top, and a given position inserts it at that child
        // index.
        return ViewInserter { view: View, insertPosition: Int? ->
            if (insertPosition != null) {
                containerLayout.addView(view, insertPosition, createFullscreenLayoutParams())
            } else {
                containerLayout.addView(view, createFullscreenLayoutParams())
            }
        }
    }

    override fun createScanOverlayInserter(
        containerLayout: ViewGroup,
        cartButton: CartButton
    ): ScanOverlayInserter {
        // This is chosen once per inserter, so every product item view added or removed through it
        // goes into this same layout.
        val layout =
            if (containerLayout is ConstraintLayout) containerLayout else ConstraintLayout(
                containerLayout.context
            ).apply { containerLayout.addView(this) }

        return object : ScanOverlayInserter {
            override fun addProductItemView(view: View) {
                // MATCH_CONSTRAINT (0) width lets the start and end links below decide the width,
                // so the view spans the parent.
                layout.addView(view, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT))
                val set = ConstraintSet()
                // ConstraintSet.clone needs every child to have an id, so ids are filled in before
                // cloning, including the new view's id used below.
                layout.allViews.forEach { view -> view.generateViewIdIfNeeded() }
                set.clone(layout)
                // The bottom edge is pinned to the cart button's top, so the product item sits
                // just above the cart button.
                set.connect(view.id, BOTTOM, cartButton.id, TOP)
                set.connect(view.id, START, PARENT_ID, START)
                set.connect(view.id, END, PARENT_ID, END)
                set.applyTo(layout)
            }

            override fun removeProductItemView(view: View) {
                layout.removeView(view)
            }
        }
    }

    override fun createNoBarcodeSearchInserter(containerLayout: ViewGroup): NoBarcodeSearchInserter {
        // Index 1 stacks the search view above the scanner at index 0.
        val noBarcodeSearchInserter = NoBarcodeSearchController.NoBarcodeSearchViewInserter { view: NoBarcodeSearchView ->
            containerLayout.addView(view, 1, createFullscreenLayoutParams())
            // Example: a 48px button height plus 3 × 32px double margin gives a bottom inset of 48
            // + 96 = 144px, which keeps search content clear of the bottom buttons.
            val bottomPadding = (containerLayout.resources.getDimensionPixelSize(R.dimen.sc_default_button_height)
                    + containerLayout.resources.getDimensionPixelSize(R.dimen.sc_double_default_margin) * 3)
            view.setContentInset(EdgeInsets(0, 0, 0, bottomPadding))
        }

        return NoBarcodeSearchInserter(noBarcodeSearchInserter)
    }

    /**
     * Both dimensions fill the parent, and subclasses can override this to change every fullscreen
     * insert.
     */
    protected open fun createFullscreenLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun createShoppingListInserter(containerLayout: ViewGroup): ScannerShoppingListInserter {
        return object : ScannerShoppingListInserter {
            override fun addScannerShoppingListView(view: View) {
                // No layout params are passed, so the container's default params apply.
                containerLayout.addView(view, 2)
            }

            override fun getEdgeInsets(cartButton: CartButton): EdgeInsets {
                // The dimension is truncated by toInt. Example: a 150px cart plus a 16.6px margin
                // gives 166, and the fragment's preferred padding is added to that.
                val buttonHeightWithMargin =
                    cartButton.height + cartButton.context.resources.getDimension(R.dimen.sc_default_margin)
                        .toInt()

                return EdgeInsets(
                    bottom = buttonHeightWithMargin + ScannerShoppingListFragment.getPreferredBottomPadding(
                        cartButton.context
                    )
                )
            }

            override fun addScannerShoppingListButton(
                scannerShoppingListButton: ShoppingListButton,
                cartButton: CartButton
            ) {
                // This shadows the outer container, so all the ConstraintSet work below targets
                // the ConstraintLayout chosen here.
                val containerLayout =
                    containerLayout as? ConstraintLayout ?: ConstraintLayout(containerLayout.context)
                        .also { containerLayout.addView(it) }

                val set = ConstraintSet()
                // The clone takes the constraints of the children already present. The button's
                // entries are added to this set afterwards and take effect in applyTo.
                set.clone(containerLayout)

                // The set is keyed by id, so the button needs a real id before any constrain or
                // connect call.
                if (scannerShoppingListButton.id == View.NO_ID) {
                    scannerShoppingListButton.id = View.generateViewId()
                }

                containerLayout.addView(scannerShoppingListButton)

                val defaultMargin =
                    ContextProvider.getContext().resources.getDimension(R.dimen.sc_default_margin)
                        .toInt()

                val smallMargin =
                    ContextProvider.getContext().resources.getDimension(R.dimen.sc_small_margin)
                        .toInt()

                // The button wraps its content, lines up its bottom with the cart's bottom, and
                // sits a default margin from the parent start.
                set.constrainWidth(scannerShoppingListButton.id, LayoutParams.WRAP_CONTENT)
                set.constrainHeight(scannerShoppingListButton.id, LayoutParams.WRAP_CONTENT)
                set.connect(scannerShoppingListButton.id, BOTTOM, cartButton.id, BOTTOM)
                set.connect(scannerShoppingListButton.id, START, PARENT_ID, START, defaultMargin)

                // Zero width (match constraint) stretches the cart from the button's end to the
                // parent's end.
                set.constrainWidth(cartButton.id, 0)
                set.constrainHeight(
                    cartButton.id,
                    ContextProvider.getContext().resources.getDimension(R.dimen.sc_default_button_height)
                        .toInt()
                )
                set.connect(cartButton.id, END, PARENT_ID, END)
                set.connect(cartButton.id, BOTTOM, PARENT_ID, BOTTOM)
                // This start-to-end link is the one that onShowShoppingList unsets and
                // onShoppingListClosed restores.
                set.connect(cartButton.id, START, scannerShoppingListButton.id, END, smallMargin)

                set.applyTo(containerLayout)
            }

            override fun onShowShoppingList(
                scannerShoppingListButton: ShoppingListButton,
                cartButton: CartButton
            ) {
                // The transition must begin before the params change so it captures the start
                // state and animates to the new one.
                beginDelayedTransitionOnCartButton(cartButton)
                // This needs the cart to be a ConstraintLayout child, or the cast throws.
                val cartLayoutParams = cartButton.layoutParams as LayoutParams
                // With the start link removed, the cart is placed only by its remaining end and
                // bottom constraints.
                cartLayoutParams.startToEnd = ConstraintSet.UNSET
                cartButton.layoutParams = cartLayoutParams
            }

            override fun onShoppingListClosed(
                scannerShoppingListButton: ShoppingListButton,
                cartButton: CartButton
            ) {
                beginDelayedTransitionOnCartButton(cartButton)

                val cartLayoutParams = cartButton.layoutParams as LayoutParams
                // This restores the link to the button's id, and reassigning layoutParams triggers
                // a new layout pass.
                cartLayoutParams.startToEnd = scannerShoppingListButton.id
                cartButton.layoutParams = cartLayoutParams
            }

            private fun beginDelayedTransitionOnCartButton(cartButton: CartButton) {
                // The transition covers the cart's parent, so sibling moves caused by the change
                // animate too.
                val container = cartButton.parent as ViewGroup
                val transition = AutoTransition()
                // A tension of 0.9 makes the motion slightly pass its target before settling.
                transition.interpolator = OvershootInterpolator(0.9f)
                TransitionManager.beginDelayedTransition(container, transition)
            }
        }
    }
}
