/*
 * Shows an offline hint icon in a vertically centred row. Tapping the row opens a four-second
 * tooltip with the offline message, anchored to the row, that any touch dismisses.
 */
package com.lorrilix.core.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutOfflineInfoBinding
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

class OfflineInfoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ScLayoutOfflineInfoBinding.inflate(
        LayoutInflater.from(context), this)

    /**
     * The dimension is truncated to whole pixels and read on the first click.
     */
    private val focusedBackgroundPadding by lazy {
        resources.getDimension(R.dimen.sc_min_padding).toInt()
    }

    init {
        binding.laciOfflineImg.setLorrilixImage(LorrilixImage.PRODUCT_OFFLINE_HINT)
        gravity = Gravity.CENTER_VERTICAL
        setOnClickListener {
            // The tooltip builder needs an Activity; when the context is some other wrapper, the
            // click does nothing.
            val activity = getContext() as? Activity
            if (activity != null) {
                Tooltip.Builder(activity)
                    .touchDismissalMode(Tooltip.TouchDismissalMode.ALL_TOUCHES)
                    .anchorView(this)
                    .useFocusedBackground(true)
                    .focusedBackgroundPadding(focusedBackgroundPadding)
                    .showDuration(4000L)
                    .text(resources.getString(R.string.sc_scan_offline_info_message))
                    .build()
                    .show()
            }
        }
    }
}
