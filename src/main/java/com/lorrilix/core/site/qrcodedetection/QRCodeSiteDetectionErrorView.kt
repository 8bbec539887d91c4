package com.lorrilix.core.site.qrcodedetection

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.R
import at.quaratro.common.databinding.ScViewSettingCodeErrorBinding
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.TextUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class QRCodeSiteDetectionErrorView(context: Context, error: QRCodeSiteDetectionScannerStateMachine.LoadingState.SiteDetectionError, onCancel: () -> Unit) : ConstraintLayout(context) {
    private val binding: ScViewSettingCodeErrorBinding = ScViewSettingCodeErrorBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.apply {
            errorTitle.setText(R.string.sc_qr_store_detection_error_title)
            errorMessage.setText(error.message)
            errorIcon.setLorrilixImage(LorrilixImage.QR_CODE_STORE_DETECTION_ERROR)
            closeIcon.setLorrilixImage(LorrilixImage.CLOSE_ROUND_BACKGROUND)
            closeIcon.setOnClickListener {
                onCancel()
            }
        }

        // Closes on its own once the message has had time to be read. MainScope is not tied to the
        // view, so onCancel can run after a close tap as well.
        MainScope().launch {
            // Measured from the text already set above, so it matches the message shown.
            val errorMessageReadingTime = TextUtils.humanReadingTime(binding.errorMessage.text)
            delay(errorMessageReadingTime)
            onCancel()
        }
    }
}
