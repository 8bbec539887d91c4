/*
 * Hosts the embedded Scan&Go screen. It inflates its layout, wires the back button, installs the
 * scan controller and keeps the back and cart buttons clear of the system bars through an insets
 * listener. The base-class hooks are answered with inserters built on the same root view. When
 * checkout succeeds, or the cart activity reports an exit-detected event it cannot handle, it sets
 * a result that BaseScanAndGoActivityResultContract.parseResult decodes, then finishes.
 */
package com.lorrilix.core.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import at.quaratro.common.R
import at.quaratro.common.databinding.ScEmbeddedScanAndGoActivityBinding
import com.lorrilix.core.cart.CartButton
import com.lorrilix.core.cart.CartResult
import com.lorrilix.core.payment.SuccessfulPaymentResult
import com.lorrilix.core.scanning.DefaultScanAndGoViewManager
import com.lorrilix.core.scanning.UserInteractionDisabler
import com.lorrilix.core.search.EdgeInsets
import com.lorrilix.core.search.no_barcode.NoBarcodeSearchView
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset

open class EmbeddedScanAndGoActivity: BaseScanAndGoActivity() {

    /**
     * Assigned in onCreate. rootView and cartButton read it, so neither may be used before
     * inflation.
     */
    protected lateinit var binding: ScEmbeddedScanAndGoActivityBinding
    override val rootView: ViewGroup
        get() = binding.root

    override val cartButton: CartButton
        get() = binding.cartButton

    override val viewsToBeAnimatedDuringScannerAnimations: List<View>
        get() = listOf(binding.backButton)

    override val viewsToBeHiddenDuringFullscreenPresentation: List<View>
        get() = listOf(binding.backButton)

    /**
     * Both inserter factories below use this one manager for the full-screen views and the overlay
     * views.
     */
    private val insertionViewManager = DefaultScanAndGoViewManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScEmbeddedScanAndGoActivityBinding.inflate(layoutInflater)
        // rootView resolves to binding.root, so the binding must be inflated on the line above
        // first.
        setContentView(rootView)

        binding.backButton.setLorrilixImage(LorrilixImage.BACK_ARROW_LIGHT)
        binding.backButton.setOnClickListener {
            // Routes the tap through the back dispatcher so that registered callbacks run as they
            // do for a system back press.
            onBackPressedDispatcher.onBackPressed()
        }

        // The scanner is not started at installation.
        scanAndGoController.installIfNeeded(startScanningImmediately = false)

        scanAndGoController.userInteractionDisabler = UserInteractionDisabler {
            setUserInteractionEnabledWhileGrabAnimationIsRunning(it)
        }

        scanAndGoController.cartRestorationHandler = cartRestorationHandler

        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            binding.backButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.topInset(resources)
            }
            cartButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The cart button sits one default margin above the bottom system-bar inset.
                bottomMargin = insets.getSystemBars().bottom + resources.getDimensionPixelSize(R.dimen.sc_default_margin)
            }
            insets
        }
    }

    override fun onStop() {
        super.onStop()

        // The scanner is halted whenever the activity stops being visible.
        scanAndGoController.scanController.stopScanner()
    }

    override fun createFullScreenViewInserter(): ViewInserter {
        return insertionViewManager.createFullScreenViewInserter(rootView)
    }

    override fun createProductViewInserter(): ScanOverlayInserter {
        return insertionViewManager.createScanOverlayInserter(rootView, cartButton)
    }

    override fun createNoBarcodeInserter(): NoBarcodeSearchInserter {
        return NoBarcodeSearchInserter { noBarcodeSearchView: NoBarcodeSearchView ->
            fullScreenViewInserter.insertView(noBarcodeSearchView, 1)

            // Only the double margin is tripled. With a 48 px button and a 32 px double margin,
            // the bottom inset is 48 + 96 = 144 px.
            val bottomInset = resources.getDimensionPixelSize(R.dimen.sc_default_button_height) + resources.getDimensionPixelSize(
                R.dimen.sc_double_default_margin
            ) * 3

            noBarcodeSearchView.setContentInset(EdgeInsets(0, 0, 0, bottomInset))
        }
    }

    override fun handlePaymentSuccessResult(result: CartResult.SuccessResult) {
        val resultData = Intent()
        // The extra keys match those that parseResult reads, so a receipt produces a completed
        // transaction and an id alone produces a download-failed result.
        when (val paymentResult = result.paymentResult) {
            is SuccessfulPaymentResult.TransactionSuccessfullyCompleted -> {
                resultData.putExtra("receipt_displayable_extra", paymentResult.mobilePaymentReceipt)
            }
            is SuccessfulPaymentResult.PaymentSuccessfulButOrderDownloadFailed -> {
                resultData.putExtra("transaction_id_extra", paymentResult.transactionId)
            }
        }
        setResult(Activity.RESULT_OK, resultData)
        // Set to true only on this path. The exit-detected path sets it to false.
        isFinishingDueToPaymentSuccess = true
        finish()
    }

    /**
     * Finishes with result code 3, which parseResult turns into ExitedDetectedStoreInCartActivity.
     */
    override fun handleCartActivityCannotHandleExitDetectedSiteEvent() {
        // Informing the caller that there is a possibility of the SiteEvent being unresolved
        setResult(3)
        isFinishingDueToPaymentSuccess = false
        finish()
    }

}
