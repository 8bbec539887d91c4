/*
 * Builds a centred vertical panel that explains why scanning is not running and offers one action
 * button. Its message and button text are chosen once in init from the given ScannerInfoViewType.
 * getView and getActionButton hand the panel and its button to the code that places them on
 * screen.
 */
package com.lorrilix.util.scanner

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import at.quaratro.common.util.R
import at.quaratro.common.util.databinding.ScLayoutDefaultScannerInfoViewBinding

import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.logging.LorrilixLogger

class DefaultScannerInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    type: ScannerInfoViewType? = null
) : LinearLayout(context, attrs, defStyleAttr), ScannerInfoView {

    /**
     * The layout is inflated with this view as its parent, so its children end up inside this
     * LinearLayout.
     */
    private val binding: ScLayoutDefaultScannerInfoViewBinding =
        ScLayoutDefaultScannerInfoViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        setGravity(Gravity.CENTER)

        // The padding dimension is cut to whole pixels and used on all four sides.
        resources.getDimension(R.dimen.sc_default_padding).toInt().let { padding ->
            setPadding(padding, padding, padding, padding)
        }

        background = ColorDrawable(ContextCompat.getColor(context, R.color.sc_scan_paused_camera_background))

        binding.lsvInfoImage.setLorrilixImage(LorrilixImage.SCANNER_INFO_VIEW_ICON)

        when (type) {
            ScannerInfoViewType.SAVE_BATTERY -> {
                binding.lsvInfoMessage.setText(R.string.sc_scan_pause_massage)
                binding.lsvInfoButton.setText(R.string.sc_scan_keep_scanning)
            }
            ScannerInfoViewType.CAMERA_PERMISSION_DENIED -> {
                // The permission message is filled with the app's own label, so the text names the
                // app that needs camera access.
                binding.lsvInfoMessage.text =
                    context.getString(
                        R.string.sc_scan_permission_denied,
                        context.getString(context.applicationInfo.labelRes)
                    )
                binding.lsvInfoButton.setText(R.string.sc_give_access)
            }
            ScannerInfoViewType.SITE_EXITED -> {
                binding.lsvInfoMessage.setText(R.string.sc_scan_exited_site_info_message)
                binding.lsvInfoButton.setText(R.string.sc_scan_exited_site_info_button)
            }
            // A missing type is only logged and nothing is thrown; the message and button keep
            // whatever text the inflated layout gives them.
            null -> LorrilixLogger.e(message = "ScannerInfoViewType must not be null when creating DefaultScannerInfoView")
        }
    }

    override fun getView(): DefaultScannerInfoView = this

    override fun getActionButton(): AppCompatButton = binding.lsvInfoButton
}
