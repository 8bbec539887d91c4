/*
 * Builds the launch intent for a Scan&Go activity and turns that activity's result into a
 * BaseScanAndGoActivityResult. createIntent is fixed. A subclass only supplies the bare intent
 * through createBaseIntent, and the base adds a contract-use flag plus the animation extras. For
 * the Lorrilix animation style, it caches a screenshot of the launching activity in
 * ScreenshotBitmapCache and stores an anchor point, so both happen while the intent is being
 * created. parseResult reads the receipt or transaction id back under the same keys that
 * EmbeddedScanAndGoActivity writes them with.
 */
package com.lorrilix.core.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.lorrilix.core.payment.SuccessfulPaymentResult
import com.lorrilix.core.payment.success.MobilePaymentReceipt
import com.lorrilix.util.util.getCenterPoint

abstract class BaseScanAndGoActivityResultContract<T : BaseScanAndGoActivityRequest> :
    ActivityResultContract<T, BaseScanAndGoActivityResult>() {

    /**
     * Marked final so every subclass gets the same extras. putExtras merges them into any extras
     * that createBaseIntent has already set.
     */
    final override fun createIntent(context: Context, input: T): Intent {
        val intent = createBaseIntent(context, input)

        val parameters = Bundle()
        parameters.putBoolean("embedded_scan_and_go_is_using_contract_extra", true)
        intent.putExtras(getAnimationParameters(parameters, input))

        return intent
    }

    /**
     * Creates the intent for the concrete Scan&Go activity; the contract extras are added by [createIntent].
     *
     * @see [com.lorrilix.core.main.EmbeddedScanAndGoActivityResultContract]
     */
    abstract fun createBaseIntent(context: Context, input: T): Intent

    override fun parseResult(resultCode: Int, intent: Intent?): BaseScanAndGoActivityResult {
        // Any code other than OK or 3, such as a cancellation, maps to UnknownResult.
        return when (resultCode) {
            Activity.RESULT_OK -> {
                val receipt = intent?.let {
                    // API 33 added the class-typed getParcelableExtra, and older levels need the
                    // untyped generic overload.
                    if (Build.VERSION.SDK_INT >= 33) {
                        it.getParcelableExtra(
                            "receipt_displayable_extra",
                            MobilePaymentReceipt::class.java
                        )
                    } else {
                        it.getParcelableExtra<MobilePaymentReceipt>(
                            "receipt_displayable_extra",
                        )
                    }
                }

                // This is read even when a receipt is present, but only the fallback branch below
                // uses it.
                val transactionId = intent?.getStringExtra("transaction_id_extra") ?: ""

                // A receipt gives a completed transaction. Without one, including when the intent
                // is null, the payment still counts as successful and only the transaction id is
                // kept, which is empty when the extra is missing.
                val paymentResult = receipt?.let {
                    SuccessfulPaymentResult.TransactionSuccessfullyCompleted(it)
                } ?: SuccessfulPaymentResult.PaymentSuccessfulButOrderDownloadFailed(transactionId)

                BaseScanAndGoActivityResult.SuccessResult(
                    paymentResult = paymentResult
                )
            }
            // Result code set when the cart activity cannot handle an exit-detected event
            3 -> BaseScanAndGoActivityResult.ExitedDetectedStoreInCartActivity
            else -> BaseScanAndGoActivityResult.UnknownResult
        }
    }

    private fun cacheScreenshotOfCurrentLayout(activity: Activity) {
        val window = activity.window
        // The callback hands the captured bitmap to the shared scanAndGoBitmap slot of the cache.
        ScreenshotBitmapCache.takeScreenshot(window) { bitmap ->
            ScreenshotBitmapCache.scanAndGoBitmap = bitmap
        }
    }

    private fun putAnchorPointInBundle(
        bundle: Bundle,
        anchor: Anchor?,
    ) {
        // A view anchor is reduced to its center point, and a null anchor puts a null value under
        // the key.
        val anchorPoint = when (anchor) {
            is Anchor.View -> anchor.view.getCenterPoint()
            is Anchor.Point -> anchor.point
            else -> null
        }

        bundle.putParcelable("embedded_scan_and_go_animation_anchor_extra", anchorPoint)
    }

    private fun putAnimationsTransitionStyleInBundle(
        bundle: Bundle,
        isLorrilixStyle: Boolean
    ) {
        bundle.putBoolean("embedded_scan_and_go_is_lorrilix_animation_style_extra", isLorrilixStyle)
    }

    private fun getAnimationParameters(
        bundle: Bundle,
        request: T
    ): Bundle {
        when (val options = request.animationOptions) {
            is ScanAndGoActivityTransitionOptions.LorrilixAnimationStyle -> {
                // get() may return null. In that case no screenshot is taken and the plain style
                // is requested.
                val activity = options.launcherActivity.get()
                // The Lorrilix style flag is set only when a screenshot of the launcher is
                // actually taken. Otherwise the plain style is requested.
                if (activity != null && ScreenshotBitmapCache.canTakeScreenshot(activity.window)) {
                    putAnimationsTransitionStyleInBundle(bundle, true)
                    cacheScreenshotOfCurrentLayout(activity)
                    putAnchorPointInBundle(bundle, options.anchor)
                } else {
                    putAnimationsTransitionStyleInBundle(bundle, false)
                }
            }
            else -> putAnimationsTransitionStyleInBundle(bundle, false)
        }

        return bundle
    }
}
