/*
 * Builds the style objects that cart, coupon, payment, scanner, dialog and tooltip views use,
 * mostly from the colour, dimension, font and style resources reached through ContextProvider.
 * Apps restyle them by subclassing and overriding the open properties. Nearly every property is a
 * custom getter, so its value is rebuilt on each read and always follows the current resources;
 * only the two badge styles are created once, when the instance is built. Several styles derive
 * from others, such as the coupon and quick-counter styles from quantityButtonStyle or the
 * internal neutral and payment bases, so overriding a source changes every dependent that is not
 * overridden itself.
 */
package com.lorrilix.core.style

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import at.quaratro.common.R

import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.cart.CartButton
import com.lorrilix.core.cart.footer.DiscountSummaryView
import com.lorrilix.core.cart.footer.PayButton
import com.lorrilix.core.home.content.sitedetection.views.SiteDetectionErrorView
import com.lorrilix.core.payment.NextPaymentActionButton
import com.lorrilix.core.payment.exit_gate.DefaultWaitForExitGateCheckoutFragment
import com.lorrilix.core.payment.pay_at_cash_register.handover_complete.DefaultPayAtCashRegisterHandoverCompleteFragment
import com.lorrilix.core.payment.tokenization.PosCardPaymentTokenizationDialogFragment
import com.lorrilix.core.product.discount_sticker.DiscountStickerBadgeView
import com.lorrilix.core.product.discount_sticker.DiscountStickerDialogFragment
import com.lorrilix.core.search.no_barcode.NoBarcodeSearchView
import com.lorrilix.core.shopping_list.ShoppingListButton
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.views.list_items.DiscountStickerAddToCartLayoutDecoratorLayout
import com.lorrilix.core.views.quantity.QuantityButton
import com.lorrilix.util.scanner.ScanView
import com.lorrilix.util.util.ColorUtils
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.style.Border
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle

open class Stylesheet {

    /**
     * Every tone comes from sc_failure. The text uses it plainly, the background uses it passed
     * through getLighterColor with 0.75f, and the 1 dp border uses it with 0.5f, so the fill and
     * the outline get different shades of one colour.
     */
    open val removeProductButtonStyle: ButtonStyle
        get() {
            val color = ColorUtils.getLighterColor(ContextProvider.context.getColor(R.color.sc_failure), 0.75f)
            // The background is a computed colour, so it goes in as LorrilixColor.Raw. The
            // foreground stays a resource id through LorrilixColor.Res.
            return ButtonStyle(
                backgroundColor = LorrilixColor.Raw(color),
                foregroundColor = LorrilixColor.Res(R.color.sc_failure),
                cornerRadius = ConverterUtils.convertDpToPx(8f),
                elevation = 0f,
                border = Border(
                    ConverterUtils.convertDpToPx(1),
                    LorrilixColor.Raw(ColorUtils.getLighterColor(ContextProvider.context.getColor(R.color.sc_failure), 0.5f))
                ),
                textStyle = TextStyle(
                    ResourcesCompat.getFont(ContextProvider.applicationContext, R.font.sc_font_bold)!!,
                    ContextProvider.context.getColor(R.color.sc_failure),
                    14f
                )
            )
        }

    /**
     * This is a plain initialized property, not a getter. Each Stylesheet instance holds one badge
     * style object and returns that same object on every read.
     */
    open val cartButtonQuantityBadgeStyle = CartButton.CartButtonStyle.QuantityBadgeStyle()

    open val shoppingListButtonBadgeStyle = ShoppingListButton.ShoppingListButtonStyle.ItemsCountBadgeStyle()

