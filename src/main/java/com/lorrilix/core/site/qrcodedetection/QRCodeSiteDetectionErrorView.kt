package com.lorrilix.core.site.qrcodedetection

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.R
import at.quaratro.common.databinding.ScViewSettingCodeErrorBinding
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.TextUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class QRCodeSiteDetectionErrorView(context: Context, error: QRCodeSiteDetectionScannerStateMachine.LoadingState.SiteDetectionError, onCancel: () -> Unit) : ConstraintLayout(context) {
    private val binding: ScViewSettingCodeErrorBinding = ScViewSettingCodeErrorBinding.inflate(LayoutInflater.from(context), this)
    private val onCancel: () -> Unit = onCancel
    private var autoCloseJob: Job? = null

    init {
        binding.apply {
            errorTitle.setText(R.string.sc_qr_store_detection_error_title)
            errorMessage.setText(error.message)
            errorIcon.setLorrilixImage(LorrilixImage.QR_CODE_STORE_DETECTION_ERROR)
            closeIcon.setLorrilixImage(LorrilixImage.CLOSE_ROUND_BACKGROUND)
            closeIcon.setOnClickListener {
                autoCloseJob?.cancel()
                onCancel()
            }
        }

        // Closes on its own once the message has had time to be read. The timer stops on a close
        // tap or when the view leaves the window, and starts again when it is attached.
        startAutoClose()
    }

    private fun startAutoClose() {
        autoCloseJob = MainScope().launch {
            // Measured from the text already set in init, so it matches the message shown.
            val errorMessageReadingTime = TextUtils.humanReadingTime(binding.errorMessage.text)
            delay(errorMessageReadingTime)
            onCancel()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoCloseJob == null) {
            startAutoClose()
        }
    }

    override fun onDetachedFromWindow() {
        autoCloseJob?.cancel()
        autoCloseJob = null
        super.onDetachedFromWindow()
    }
}
