/*
 * Builds the screen shown while a spot check is awaited. The screen shows a Lottie animation and a
 * barcode or QR code made from the params. onCreateView inflates the binding and checks the
 * cancellation state in the params. When it is Cancellable, the root is sized to 95% of screen
 * height, padded for the system bars, and given a close button that dismisses to CART. Otherwise
 * the close button is hidden. The code image is generated on the IO dispatcher and bound on the UI
 * thread. waitForSpotCheckParams must be assigned before onCreateView runs.
 */
package com.lorrilix.core.payment.forced_verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentWaitForSpotCheckBinding
import com.google.zxing.BarcodeFormat
import com.lorrilix.core.style.LorrilixLottieAnimation
import com.lorrilix.core.style.LorrilixLottieAnimationProvider
import com.lorrilix.core.support.extensions.childrenOfFirstViewWithMultipleChildren
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.util.CodeGenerationUtils
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.systemBars
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DefaultWaitForSpotCheckFragment : WaitForSpotCheckFragment() {
    /**
     * Assigned in onCreateView and read through getRootView and the staggered-animation list, so
     * those are only usable once the view exists.
     */
    private var binding: ScFragmentWaitForSpotCheckBinding by viewLifecycleValues()

    /**
     * Read at the start of onCreateView, so reading it unassigned throws
     * UninitializedPropertyAccessException; the factory assigns it right after construction.
     */
    lateinit var waitForSpotCheckParams: WaitForSpotCheckParams

    override fun getRootView(): ConstraintLayout
        = binding.root

    override fun getViewsParticipatingInStaggeredAppearanceAnimation(): List<View>
        = binding.root.childrenOfFirstViewWithMultipleChildren()

    /**
     * Lazy, so it is first resolved inside the IO block below, where the fragment must still be
     * attached for resources to resolve.
     */
    private val barcodeWidth: Int by lazy { resources.getDimensionPixelSize(R.dimen.sc_payment_verification_barcode_width) }
    private val barcodeHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.sc_payment_verification_barcode_height) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScFragmentWaitForSpotCheckBinding.inflate(inflater, container, false)

        if (waitForSpotCheckParams.cancellationState is SpotCheckCancellationState.Cancellable) {
            val root = binding.root
            val layoutParams = root.layoutParams
            // For example, a 2000 px tall display gives a root height of 1900 px.
            layoutParams.height = (binding.root.resources.displayMetrics.heightPixels * 0.95).toInt()
            root.layoutParams = layoutParams

            // Only the bottom padding follows the system bars, and the other sides keep their
            // padding; returning CONSUMED stops child views from receiving these insets.
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                val view = binding.root
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, insets.systemBars.bottom)
                WindowInsetsCompat.CONSUMED
            }

            val closeButton = binding.close
            closeButton.setLorrilixImage(LorrilixImage.CLOSE_ROUND_BACKGROUND)
            // The cast holds because this listener is only installed inside the Cancellable
            // branch.
            closeButton.setOnClickListener {
                (waitForSpotCheckParams.cancellationState as SpotCheckCancellationState.Cancellable)
                    .dismissalCallback.invoke(SpotCheckDismissalDestination.CART)
            }
        } else {
            // With no cancellation allowed, the user has no close control on this screen.
            binding.close.visibility = View.GONE
        }

        val animationId = LorrilixLottieAnimationProvider.getAnimationResId(LorrilixLottieAnimation.FORCED_VERIFICATION)
        binding.forcedVerificationAnimationView.setAnimation(animationId)

        // Launched in the view lifecycle scope, so the work is cancelled if the view is destroyed
        // before the barcode is ready.
        viewLifecycleOwner.lifecycleScope.launch {
            val barcodeDrawable = withContext(Dispatchers.IO) {
                // The useQRCode flag picks the format here and the ScannedCodeType below, so both
                // always agree.
                CodeGenerationUtils.createBarcodeBitmapDrawable(
                    requireContext(),
                    waitForSpotCheckParams.codeContent,
                    if (waitForSpotCheckParams.useQRCode) BarcodeFormat.QR_CODE else BarcodeFormat.CODE_128,
                    false,
                    barcodeWidth,
                    barcodeHeight,
                )
            }

            // If generation returns null, the barcode view is left unbound.
            if (barcodeDrawable != null) {
                val barcodeView = binding.forcedVerificationBarcodeView
                // post defers binding to a later message on the view's UI thread.
                barcodeView.post {
                    barcodeView.bind(
                        if (waitForSpotCheckParams.useQRCode) ScannedCodeType.QR else ScannedCodeType.CODE_128,
                        { barcodeDrawable.bitmap },
                    )
                }
            }
        }

        return binding.root
    }
}
