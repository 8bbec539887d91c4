/*
 * Builds the subtitle text shown under a cart item, with one variant per way of producing it. Each
 * subtype overrides format, which takes a context, the product layout data and an optional price
 * presentation context, and returns a CharSequence. Price passes the product's prices to
 * PriceFormatter. UnitDescription applies a color span and a font span to the product's unit text.
 * Custom calls a caller-supplied function and unwraps the plain or spanned text it returns.
 */
package com.lorrilix.core

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.core.content.res.ResourcesCompat

import at.quaratro.common.R

import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.views.list_items.AddToCartProductLayoutData
import com.lorrilix.util.span.CustomTypefaceSpan

sealed class CartItemSubtitleContent {
    object Price : CartItemSubtitleContent() {
        override fun format(
            context: Context,
            productData: AddToCartProductLayoutData,
            presentationContext: PriceFormatter.PricePresentationContext?
        ): CharSequence {
            val product = productData.product
            // A missing price is passed as 0.0, so the formatter always gets a number. The base
            // price is passed on unchanged, even if it is null.
            return PriceFormatter.formatPricesAndStyle(
                product.price ?: 0.0,
                product.basePrice,
                presentationContext
            )
        }
    }

    object UnitDescription : CartItemSubtitleContent() {
        override fun format(
            context: Context,
            productData: AddToCartProductLayoutData,
            presentationContext: PriceFormatter.PricePresentationContext?
        ): CharSequence {
            // A null unit becomes an empty string, so both spans below then cover the empty range
            // 0 to 0.
            val unitDescription = productData.product.unit ?: ""
            val spannableUnitDescription = SpannableString(unitDescription)
            // Both spans cover the whole text. Exclusive-exclusive means text inserted at either
            // edge later is not styled.
            spannableUnitDescription.setSpan(
                ForegroundColorSpan(context.getColor(R.color.sc_medium_contrast_on_neutral)),
                0,
                unitDescription.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableUnitDescription.setSpan(
                CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.sc_font_regular)),
                0,
                unitDescription.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableUnitDescription
        }
    }

    /**
     * textBlock runs again on every format call with the current product data. The context and the
     * presentation context are not passed to it.
     */
    class Custom(val textBlock: (AddToCartProductLayoutData) -> CustomContent) : CartItemSubtitleContent() {
        override fun format(
            context: Context,
            productData: AddToCartProductLayoutData,
            presentationContext: PriceFormatter.PricePresentationContext?
        ): CharSequence {
            // The when is exhaustive over the sealed interface, so no else branch is needed, and
            // adding a new CustomContent subtype forces this branch list to be updated.
            return when (val moreDetailsTextContent = textBlock(productData)) {
                is CustomContent.StringContent -> moreDetailsTextContent.content
                is CustomContent.SpannableContent -> moreDetailsTextContent.content
            }
        }
    }

    sealed interface CustomContent {
        class StringContent(val content: String) : CustomContent
        class SpannableContent(val content: Spanned) : CustomContent
    }

    /**
     * Only Price reads presentationContext, and the null default lets callers leave it out.
     */
    internal abstract fun format(
        context: Context,
        productData: AddToCartProductLayoutData,
        presentationContext: PriceFormatter.PricePresentationContext? = null
    ): CharSequence
}
