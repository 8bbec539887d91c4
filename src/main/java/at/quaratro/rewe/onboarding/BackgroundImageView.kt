/*
 * Image view that fills its bounds by center-cropping, then draws itself a fifth larger along both
 * axes.
 */
package at.quaratro.rewe.onboarding

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class BackgroundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // CENTER_CROP keeps the aspect ratio and trims any overflow, so no empty bands appear.
        scaleType = ImageView.ScaleType.CENTER_CROP

        // slightly enlarge the cropped image
        scaleX = 1.2f
        // The view pivots on its center by default, so the extra size spreads evenly past every
        // edge.
        scaleY = 1.2f
    }
}
