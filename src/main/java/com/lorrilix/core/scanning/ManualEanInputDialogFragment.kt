/*
 * A dialog fragment where the user types a product code by hand, looks it up through
 * ManualEanInputUseCase, previews what was found and passes the outcome to a
 * ManualEanInputListener. onCreateView builds the view binding and wires the text field, buttons
 * and a window-inset listener. The card grows in when the keyboard's inset first arrives, or after
 * a 500 ms fallback. submit records the typed code, awaits the use case in lifecycleScope, and
 * then either fills the preview and runs doCompletion, or shakes the field and shows an error
 * tooltip. The binding is valid only between onCreateView and onDestroyView, and submittedEanCode
 * carries the typed code from submit to doCompletion.
 */
package com.lorrilix.core.scanning

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R as CR
import at.quaratro.common.databinding.ScLayoutManualScanEanDialogFragmentBinding

import com.lorrilix.core.networking.image.CommonImageLoader
import com.lorrilix.core.scanning.ManualEanInputUseCase.Result
import com.lorrilix.core.style.LorrilixLottieAnimation
import com.lorrilix.core.style.LorrilixLottieAnimationProvider
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.extensions.loadProductImage
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.animation.interpolator.SpringInterpolator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.thread.ThreadUtils
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.VibrationUtils
import com.lorrilix.util.util.getCornerRadiusProperty

import kotlinx.coroutines.launch

/**
 * The listener gets the close-button, back-press and lookup-result callbacks. On those events the
 * fragment does not dismiss itself, so the caller must close it, for which
 * dismissWithCustomDisappearanceAnimation is available.
 */
