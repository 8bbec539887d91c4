/*
 * Billa AT styling on top of the REWE stylesheet, with each overridden style rebuilt from app
 * color and font resources. Several styles copy the parent style and swap only colors. Resources
 * are resolved through ContextProvider, so it must hold a context whenever a style is read. Most
 * styles are getters and are rebuilt on every read, but the pay button style is built once when
 * the stylesheet is constructed.
 */
package at.quaratro.billa_checkout.style

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import at.quaratro.billa_checkout.R
import at.quaratro.rewe.style.ReweStylesheet
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.cart.CartButton
import com.lorrilix.core.cart.footer.PayButton
import com.lorrilix.core.views.quantity.QuantityButton
import com.lorrilix.util.util.ColorUtils
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.style.Border
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle

class BillaATStylesheet : ReweStylesheet() {
    private val appContext: Context
        get() = ContextProvider.applicationContext

    /**
     * Uses the high contrast on primary color for the 2 dp border and for the bold text of size
     * 16; the !! throws if the font resource cannot be loaded.
     */
    val loginButtonStyle: ButtonStyle
        get() = ButtonStyle(
                LorrilixColor.Res(R.color.sc_transparent),
                LorrilixColor.Res(R.color.sc_high_contrast_on_primary),
                0f,
                0f,
                Border(width = ConverterUtils.convertDpToPx(2), color = LorrilixColor.Res(R.color.sc_high_contrast_on_primary)),
                TextStyle(
                        ResourcesCompat.getFont(appContext, R.font.sc_font_bold)!!,
                        ContextProvider.context.getColor(R.color.sc_high_contrast_on_primary),
                        16f
                )
        )

    /**
     * Starts from the default quantity button style. The decrement button uses a shade of primary
     * from ColorUtils.getLighterColor with factor 0.5, while the increment button uses plain
     * primary.
     */
    override val quantityButtonStyle: QuantityButton.QuantityButtonStyle
        get() = QuantityButton.QuantityButtonStyle.defaultStyle.copy(
                LorrilixColor.Res(R.color.sc_primary),
                0f,
                incrementButtonStyle = ButtonStyle(
                        LorrilixColor.Res(R.color.sc_primary),
                        LorrilixColor.Res(R.color.sc_high_contrast_on_neutral),
                        0f,
                        0f
                ),
                decrementButtonStyle = ButtonStyle(
                        LorrilixColor.Raw(ColorUtils.getLighterColor(ContextProvider.context.getColor(R.color.sc_primary), 0.5f)),
                        LorrilixColor.Res(R.color.sc_high_contrast_on_neutral),
                        0f,
                        0f
                )
        )

    /**
     * Only the message text color changes; every other dialog setting comes from the parent style.
     */
    override val dialogStyle: CustomDialog.Style
        get() = super.dialogStyle.let {
            it.copy(
                    messageStyle = it.messageStyle.copy(textColor = appContext.getColor(R.color.sc_high_contrast_on_neutral))
            )
        }

    /**
     * Recolors the cart button with primary and on primary. Corner radius, elevation, text size,
     * font and drawable are kept from the parent, and each super read calls the parent getter
     * again.
     */
    override val cartButtonStyle: CartButton.CartButtonStyle
        get() = CartButton.CartButtonStyle(
            ContextProvider.context.getColor(R.color.sc_primary),
            ContextProvider.context.getColor(R.color.sc_high_contrast_on_primary),
            super.cartButtonStyle.cornerRadius,
            super.cartButtonStyle.elevation,
            textSize = super.cartButtonStyle.textSize,
            font = super.cartButtonStyle.font,
            cartDrawable = super.cartButtonStyle.cartDrawable,
        )

    /**
     * Evaluated once during construction, so a missing bold font makes the !! throw and the
     * stylesheet cannot be created.
     */
    override val payButtonStyle: PayButton.Style = run {
        val primary = LorrilixColor.Res(R.color.sc_primary)
        val onPrimary = LorrilixColor.Res(R.color.sc_high_contrast_on_primary)
        val font: Typeface = ResourcesCompat.getFont(ContextProvider.context, R.font.sc_font_bold)!!
        val textColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_primary)
        val color = LorrilixColor.Res(R.color.sc_high_contrast_on_primary)

        PayButton.Style(
            PayButton.Style.PayNowButtonStyle(
                primary,
                onPrimary,
                border = Border(0, color),
                textStyle = TextStyle(font, textColor, 16f)
            )
        )
    }

    /**
     * The badge uses primary and on primary, and on primary is passed again after the parent's
     * border width. Border width, text size and font stay as the parent defines them.
     */
    override val cartButtonQuantityBadgeStyle: CartButton.CartButtonStyle.QuantityBadgeStyle
        get() = CartButton.CartButtonStyle.QuantityBadgeStyle(
            ContextProvider.context.getColor(R.color.sc_primary),
            ContextProvider.context.getColor(R.color.sc_high_contrast_on_primary),
            super.cartButtonQuantityBadgeStyle.borderWidth,
            ContextProvider.context.getColor(R.color.sc_high_contrast_on_primary),
            super.cartButtonQuantityBadgeStyle.textSize,
            super.cartButtonQuantityBadgeStyle.font
        )
}
