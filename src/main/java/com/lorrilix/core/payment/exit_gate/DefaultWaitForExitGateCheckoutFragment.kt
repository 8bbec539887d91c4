/*
 * Shows a barcode or QR code built from the injected params, plays a Lottie animation, and after a
 * configured timeout reveals a panel whose button runs the params' completion runnable.
 * onCreateView applies the stylesheet, starts barcode generation in a coroutine, arms the timer
 * and wires the button. waitForExitGateCheckoutParams must be assigned before the view is created,
 * because the coroutine, and later the button, read it. onResume and onPause start and reset the
 * animation, and showCompleteCheckoutLayout swaps the animation for the completion panel with a
 * staggered slide-in.
 */
package com.lorrilix.core.payment.exit_gate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentExitGateCheckoutBinding
import com.google.zxing.BarcodeFormat
import com.lorrilix.core.style.LorrilixLottieAnimation
import com.lorrilix.core.style.LorrilixLottieAnimationProvider
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.timer.LifecycleAwareTimer
import com.lorrilix.util.util.CodeGenerationUtils
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.DrawableUtils
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DefaultWaitForExitGateCheckoutFragment : WaitForExitGateCheckoutFragment() {
    private var _binding: ScFragmentExitGateCheckoutBinding? = null

    /**
     * The getter throws until onCreateView has inflated the binding, so views must not be touched
     * before then.
     */
    internal val binding
        get() = _binding!!

    override fun getRootView(): View {
        return binding.root
    }

    /**
     * Replaced on each onCreateView, and the timer it holds fires the switch to the manual
     * completion panel.
     */
    private var timeoutTimer: LifecycleAwareTimer? = null

    /**
     * Read for the code content, for the choice between QR and CODE_128, and for the runnable the
     * completion button triggers.
     */
    lateinit var waitForExitGateCheckoutParams: WaitForExitGateCheckoutParams

    /**
     * Groups the text styles, the code frame's corner color and the completion button's styling
     * that onCreateView applies to the views.
     */
    data class Style(
        val titleStyle: TextStyle,
        val messageStyle: TextStyle,
        val codeDisplayCornersColor: Int,
        val completeCheckoutTitleStyle: TextStyle,
        val completeCheckoutMessageStyle: TextStyle,
        val completeCheckoutButtonStyle: ButtonStyle
    ) {

        companion object {

            /**
             * Built when the companion is first accessed, using ContextProvider.context, and each
             * getFont result is forced with !!, so a font that does not resolve throws at that
             * point.
             */
            val default = Style(
                titleStyle = TextStyle(
                    typeface = ResourcesCompat.getFont(ContextProvider.context,
                        R.font.sc_font_bold)!!,
                    textColor = ContextCompat.getColor(ContextProvider.context,
                        R.color.sc_high_contrast_on_neutral),
                    textSize = 24f
                ),
                messageStyle = TextStyle(
                    typeface = ResourcesCompat.getFont(ContextProvider.context,
                        R.font.sc_font_regular)!!,
                    textColor = ContextCompat.getColor(ContextProvider.context,
                        R.color.sc_medium_contrast_on_neutral),
                    textSize = 16f
                ),
                codeDisplayCornersColor = ContextCompat.getColor(ContextProvider.context,
                    R.color.sc_payment),

                completeCheckoutTitleStyle = TextStyle(
                    typeface = ResourcesCompat.getFont(ContextProvider.context,
                        R.font.sc_font_bold)!!,
                    textColor = ContextCompat.getColor(ContextProvider.context,
                        R.color.sc_high_contrast_on_neutral),
                    textSize = 24f
                ),
                completeCheckoutMessageStyle = TextStyle(
                    typeface = ResourcesCompat.getFont(ContextProvider.context,
                        R.font.sc_font_regular)!!,
                    textColor = ContextCompat.getColor(ContextProvider.context,
                        R.color.sc_medium_contrast_on_neutral),
                    textSize = 16f
                ),

                completeCheckoutButtonStyle = ButtonStyle(
                    backgroundColor = LorrilixColor.Res(R.color.sc_payment),
                    foregroundColor = LorrilixColor.Res(R.color.sc_high_contrast_on_payment),
                    cornerRadius = ContextProvider.context.resources.getDimension(R.dimen.sc_button_radius),
                    elevation = ContextProvider.context.resources.getDimension(R.dimen.sc_button_elevation),
                    textStyle = TextStyle(
                        typeface = ResourcesCompat.getFont(ContextProvider.context,
                            R.font.sc_font_bold)!!,
                        textColor = ContextCompat.getColor(ContextProvider.context,
                            R.color.sc_high_contrast_on_payment),
                        textSize = 16.0f
                    )
                )
            )
        }
    }

    /**
     * Read once when the fragment is constructed, so stylesheet changes after that do not affect
     * this instance.
     */
    private val style = StylesheetProvider.stylesheet.waitForExitGateCheckoutStyle


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScFragmentExitGateCheckoutBinding.inflate(inflater, container, false)

        _binding?.apply {
            title.applyStyle(style.titleStyle)
            message.applyStyle(style.messageStyle)

            codeDisplayView.setCornersColor(style.codeDisplayCornersColor)

            completeCheckoutTitleTextView.applyStyle(style.completeCheckoutTitleStyle)
            completeCheckoutMessageTextView.applyStyle(style.completeCheckoutMessageStyle)

            completeCheckoutButton.apply {
                // A style with no border falls back to 0 for stroke color and width, which draws
                // the background with no visible outline.
                background = DrawableUtils.createDrawable(
                    color = style.completeCheckoutButtonStyle.backgroundColor,
                    cornerRadius = DrawableUtils.CornerRadius(style.completeCheckoutButtonStyle.cornerRadius),
                    strokeColor = style.completeCheckoutButtonStyle.borderColor ?: 0,
                    strokeWidth = style.completeCheckoutButtonStyle.borderWidth ?: 0)
                elevation = style.completeCheckoutButtonStyle.elevation
                // textStyle is nullable, and the label keeps its layout styling when no style is
                // given.
                style.completeCheckoutButtonStyle.textStyle?.let(contentTxt::applyStyle)
            }
        }

        val animationResId = LorrilixLottieAnimationProvider
            .getAnimationResId(LorrilixLottieAnimation.EXIT_GATE_CHECKOUT)
        binding.aegvAnimationView.setAnimation(animationResId)

        // Barcode rendering runs on the IO dispatcher, sized to the code display view's width and
        // height as they read when the block runs. The result is applied back on the main thread.
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                CodeGenerationUtils.createBarcodeBitmapDrawable(
                    context = requireContext(),
                    data = waitForExitGateCheckoutParams.codeContent,
                    barcodeFormat = if (waitForExitGateCheckoutParams.useQRCode) BarcodeFormat.QR_CODE else BarcodeFormat.CODE_128,
                    width = binding.codeDisplayView.width,
                    height = binding.codeDisplayView.height)
            }
            withContext(Dispatchers.Main.immediate) {
                // A null result hides the code view entirely rather than leaving an empty frame.
                if (bitmap != null) {
                    binding.codeDisplayView.visibility = View.VISIBLE
                    // The scanned code type passed here mirrors the BarcodeFormat chosen above, so
                    // the view and the bitmap agree on QR versus CODE_128.
                    binding.codeDisplayView.bind(
                        if (waitForExitGateCheckoutParams.useQRCode) ScannedCodeType.QR else ScannedCodeType.CODE_128
                    ) { bitmap.bitmap }
                } else {
                    binding.codeDisplayView.visibility = View.GONE
                }
            }
        }

        // Offer manual checkout completion once the exit gate wait has timed out
        timeoutTimer = LifecycleAwareTimer {
            // The timer may fire after the fragment has left its activity, and this check keeps
            // the callback from touching the binding in that state.
            if (isAdded && !isDetached && activity != null) {
                showCompleteCheckoutLayout()
            }
        }.apply {
            // The setting is in seconds and startTimer takes milliseconds; for example, 30 seconds
            // becomes 30000.
            startTimer(LorrilixSettings.waitForExitGateTimeoutInSeconds * 1000L)
        }

        binding.completeCheckoutButton.setOnClickListener {
            waitForExitGateCheckoutParams.completeCheckoutRunnable.run()
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Playback starts on every resume, and onPause rewinds it, so each return to the screen
        // plays from the beginning.
        binding.aegvAnimationView.playAnimation()
    }

    override fun onPause() {
        binding.aegvAnimationView.pauseAnimation()
        // Resetting progress to 0 makes the next playAnimation start from the first frame instead
        // of resuming mid-way.
        binding.aegvAnimationView.progress = 0f
        super.onPause()
    }

    private fun showCompleteCheckoutLayout() {
        // The panel is made visible but transparent and shifted down 100 px first, so the
        // animation below has a start state to move from.
        binding.completeCheckoutLayout.alpha = 0f
        binding.completeCheckoutLayout.visibility = View.VISIBLE
        binding.completeCheckoutLayout.translationY = 100f
        // The children are offset separately so they can slide up one after another, independent
        // of the parent's own movement.
        listOf<View>(binding.completeCheckoutTitleTextView, binding.completeCheckoutMessageTextView, binding.completeCheckoutButton).forEach {
            it.translationY = 100f
        }

        // Over 400 ms, the animation view fades out and drops 100 px while the panel fades in and
        // rises to 0. Then the title, message and button each rise to 0, started 50 ms apart in
        // that order.
        AdditiveAnimator.animate(binding.aegvAnimationView, 400)
            .translationY(100f)
            .alpha(0f)
            .target(binding.completeCheckoutLayout)
            .alpha(1f)
            .translationY(0f)
            .targets(listOf(binding.completeCheckoutTitleTextView, binding.completeCheckoutMessageTextView, binding.completeCheckoutButton), 50L)
            .translationY(0f)
            .start()
    }
}
