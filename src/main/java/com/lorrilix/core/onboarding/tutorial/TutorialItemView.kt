/*
 * Inflates the tutorial step layout into this LinearLayout and fills its number, image, title and
 * message from a TutorialItemContent.
 */
package com.lorrilix.core.onboarding.tutorial

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import at.quaratro.common.databinding.ScLayoutTutorialStepBinding

internal class TutorialItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the inflated step layout is added directly as children of this
     * view.
     */
    private val binding = ScLayoutTutorialStepBinding.inflate(LayoutInflater.from(context), this, true)

    fun populateView(content: TutorialItemContent) {
        // The number is shown as plain text, while setText resolves the headline and message ids
        // as string resources.
        binding.ltsNumberTxt.text = content.number.toString()
        binding.ltsIconImg.setImageResource(content.imageResId)
        binding.ltsTitleTxt.setText(content.headlineResId)
        binding.ltsMessageTxt.setText(content.messageResId)
    }

}
