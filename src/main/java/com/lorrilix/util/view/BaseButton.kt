/*
 * Keeps a button from taking clicks while it is hidden, meaning INVISIBLE or nearly transparent,
 * and gives it back its earlier clickability when it is shown again. All three overrides share
 * wasClickable: setClickable records each explicit value, while hiding calls the superclass
 * directly to disable clicks so the saved value is kept.
 */
package com.lorrilix.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton

open class BaseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {
    private var wasClickable = true

    override fun setVisibility(visibility: Int) {
        val hidden = isHidden()
        super.setVisibility(visibility)
        if (visibility == View.INVISIBLE) {
            // The state is saved only when the button was not already hidden, so a second hide
            // does not save the forced false as the state to restore.
            if (!hidden) wasClickable = this.isClickable
            // Bypass the override so the remembered state is kept
            super.setClickable(false)
        } else {
            this.isClickable = wasClickable
        }
    }

    override fun setAlpha(alpha: Float) {
        val hidden = isHidden()
        super.setAlpha(alpha)
        if (alpha < 0.01) {
            if (!hidden) wasClickable = this.isClickable
            // Bypass the override so the remembered state is kept
            super.setClickable(false)
        } else {
            this.isClickable = wasClickable
        }
    }

    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        wasClickable = clickable
    }

    private fun isHidden(): Boolean = visibility == View.INVISIBLE || alpha < 0.01
}
