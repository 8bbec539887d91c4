/*
 * Turns prices into text and styles that text with spans, chosen by where the price is shown.
 * format sends each price through the replaceable formatter. formatPricesAndStyle looks up the
 * style for a presentation context, falling back to the default style. It then uses the regular
 * style when there is no strike-through price worth showing, and the discounted style otherwise.
 * The formatter, the default style and the per-context map are mutable global state, so
 * assignments made through setPriceStyle or formatter change every later rendering. The equality
 * and zero checks also depend on the current formatter.
 */
package com.lorrilix.core.support.ui.helper

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import at.quaratro.common.R
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.span.CustomTypefaceSpan
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle

object PriceFormatter {

    /**
     * Read from ContextProvider on each access, so the object holds no context of its own.
     */
    private val context: Context
        get() = ContextProvider.context

    /**
     * Every call to format, the equality and zero checks, and both Default styles go through this,
     * so replacing it changes all price text and the comparisons at once.
     */
    @JvmStatic
    var formatter: Formatter = Formatter { price -> context.getString(R.string.sc_price_format, price, LorrilixSettings.currencySymbol) }

    fun interface Formatter {
        fun formatPrice(price: Double): String
    }

    @JvmStatic
    fun format(value: Double): String {
        return formatter.formatPrice(value)
    }

    // define Default styles
    private var defaultPriceStyle = PriceFormattingStyle(
        regularPriceStyle = PriceFormattingStyle.RegularPriceStyle.Default(),
        discountedPriceStyle = PriceFormattingStyle.DiscountedPriceStyle.Default()
    )

    /**
     * Holds the per-context overrides. Contexts missing here, such as CartItem, fall back to
     * defaultPriceStyle and so follow any change to the default.
     */
    private val priceStyles: MutableMap<PricePresentationContext, PriceFormattingStyle> = mutableMapOf(
        //home hero product
        PricePresentationContext.HeroProductHomeContent to PriceFormattingStyle(
            regularTextColor = LorrilixColor.Res(R.color.sc_special_price_color_on_home_content_scrim),
            discountedTextColor = LorrilixColor.Res(R.color.sc_special_price_color_on_home_content_scrim),
            strikeThroughTextColor = LorrilixColor.Res(R.color.sc_high_contrast_on_home_content_scrim)
        ),
        // search item
        PricePresentationContext.SearchCategoryItem to PriceFormattingStyle(
            font = R.font.sc_font_regular
        ),
        // related product carousel item
        PricePresentationContext.RelatedProductCell to PriceFormattingStyle(
            font = R.font.sc_font_regular
        )
    )

    enum class PricePresentationContext {
        ScanOverlay,
        CartItem,
        NoBarcodeSearch,
        CartItemTotal,
        IngredientDetails,
        SupplementalCosts,
        ProductDetails,
        ProductChooser,
        HeroProductHomeContent,
        RelatedProductCell,
        AddToCartAction,
        ReceiptItemTotal,
        SearchCategoryItem,
        LegacyProductDetails
    }

    /**
     * A null context finds no entry in the map and so returns the default style.
     */
    @JvmStatic
    fun getPriceStyle(context: PricePresentationContext?) =
        priceStyles[context] ?: defaultPriceStyle

    /**
     * A null context replaces the default, which also reaches every context without its own entry.
     * A non-null context adds or overwrites only its own entry.
     */
    @JvmStatic
    fun setPriceStyle(priceFormattingStyle: PriceFormattingStyle, context: PricePresentationContext? = null) {
        if (context == null) {
            defaultPriceStyle = priceFormattingStyle
        } else {
            priceStyles[context] = priceFormattingStyle
        }
    }

    /**
     * Gives the same style to each listed context. An empty list changes nothing, and repeated
     * contexts only overwrite the same entry.
     */
    @JvmStatic
    fun setPriceStyle(priceFormattingStyle: PriceFormattingStyle, contexts: List<PricePresentationContext>) {
        contexts.forEach { setPriceStyle(priceFormattingStyle, it) }
    }

    /**
     * Returns the discounted layout only when a strike-through price exists, is not zero once
     * formatted, and formats differently from the discounted price. If the formatter rounds to
     * cents, the pair 2.001 and 2.0 gives only the regular price.
     */
    @JvmStatic
    fun formatPricesAndStyle(discountedPrice: Double, strikeThroughPrice: Double?, presentationContext: PricePresentationContext? = null): CharSequence {
        val style = getPriceStyle(presentationContext)
        return when {
            strikeThroughPrice == null || isFormattedPriceZero(strikeThroughPrice) || isFormattedPriceEqual(discountedPrice, strikeThroughPrice) -> {
                style.regularPriceStyle.style(discountedPrice)
            }
            else -> {
                style.discountedPriceStyle.style(discountedPrice, strikeThroughPrice)
            }
        }
    }


    /**
     * Compares the formatted strings rather than the doubles, so values that differ below the
     * formatter's precision count as equal.
     */
    fun isFormattedPriceEqual(p1: Double, p2: Double): Boolean {
        return format(p1) == format(p2)
    }

