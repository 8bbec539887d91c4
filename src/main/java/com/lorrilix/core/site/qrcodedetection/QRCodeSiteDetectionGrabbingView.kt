/*
 * A view that shows a loading indicator until `updateUi` receives a `Success` state. It then fills
 * in the title and the site address and animates to the success content. When that animation ends
 * it calls `onFinish`, which the grabbing state wires to its finish transition.
 */
package com.lorrilix.core.site.qrcodedetection

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScViewStoreCodeGrabbingBinding
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

class QRCodeSiteDetectionGrabbingView @JvmOverloads constructor(
    context: Context,
    private val onFinish: () -> Unit = {}
) : ConstraintLayout(context) {

    // Inflating with this view as the parent attaches the layout's children directly to this
    // `ConstraintLayout`.
    private val binding = ScViewStoreCodeGrabbingBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.grabbingIcon.setLorrilixImage(LorrilixImage.QR_CODE_STORE_DETECTION_SUCCESS)
    }

    // Any state other than `Success` leaves the view as it is, so errors show no change here.
    fun updateUi(state: QRCodeSiteDetectionScannerStateMachine.LoadingState) {
        if (state is QRCodeSiteDetectionScannerStateMachine.LoadingState.Success) {
            binding.grabbingTitle.setText(R.string.sc_qr_store_detection_success_title)
            binding.grabbingAddress.text = state.site.address
            showSuccess()
        }
    }

    private fun showSuccess() {
        // Over 300 ms the success container grows and fades in to full size, while the loading
        // view shrinks to 0.85 and fades out to zero.
        AdditiveAnimator.animate(binding.successContainer)
            .setDuration(300L)
            .scale(1f)
            .alpha(1f)
            .target(binding.loadingView)
            .scale(0.85f)
            .alpha(0f)
            .addEndAction {
                onFinish()
            }
            .start()
    }
}
