/*
 * Shows a loading label styled once at construction with a bold font, high-contrast color and
 * fixed size. bind sets the label's text.
 */
package com.lorrilix.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import at.quaratro.common.util.R
import at.quaratro.common.util.databinding.ScViewLoadingBinding
import com.lorrilix.util.util.ContextProvider

class LoadingContentView(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = ScViewLoadingBinding.inflate(LayoutInflater.from(context), this)

    init {
        with (binding.tvLoading) {
            // The textSize property takes scaled pixels, so this is 18sp.
            textSize = 18f
            typeface = ResourcesCompat.getFont(context, R.font.sc_font_bold)
            setTextColor(ContextProvider.context.getColor(R.color.sc_high_contrast_on_neutral))
        }
    }

    fun bind(title: CharSequence) {
        binding.tvLoading.text = title
    }
}