class ManualEanInputDialogFragment(
        // Null only in an instance the framework recreates, which closes itself in onCreate.
        private val listener: ManualEanInputListener? = null
) : AppCompatDialogFragment() {

    companion object {
        @JvmStatic
        val TAG: String = ManualEanInputDialogFragment::class.java.simpleName
        /**
         * Parsed into a Uri and used as both detail and thumbnail image whenever a lookup returns
         * more than one product.
         */
        private const val DEFAULT_IMAGE = "fallbackImage.jpeg"
    }

    private var _binding: ScLayoutManualScanEanDialogFragmentBinding? = null
    /**
     * Throws outside the view lifetime. _binding is set in onCreateView and cleared in
     * onDestroyView, which is why the delayed appearance call checks _binding first.
     */
    private val binding: ScLayoutManualScanEanDialogFragmentBinding get() = _binding!!
    /**
     * Exposed to callers with the same precondition as binding: only valid while the view exists.
     */
    val rootView: ViewGroup get() = binding.root
    /**
     * Set by doAppearanceAnimation. Before that, the inset listener waits for the keyboard;
     * afterwards it only animates the bottom padding.
     */
    private var hasAlreadyAppeared = false
    /**
     * With a limit of 3, the input "12" leaves submit disabled and the Done action ignored, while
     * "123" allows both. No further format check is made before lookup.
     */
    private val minimumInputLength = 3
    /**
     * Last string passed to submit, read later by doCompletion after the asynchronous lookup
     * returns.
     */
    private var submittedEanCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after a configuration change or process death, the dialog has lost the scanner
        // it reports to, so it goes away and the new screen's scanner runs on.
        if (listener == null) super.dismissAllowingStateLoss()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = ScLayoutManualScanEanDialogFragmentBinding.inflate(layoutInflater)
        binding.closeButton.setLorrilixImage(LorrilixImage.CLOSE_ROUND_BACKGROUND)

        // Below API 30 the window resizes for the keyboard. On 30 and above only the visible
        // keyboard state is requested, and the inset listener below keeps the content above the
        // keyboard through padding.
        dialog?.window?.setSoftInputMode(
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                } else {
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                }
        )

        // Combined system-bar and IME insets give the larger bottom edge per side. For example,
        // with a 48 px navigation bar and an 800 px keyboard, the padding becomes 800.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

            // Before the first appearance, padding is set without animation and only once the
            // keyboard inset is non-zero. The insets are returned unconsumed so child views still
            // receive them.
            if (!hasAlreadyAppeared) {
                // Start the appearance animation once the keyboard is shown
                if (imeInsets.bottom != 0) {
                    binding.contentContainer.setPadding(0, 0, 0, insets.bottom)
                    doAppearanceAnimation()
                }
            } else {
                AdditiveAnimator.animate(binding.contentContainer)
                        .bottomPadding(insets.bottom)
                        .start()
            }
            windowInsets
        }

        // With the fragment not cancelable, outside touches do nothing and the dialog's own back
        // handling does not cancel it. Back presses reach the listener through the dialog built in
        // onCreateDialog.
        isCancelable = false
        binding.eanInputEditText.requestFocus()
        binding.submitButton.applyButtonStyle(StylesheetProvider.stylesheet.paymentButtonStyle)
        binding.submitButton.isEnabled = false
        // Returning true keeps the keyboard open even when Done is ignored because the text is
        // shorter than the minimum.
        binding.eanInputEditText.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (view.text.length >= minimumInputLength) {
                    submit(view.text.toString())
                }
            }
            true // consumes the action
        }

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val animationId = LorrilixLottieAnimationProvider.getAnimationResId(LorrilixLottieAnimation.MANUAL_EAN_INPUT)
        binding.manualEanInputAnimation.setAnimation(animationId)

        binding.eanInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(title: Editable?) {
                title?.let {
                    // Every edit re-evaluates the submit button and removes any error tooltip left
                    // by a failed lookup.
                    binding.submitButton.isEnabled = title.length >= minimumInputLength
                    dialog?.window?.let { window -> Tooltip.hidePreviousIfExists(window) }
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Only notifies the listener; closing is left to it.
        binding.closeButton.setOnClickListener { listener?.onCancelManualEanInput() }
        binding.submitButton.setOnClickListener {
            submit(binding.eanInputEditText.text.toString())
        }

        return binding.root
    }

    /**
     * Content starts at scale 0 and the scrim fully transparent, so doAppearanceAnimation grows
     * the card from nothing.
     */
    private fun prepareForAppearanceAnimation() {
        binding.backgroundProtectionView.alpha = 0f
        binding.contentContainer.scaleX = 0f
        binding.contentContainer.scaleY = 0f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Track.screenView(TrackingEvent.ScreenView.ManualEanInput)
        prepareForAppearanceAnimation()
        // Fallback for when no keyboard inset arrives. The _binding check skips the animation if
        // the view was destroyed during the 500 ms wait.
        ThreadUtils.delayedOnUiThread(500) { if (_binding != null) doAppearanceAnimation() }
    }

    private fun submit(inputtedEanCode: String) {
        dialog?.window?.let { window -> Tooltip.hidePreviousIfExists(window) }
        submittedEanCode = inputtedEanCode
        setLoading(true)
        lifecycleScope.launch {
            // The code is always typed as EAN_13, whatever length was entered.
            val scannedCode = ScannedCode(inputtedEanCode, ScannedCodeType.EAN_13)

            when (val result = ManualEanInputUseCase(scannedCode)) {
                is Result.Success -> {
                    setLoading(false)
                    setupUiWithResult(result)
                    when (result) {
                        is Result.Success.Products -> {
                            // Exactly one product without an addToCartAction gets the grab
                            // animation. Two products, or one product with an action, go straight
                            // to the listener.
                            val shouldAnimate = if (result.products.size == 1) {
                                result.products.firstOrNull()?.addToCartAction == null
                            } else {
                                false
                            }

                            doCompletion(
                                    animateProductGrab = shouldAnimate,
                                    scanResult = result
                            )
                        }
                        is Result.Success.Coupon -> {
                            // A coupon result always animates.
                            doCompletion(
                                    animateProductGrab = true,
                                    scanResult = result
                            )
                        }
                    }
                }
                is Result.Error -> {
                    // The typed text stays in the field so the user can correct it; the tooltip
                    // disappears on the next edit.
                    setLoading(false)
                    CommonAnimator().failureShake(binding.eanInputEditText).start()
                    showErrorTooltip(result.error)
                    VibrationUtils.errorVibrate(requireContext())
                }
            }
        }
    }

    /**
     * Fills the preview before doCompletion so the grab animation reveals it. An empty product
     * list leaves the preview untouched.
     */
    private fun setupUiWithResult(scanResult: Result.Success) {
        when (scanResult) {
            is Result.Success.Products -> {
                scanResult.products.firstOrNull()?.let { productCardDetail ->
                    binding.productPreviewText.text = if (scanResult.products.size > 1) null else productCardDetail.productName
                    CommonImageLoader.loadProductImage(
                            binding.productPreviewImage,
                            if (scanResult.products.size > 1) Uri.parse(DEFAULT_IMAGE) else productCardDetail.mainImage?.detail,
                            if (scanResult.products.size > 1) Uri.parse(DEFAULT_IMAGE) else productCardDetail.mainImage?.thumbnail,
                            resources.getDimension(CR.dimen.sc_big_radius)
                    )
                }
            }
            is Result.Success.Coupon -> {
                binding.productPreviewText.text = scanResult.coupon.name
                val thumbnailUri = scanResult.coupon.thumbnail?.let { Uri.parse(it) }
                // Without a thumbnail, a layered drawable stacks the coupon icon over a fallback
                // background.
                if (thumbnailUri != null) {
                    binding.productPreviewImage.loadProductImage(
                            thumbnailUri,
                            thumbnailUri,
                            resources.getDimension(CR.dimen.sc_big_radius)
                    )
                } else {
                    binding.productPreviewImage.setImageDrawable(
                            LayerDrawable(
                                    arrayOf(
                                            ContextCompat.getDrawable(requireContext(), CR.drawable.sc_coupon_fallback_background),
                                            ContextCompat.getDrawable(requireContext(), LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.COUPON_FALLBACK))
                                    )
                            ))
                }
            }
        }
    }

    private fun doCompletion(animateProductGrab: Boolean, scanResult: Result.Success) {
        // The code is rebuilt from the string passed to submit, not from the field's current
        // text when completion runs.
        val scannedCode = ScannedCode(submittedEanCode, ScannedCodeType.EAN_13)
        // The preview image view is handed to the listener along with the result and the typed
        // code.
        val headerImage = binding.productPreviewImage

        if (animateProductGrab) {
            // The animation's Boolean end flag is ignored. Vibration and the callback run only
            // when the animation ends.
            submitGrabProductAnimation {
                VibrationUtils.confirmVibrate(requireContext())
                listener?.onManualEanInputResultReceived(scanResult, scannedCode.value, headerImage)
            }
        } else {
            listener?.onManualEanInputResultReceived(scanResult, scannedCode.value, headerImage)
        }
    }

    private fun showErrorTooltip(error: ResourceError) {
        // Product-not-found and coupon-not-found errors share one fixed string; other errors use
        // their own message, and the !! throws if that message is null.
        val errorMessage = (if (
                error.contains(LorrilixErrorKey.InternalError.ProductNotFound)
                || error.contains(LorrilixErrorKey.InternalError.CouponNotFound)
        ) {
            getString(CR.string.sc_scan_manual_input_product_not_found_error)
        } else {
            error.getMessage()
        })!!

        // Shown with infinite duration; Tooltip.hidePreviousIfExists in the text watcher or in
        // submit removes it.
        dialog?.window?.let { window ->
            Tooltip.Builder(requireActivity())
                    .anchorView(binding.eanInputEditText)
                    .color(Tooltip.Color.PROMINENT)
                    .window(window)
                    .showDuration(Tooltip.INFINITE)
                    .text(errorMessage)
                    .build()
                    .show()
        }
    }

    private fun submitGrabProductAnimation(endAction: (Boolean) -> Unit) {
        // Pins the card's current measured size into its layout params, so the later width and
        // height animation starts from real pixel values.
        binding.manualEanInputBackground.getLayoutParams().width = binding.manualEanInputBackground.measuredWidth
        binding.manualEanInputBackground.getLayoutParams().height = binding.manualEanInputBackground.measuredHeight
        binding.productPreviewContainer.alpha = 0f

        // Runs in stages. First the controls and scrim fade out over 200 ms while the keyboard
        // hides. After a 150 ms delay the preview fades in and the card moves to 180 dp high.
        // After a further 200 ms, a 400 ms stage fades the text, centres the image and shrinks the
        // card to the image's size and corner radius. The card's background must be a
        // GradientDrawable, or the cast throws.
        AdditiveAnimator.animate(binding.manualEanInputBackground, 200L)
                .addStartAction { hideKeyboard() }
                .targets(
                        binding.manualEanInputAnimation,
                        binding.eanInputEditText,
                        binding.submitButton,
                        binding.closeButton,
                        binding.eanInputMessageText,
                        binding.eanInputTitleText,
                        binding.backgroundProtectionView
                )
                .alpha(0f)
                .thenWithDelay(150L)
                .target(binding.productPreviewContainer)
                .alpha(1f)
                .target(binding.manualEanInputBackground)
                .height(ConverterUtils.convertDpToPx(180, requireContext()))
                .thenDelayAfterEnd(200L)
                .setDuration(400L)
                .target(binding.productPreviewText)
                .alpha(0f)
                .target(binding.productPreviewImage)
                .centerY(binding.productPreviewContainer.pivotY)
                .target(binding.manualEanInputBackground)
                .width(binding.productPreviewImage.measuredWidth)
                .height(binding.productPreviewImage.measuredHeight)
                .property(
                        resources.getDimension(CR.dimen.sc_big_radius),
                        (binding.manualEanInputBackground.background as GradientDrawable).getCornerRadiusProperty()
                )
                .addEndAction { endAction(it) }
                .start()
    }

    private fun setLoading(isLoading: Boolean) {
        binding.submitButton.setLoading(isLoading)
        // After loading, the submit label is restored explicitly.
        if (!isLoading) binding.submitButton.setText(CR.string.sc_scan_manual_input_submit_button)
    }

    override fun dismiss() {
        // Content and scrim are hidden immediately instead of remaining visible while the window
        // closes.
        binding.contentContainer.alpha = 0f
        binding.backgroundProtectionView.alpha = 0f
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        // Needs the binding, which is why onCreate calls the superclass method directly, before
        // any view exists.
        binding.contentContainer.alpha = 0f
        binding.backgroundProtectionView.alpha = 0f
        super.dismissAllowingStateLoss()
    }

    /**
     * Hides the keyboard, shrinks the card to 0.85 while fading it and the scrim, and removes the
     * dialog only when that animation ends.
     */
    fun dismissWithCustomDisappearanceAnimation() {
        hideKeyboard()
        AdditiveAnimator.animate(binding.contentContainer)
                .scale(0.85f)
                .alpha(0f)
                .target(binding.backgroundProtectionView)
                .alpha(0f)
                .addEndAction { dismissAllowingStateLoss() }
                .start()
    }

    private fun doAppearanceAnimation() {
        // Also blocks the inset listener's first-appearance branch.
        hasAlreadyAppeared = true
        // Puts the pivot at the card's centre in container coordinates, so the spring scale grows
        // out of the input card rather than the container's middle.
        binding.contentContainer.pivotY = binding.manualEanInputBackground.pivotY + binding.manualEanInputBackground.y
        // The scrim ends at 0.3 alpha over 450 ms while the content springs back to full scale.
        AdditiveAnimator.animate(binding.backgroundProtectionView).setDuration(450L).alpha(0.3f)
                .target(binding.contentContainer)
                .switchInterpolator(SpringInterpolator(0.17, 4.5))
                .scale(1f)
                .start()
    }

    private fun hideKeyboard() {
        val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With the fragment not cancelable, super.onBackPressed does not cancel the dialog, so
        // back only notifies the listener.
        return object : AppCompatDialog(requireContext(), CR.style.SC_Dialog_ManualEanInput) {
            override fun onBackPressed() {
                listener?.onCancelManualEanInput()
                super.onBackPressed()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the superclass call, so any access through binding afterwards throws.
        _binding = null
    }
}
