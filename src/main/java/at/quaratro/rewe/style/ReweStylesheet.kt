/*
 * Overrides three Stylesheet properties with this app's look: a shopping-list switcher button
 * built from color and dimension resources, square-cornered dialogs, and a no-barcode search view
 * based on the parent's style. Each property has a custom getter, so every read builds a new style
 * object.
 */
package at.quaratro.rewe.style

import androidx.core.content.ContextCompat
import at.quaratro.common.R
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.search.no_barcode.NoBarcodeSearchView
import com.lorrilix.core.style.Stylesheet
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.style.LorrilixColor

open class ReweStylesheet : Stylesheet() {
    /**
     * Reads resources through ContextProvider.context on every access, so that context must be set
     * before this style is first read.
     */
    override val shoppingListSwitcherButtonStyle: ButtonStyle
        get() = ButtonStyle(
                ContextCompat.getColor(ContextProvider.context, R.color.sc_primary),
                ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_primary),
                ContextProvider.context.resources.getDimension(R.dimen.sc_shopping_list_switcher_button_radius),
                ContextProvider.context.resources.getDimension(R.dimen.sc_button_elevation))

    override val dialogStyle: CustomDialog.Style
        get() = CustomDialog.Style(cornerRadius = 0f)

    /**
     * Copies the parent's style and changes only the info button and background, so all other
     * fields still follow Stylesheet.
     */
    override val noBarcodeSearchViewStyle: NoBarcodeSearchView.Style
        get() = super.noBarcodeSearchViewStyle.copy(showInfoButton = true, backgroundColor = LorrilixColor.Res(R.color.sc_neutral_background))
}