    /**
     * The three internal bases differ only in their colour pair and share the radius and elevation
     * dimens. They are not open, so subclasses change their effect by overriding the public
     * properties that return them.
     */
    internal val neutralButtonStyle
        get() = ButtonStyle(
            backgroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_neutral_background),
            foregroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_neutral),
            cornerRadius = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_radius),
            elevation = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_elevation)
        )

    internal val paymentButtonStyle
        get() = ButtonStyle(
            backgroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_payment),
            foregroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_payment),
            cornerRadius = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_radius),
            elevation = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_elevation)
        )

    internal val primaryButtonStyle
        get() = ButtonStyle(
            backgroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_primary),
            foregroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_primary),
            cornerRadius = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_radius),
            elevation = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_elevation)
        )

    /**
     * This is the root of the quantity-related styles below. Overriding it alone also restyles
     * notInCartQuantityButtonStyle, quickQuantityCounterStyle and removeCouponFromCartButtonStyle.
     */
    open val quantityButtonStyle: QuantityButton.QuantityButtonStyle
        get() = QuantityButton.QuantityButtonStyle.defaultStyle

    open val notInCartQuantityButtonStyle: QuantityButton.QuantityButtonStyle
        get() = quantityButtonStyle

    /**
     * The result keeps the colours and shape of the increment button and swaps only its textStyle
     * for the counter's text style.
     */
    open val quickQuantityCounterStyle: ButtonStyle
        get() = quantityButtonStyle.incrementButtonStyle.copy(
            textStyle = quantityButtonStyle.counterStyle
        )

    open val removeCouponFromCartButtonStyle: ButtonStyle
        get() = quantityButtonStyle.incrementButtonStyle

    /**
     * Redeemed coupons get the neutral base and unredeemed ones get the payment base.
     */
    open val redeemedCouponButtonStyle: ButtonStyle
        get() = neutralButtonStyle

    open val unredeemedCouponButtonStyle: ButtonStyle
        get() = paymentButtonStyle

    open val dismissCouponScannerButtonStyle: ButtonStyle
        get() = neutralButtonStyle

    /**
     * getFromStyleRes reads SC_Cart_Coupon_Add. The TextStyle passed second (medium font, payment
     * colour, 16f) is its default value. The `!!` throws if ResourcesCompat.getFont returns null.
     */
    open val redeemCouponInCartStyle: TextStyle
        get() = TextStyle.getFromStyleRes(
            at.quaratro.common.R.style.SC_Cart_Coupon_Add,
            TextStyle(
                ResourcesCompat.getFont(ContextProvider.applicationContext, R.font.sc_font_medium)!!,
                ContextProvider.context.getColor(R.color.sc_payment),
                16f
            )
        )

    /**
     * This uses the same colour, radius and elevation resources as paymentButtonStyle but builds a
     * CartButtonStyle, so it is not derived from that base and the two must be kept in step by
     * hand.
     */
    open val cartButtonStyle: CartButton.CartButtonStyle
        get() = CartButton.CartButtonStyle(
            backgroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_payment),
            foregroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_payment),
            cornerRadius = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_radius),
            elevation = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_elevation)
        )

    /**
     * This is the only button style here that takes its corner radius from its own dimen instead
     * of sc_button_radius.
     */
    open val shoppingListSwitcherButtonStyle: ButtonStyle
        get() = ButtonStyle(
            backgroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_shopping_list_switcher_button_background),
            foregroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_shopping_list_switcher_button_foreground),
            cornerRadius = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_shopping_list_switcher_button_radius),
            elevation = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_elevation)
        )

    open val shoppingListButtonStyle: ShoppingListButton.ShoppingListButtonStyle
        get() = ShoppingListButton.ShoppingListButtonStyle(
            backgroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_low_contrast_background_on_neutral_background),
            foregroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_neutral),
            cornerRadius = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_radius),
            elevation = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_elevation)
        )

    /**
     * The style objects below are created on each read with the default constructor or the type's
     * companion default. A subclass swaps them without touching the views.
     */
    open val scannerStyle
        get() = ScanView.Style()

    open val discountSummaryStyle
        get() = DiscountSummaryView.Style()

    open val discountStickerBadgeStyle
        get() = DiscountStickerBadgeView.Style()

    open val discountStickerAddToCartLayoutDecoratorStyle
        get() = DiscountStickerAddToCartLayoutDecoratorLayout.Style()

    /**
     * Because this is internal open, only subclasses inside this module can override it.
     */
    internal open val discountStickerDialogStyle
        get() = DiscountStickerDialogFragment.Style()

    open val payButtonStyle
        get() = PayButton.Style()

    open val dialogStyle
        get() = CustomDialog.Style()

    internal open val storeDetectionErrorStateInfoStyle
        get() = SiteDetectionErrorView.Style.defaultInfoStyle

    internal open val storeDetectionErrorStateErrorStyle
        get() = SiteDetectionErrorView.Style.defaultErrorStyle

    open val cardTokenizationDialogStyle
        get() = PosCardPaymentTokenizationDialogFragment.Style.defaultStyle

    open val noBarcodeSearchViewStyle: NoBarcodeSearchView.Style
        get() = NoBarcodeSearchView.Style()

    /**
     * Both states use a bold 16f font and the shared radius and elevation. Each state takes its
     * foreground and text colour from the same resource, so the label colour always matches the
     * state.
     */
    internal open val nextPaymentActionButtonStyle: NextPaymentActionButton.Style
        get() = NextPaymentActionButton.Style(
            enabledStyle = ButtonStyle(
                backgroundColor = LorrilixColor.Res(R.color.sc_recurring_payment_top),
                foregroundColor = LorrilixColor.Res(R.color.sc_recurring_payment_text_enabled),
                cornerRadius = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_radius),
                elevation = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_elevation),
                textStyle = TextStyle(
                    typeface = ResourcesCompat.getFont(ContextProvider.applicationContext, R.font.sc_font_bold)!!,
                    textColor = ContextProvider.context.getColor(R.color.sc_recurring_payment_text_enabled),
                    textSize = 16f
                )
            ),
            disabledStyle = ButtonStyle(
                backgroundColor = LorrilixColor.Res(R.color.sc_disabled_gradient_top),
                foregroundColor = LorrilixColor.Res(R.color.sc_recurring_payment_text_disabled),
                cornerRadius = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_radius),
                elevation = ContextProvider.context.resources.getDimension(at.quaratro.common.R.dimen.sc_button_elevation),
                textStyle = TextStyle(
                    typeface = ResourcesCompat.getFont(ContextProvider.applicationContext, R.font.sc_font_bold)!!,
                    textColor = ContextProvider.context.getColor(R.color.sc_recurring_payment_text_disabled),
                    textSize = 16f
                )
            )
        )

    open val waitForExitGateCheckoutStyle
        get() = DefaultWaitForExitGateCheckoutFragment.Style.default

    open val payAtCashRegisterHandoverCompleteStyle
        get() = DefaultPayAtCashRegisterHandoverCompleteFragment.Style.default

    /**
     * The white tooltip reads SC_Tooltip_Message twice. The first lookup falls back to medium 14f
     * in sc_tooltip_light_text. Its result, it, becomes the default for the second lookup.
     */
    open val tooltipWhiteStyle
        get() = Tooltip.Style(
            ContextProvider.context.getColor(R.color.sc_tooltip_white_background),
            TextStyle.getFromStyleRes(
                at.quaratro.common.R.style.SC_Tooltip_Message,
                defaultValue = TextStyle(
                    ResourcesCompat.getFont(ContextProvider.applicationContext, R.font.sc_font_medium)!!,
                    ContextProvider.context.getColor(R.color.sc_tooltip_light_text),
                    14f
                )
            ).let {
                // The second lookup supplies every attribute except textColor, which is forced to
                // the first lookup's colour. So the style resource can still set the text colour,
                // because it.textColor is only sc_tooltip_light_text when the first lookup used
                // its fallback.
                TextStyle.getFromStyleRes(at.quaratro.common.R.style.SC_Tooltip_Message, defaultValue = it)
                    .copy(textColor = it.textColor)
            }
        )

    open val tooltipProminentStyle
        get() = Tooltip.Style(
            ContextProvider.context.getColor(R.color.sc_tooltip_prominent_background),
            TextStyle(
                ResourcesCompat.getFont(ContextProvider.applicationContext, R.font.sc_font_medium)!!,
                ContextProvider.context.getColor(R.color.sc_tooltip_prominent_text),
                14f
            ).let {
                // Here it is built straight from resources, so copying it.textColor always pins
                // the text to sc_tooltip_prominent_text, whatever SC_Tooltip_Message sets. Font
                // and size may still come from the style.
                TextStyle.getFromStyleRes(at.quaratro.common.R.style.SC_Tooltip_Message, defaultValue = it)
                    .copy(textColor = it.textColor)
            }
        )
}
