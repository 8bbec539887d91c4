/*
 * Shows a shopping-list button with a count badge drawn over it, styled from the global
 * stylesheet. The constructor inflates the layout, sets the default icon, hides the badge at once
 * and applies the stylesheet style. After that, callers drive the badge only through
 * setItemsCount, which fades and scales it in or out. Styling runs once at construction, so later
 * stylesheet changes do not reach an existing button.
 */
package com.lorrilix.core.shopping_list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutShoppingListButtonBinding

import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.view.ButtonStyle

class ShoppingListButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated button and badge directly to this layout.
     */
    private val binding = ScLayoutShoppingListButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The default icon must be set before applyStyle, because applyStyle replaces it only when
        // the style supplies its own drawable.
        binding.button.setIcon(LorrilixImage.SHOPPING_LIST)
        // A zero duration hides the badge at once, so it does not visibly shrink away when the
        // view first appears.
        setCartBadgeVisibility(false, false)

        val defaultStyle = getShoppingListButtonStyle()
        applyStyle(defaultStyle)
    }

    private fun getItemsCountBadgeTextView(): TextView = binding.badgeText

    private fun getShoppingListButtonStyle(): ShoppingListButtonStyle {
        return StylesheetProvider.stylesheet.shoppingListButtonStyle
    }

    /**
     * A positive count writes the number and fades the badge in, for example 3 shows "3". Zero
     * hides the badge but leaves the old text behind its zero alpha. A negative count matches
     * neither branch and changes nothing.
     */
    fun setItemsCount(count: Int) {
        when {
            count > 0 -> {
                getItemsCountBadgeTextView().text = count.toString()
                setCartBadgeVisibility(true, true)
            }

            count == 0 -> {
                setCartBadgeVisibility(false, true)
            }
        }
    }

    private fun setCartBadgeVisibility(visible: Boolean, animated: Boolean) {
        // Animated changes take 300 ms. The hidden state is alpha 0 with the badge scaled to 1
        // percent.
        val duration = (if (animated) 300 else 0).toLong()
        AdditiveAnimator.animate(binding.itemsCountBadgeContainer, duration)
            .withLayer()
            .alpha(if (visible) 1f else 0f)
            .scale(if (visible) 1f else .01f)
            .start()
    }

    private fun applyStyle(shoppingListenButtonStyle: ShoppingListButtonStyle) {
        // Button colours, corners and border come from the ButtonStyle part of the style.
        binding.button.applyButtonStyle(shoppingListenButtonStyle)

        // keep the badge drawn above the button
        binding.itemsCountBadgeContainer.elevation = Int.MAX_VALUE.toFloat()
        binding.button.elevation = shoppingListenButtonStyle.elevation
        // Without a custom drawable, the shopping list icon set in init remains.
        shoppingListenButtonStyle.shoppingListIconDrawable?.let {
            binding.button.setIcon(it)
        }

        applyItemsCountBadgeStyle(shoppingListenButtonStyle)
    }

    private fun applyItemsCountBadgeStyle(shoppingListButtonStyle: ShoppingListButtonStyle) {
        // The button-wide typeface is applied first, so a font set on the badge style below
        // overrides it.
        shoppingListButtonStyle.typeface?.let {
            getItemsCountBadgeTextView().typeface = it
        }
        val itemsCountBadgeStyle = shoppingListButtonStyle.itemsCountBadgeStyle
        binding.itemsCountBadgeContainer.apply {
            setCardBackgroundColor(itemsCountBadgeStyle.backgroundColor)

            // A missing border width or colour falls back to zero width and transparent, so the
            // badge shows no stroke.
            strokeWidth = shoppingListButtonStyle.borderWidth ?: 0

            strokeColor = shoppingListButtonStyle.borderColor
                ?: ContextCompat.getColor(context, android.R.color.transparent)
        }
        getItemsCountBadgeTextView().setTextColor(itemsCountBadgeStyle.textColor)
        itemsCountBadgeStyle.font?.let {
            getItemsCountBadgeTextView().typeface = ResourcesCompat.getFont(context, it)
        }
        itemsCountBadgeStyle.textSize?.let {
            getItemsCountBadgeTextView().textSize = it
        }
    }

    /**
     * The listener is attached to the inner button instead of this layout, so only touches the
     * button receives trigger it.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        binding.button.setOnClickListener(clickListener)
    }

    class ShoppingListButtonStyle(backgroundColor: Int,
                                  foregroundColor: Int,
                                  cornerRadius: Float,
                                  elevation: Float,
                                  borderColor: Int? = null,
                                  borderWidth: Int? = null,
                                  textSize: Float? = null,
                                  font: Int? = null,
                                  val shoppingListIconDrawable: Int? = null)
        : ButtonStyle(backgroundColor, foregroundColor, cornerRadius, elevation, borderColor, borderWidth, textSize, font) {

        /**
         * Not a constructor parameter: every style instance reads the badge style from the global
         * stylesheet when it is constructed.
         */
        val itemsCountBadgeStyle: ItemsCountBadgeStyle = StylesheetProvider.stylesheet.shoppingListButtonBadgeStyle

        /**
         * The default colours are resolved through ContextProvider.context when this object is
         * built, so that context must already be available.
         */
        class ItemsCountBadgeStyle(
            val backgroundColor: Int = ContextCompat.getColor(
                ContextProvider.context,
                R.color.sc_shopping_list_items_count_badge_color
            ),
            val textColor: Int = ContextCompat.getColor(
                ContextProvider.context,
                R.color.sc_high_contrast_on_payment
            ),
            val textSize: Float? = null,
            val font: Int? = null)
    }
}