    fun isFormattedPriceZero(price: Double): Boolean {
        return format(price) == format(0.0)
    }

    /**
     * The primary constructor takes style objects, which may be Custom. The secondary one builds
     * Default styles from fonts and colors.
     */
    data class PriceFormattingStyle(
        val regularPriceStyle: RegularPriceStyle = RegularPriceStyle.Default(),
        val discountedPriceStyle: DiscountedPriceStyle = DiscountedPriceStyle.Default()
    ) {
        /**
         * The regular and discounted prices share font. strikeThroughFont applies only to the old
         * price.
         */
        constructor(
            @FontRes font: Int = R.font.sc_font_bold,
            @FontRes strikeThroughFont: Int = R.font.sc_font_regular,
            regularTextColor: LorrilixColor = LorrilixColor.Res(R.color.sc_price_regular),
            discountedTextColor: LorrilixColor = LorrilixColor.Res(R.color.sc_price_discounted),
            strikeThroughTextColor: LorrilixColor = LorrilixColor.Res(R.color.sc_price_secondary)
        ): this(
            regularPriceStyle = RegularPriceStyle.Default(textStyle = TextStyle(font, LorrilixColor.parse(regularTextColor))),
            discountedPriceStyle = DiscountedPriceStyle.Default(
                discountedPriceTextStyle = TextStyle(font, LorrilixColor.parse(discountedTextColor)),
                strikeThroughPriceTextStyle = TextStyle(strikeThroughFont, LorrilixColor.parse(strikeThroughTextColor))
            )
        )

        /**
         * Default colors and sets the typeface of the whole formatted price. Custom passes the raw
         * price to its lambda and uses whatever it returns.
         */
        sealed class RegularPriceStyle {
            class Default(
                val textStyle: TextStyle = TextStyle(R.font.sc_font_bold, ContextCompat.getColor(ContextProvider.context, R.color.sc_price_regular))
            ) : RegularPriceStyle()
            class Custom(val formatter: (price: Double) -> CharSequence) : RegularPriceStyle()

            fun style(price: Double): CharSequence {
                return when(this) {
                    is Custom -> formatter(price)
                    is Default -> SpannableStringBuilder().apply {
                        val regularPriceString = format(price)
                        append(regularPriceString)
                        // The spans cover the full text, and the builder is copied into a
                        // SpannedString so callers receive text that cannot be edited further.
                        setSpan(ForegroundColorSpan(textStyle.textColor), 0, regularPriceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(CustomTypefaceSpan(textStyle.typeface), 0, regularPriceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }.let(::SpannedString)
                }
            }
        }

        sealed class DiscountedPriceStyle {
            class Default(
                val discountedPriceTextStyle: TextStyle = TextStyle(R.font.sc_font_bold, ContextCompat.getColor(ContextProvider.context, R.color.sc_price_discounted)),
                val strikeThroughPriceTextStyle: TextStyle = TextStyle(textColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_price_secondary))
            ) : DiscountedPriceStyle()
            class Custom(val formatter: (discountedPrice: Double, strikeThroughPrice: Double) -> CharSequence) : DiscountedPriceStyle()

            fun style(discountedPrice: Double, strikeThroughPrice: Double): CharSequence {
                return when(this) {
                    is Custom -> formatter(discountedPrice, strikeThroughPrice)
                    is Default -> SpannableStringBuilder().apply {
                        val strikeThroughPriceString = format(strikeThroughPrice)
                        // Puts the old price first, then a space, then the new one. Example:
                        // "€2.00" and "€1.50" give "€2.00 €1.50", with the old-price spans
                        // covering 0 to 5 and the new-price spans covering 6 to 11.
                        val regularPriceString = strikeThroughPriceString + " " + format(discountedPrice)
                        append(regularPriceString)
                        setSpan(ForegroundColorSpan(strikeThroughPriceTextStyle.textColor), 0, strikeThroughPriceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(CustomTypefaceSpan(strikeThroughPriceTextStyle.typeface), 0, strikeThroughPriceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(StrikethroughSpan(), 0, strikeThroughPriceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // Starting at 1 plus the old price's length skips the separating space, so
                        // the space carries neither color nor typeface.
                        setSpan(ForegroundColorSpan(discountedPriceTextStyle.textColor), 1 + strikeThroughPriceString.length, regularPriceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(CustomTypefaceSpan(discountedPriceTextStyle.typeface), 1 + strikeThroughPriceString.length, regularPriceString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }.let(::SpannedString)
                }
            }
        }

        companion object {
            /**
             * The getter builds a new instance on every access. Both Custom lambdas return an
             * empty string, so any context given this style shows no price.
             */
            val doNotShowPrices
                get() = PriceFormattingStyle(
                    regularPriceStyle = RegularPriceStyle.Custom(formatter = { "" }),
                    discountedPriceStyle = DiscountedPriceStyle.Custom(formatter = { _, _ -> "" })
                )
        }
    }
}
