/*
 * Card view for scanner errors: a vertically stacked, centred, rounded white layout with padding.
 * Its title and label take their text styles from the scanner stylesheet at construction. bind
 * fills in the icon, title and message, and can be called again to replace them.
 */
package com.lorrilix.core.scanning.statemachine

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import at.quaratro.common.util.R
import at.quaratro.common.util.databinding.ScViewErrorScannerBinding
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.applyStyle

class ErrorScannerView(context: Context) : LinearLayoutCompat(context) {

    private val binding = ScViewErrorScannerBinding.inflate(LayoutInflater.from(context), this)

    init {
        background = ContextCompat.getDrawable(context, R.drawable.sc_background_white_rounded)
        gravity = Gravity.CENTER
        orientation = VERTICAL
        // The same default margin is applied on all four sides.
        setPadding(resources.getDimensionPixelSize(R.dimen.sc_default_margin))

        binding.title.applyStyle(StylesheetProvider.getStylesheet().scannerStyle.errorTitleTextStyle)
        binding.label.applyStyle(StylesheetProvider.getStylesheet().scannerStyle.errorLabelTextStyle)
    }

    /**
     * Does not restyle; the styles applied in init stay in effect.
     */
    fun bind(icon: LorrilixImage, title: String, message: String) {
        binding.image.setLorrilixImage(icon)
        binding.title.text = title
        binding.label.text = message
    }
}
