/*
 * A rate-limited button that takes its title, colours, icon, background and click listener from a
 * ScanButtonOwner. Assigning an owner applies that owner's setup and listener in one step.
 * applySetup can also be called on its own to restyle the button without changing the listener.
 */
package com.lorrilix.core.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.lorrilix.util.view.RateLimitedButton

class ScanButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RateLimitedButton(context, attrs, defStyleAttr) {

    var owner: ScanButtonOwner? = null
        set(value) {
            // A null owner is ignored, so the previous owner, setup and listener stay in place.
            value ?: return
            field = value
            applySetup(value.setup)
            setOnClickListener(value.onClickListener)
        }

    private var currentSetup: ScanButtonSetup? = null

    fun applySetup(setup: ScanButtonSetup) {
        // The single resolved colour is used both for the text and as the icon tint, so the two
        // always match.
        val textColorResolved = ContextCompat.getColor(context, setup.textColor)
        setText(resources.getString(setup.titleResource))
        contentTxt.setTextColor(textColorResolved)

        setIcon(setup.iconResource)
        ImageViewCompat.setImageTintList(contentIcon, ColorStateList.valueOf(textColorResolved))

        setBackgroundResource(setup.backgroundResource)

        currentSetup = setup
    }

    /**
     * Resource ids only; they are resolved against the button's context when the setup is applied.
     */
    class ScanButtonSetup(
        @StringRes
        val titleResource: Int,
        @ColorRes
        val textColor: Int,
        @DrawableRes
        val iconResource: Int,
        @DrawableRes
        val backgroundResource: Int
    )

    interface ScanButtonOwner {
        val setup: ScanButtonSetup
        val onClickListener: View.OnClickListener
    }
}
