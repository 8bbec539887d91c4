/*
 * Shows a scannable age verification code and animates the wait for, and the result of, the check.
 * onViewCreated draws params.codeContent as a QR or Code 128 image and plays a one-time intro
 * animation. When the intro ends, a looping loading animation starts and the biometric prompt is
 * offered. onStateChanged sends Success and Failure to showSuccess and showFailure. Each waits for
 * the loop's next repeat, then plays an outcome animation and vibrates 300 ms later. After 375 ms
 * each re-emits the wrap-height sheet style. Every method reads binding, so they must run after
 * onCreateView assigns it.
 */
package com.lorrilix.core.cart.verification

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentAgeVerificationBinding
import com.google.zxing.BarcodeFormat
import com.lorrilix.core.payment.PaymentActivity
import com.lorrilix.core.style.LorrilixLottieAnimation
import com.lorrilix.core.style.LorrilixLottieAnimationProvider
import com.lorrilix.core.support.ScreenBrightnessLifecycleObserver
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.util.CodeGenerationUtils
import com.lorrilix.util.util.VibrationUtils
import com.lorrilix.util.util.viewLifecycleValues
import java.lang.ref.WeakReference

class DefaultAgeVerificationFragment : AgeVerificationFragment() {

    override val nextPaymentActionButtonContainer: FrameLayout
        get() = binding.nextPaymentActionButtonContainer

    override fun getRootView(): LinearLayout
        = binding.root

    /**
     * The same style is emitted again after success and failure, so the sheet re-measures to the
     * changed content.
     */
    override val initialBottomSheetStyle: PaymentActivity.BottomSheetStyle
        get() = PaymentActivity.BottomSheetStyle(PaymentActivity.BottomSheetStyle.ContentSize.wrapHeight)

    override val cancelPaymentOnClickOutsideIfAllowed = true

    /**
     * Assigned in onCreateView and read by every later view method.
     */
    private var binding by viewLifecycleValues<ScFragmentAgeVerificationBinding>()

    companion object {
        // params is set here before attachment because onViewCreated reads it to build the code
        // image.
        fun newInstance(params: AgeVerificationFragmentParams): DefaultAgeVerificationFragment {
            return DefaultAgeVerificationFragment().apply { this.params = params }
        }
    }

    /**
     * Lazy because resources needs an attached fragment; first read happens in onViewCreated. It
     * is used for both width and height, so the code bitmap is square.
     */
    private val codeBitmapSize: Int by lazy {
        resources.getDimension(R.dimen.sc_age_verification_code_size).toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        // The root is not attached here because the fragment manager adds the returned view
        // itself.
        binding = ScFragmentAgeVerificationBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle, so the observer follows this view's lifecycle rather than
        // the fragment's; the activity is passed through a WeakReference.
        viewLifecycleOwner.lifecycle.addObserver(
            ScreenBrightnessLifecycleObserver(WeakReference(activity))
        )

        binding.apply {
            lavCloseButton.setLorrilixImage(LorrilixImage.CLOSE_ROUND_BACKGROUND)

            lavLoopingAnimation.apply {
                setAnimation(
                    LorrilixLottieAnimationProvider.getAnimationResId(LorrilixLottieAnimation.AGE_VERIFICATION_LOADING)
                )
                // The loop repeats until showSuccess or showFailure cancels it on a repeat; it
                // stays hidden until the intro ends.
                repeatCount = ValueAnimator.INFINITE
                isInvisible = true
            }
            lavOneTimeAnimation.apply {
                setAnimation(
                    LorrilixLottieAnimationProvider.getAnimationResId(LorrilixLottieAnimation.AGE_VERIFICATION_INITIAL)
                )
                addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // Listeners are dropped so this handoff runs once. The same view later
                        // plays the success or failure animation, and ending that must not restart
                        // the loop or the biometric prompt.
                        removeAllAnimatorListeners()
                        isInvisible = true
                        binding.lavLoopingAnimation.apply {
                            isVisible = true
                            playAnimation()
                        }
                        showBiometricAuthenticationIfPossible()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                playAnimation()
            }
            lavCloseButton.setOnClickListener { dismiss() }
        }

        // useQrCode picks both this format and the ScannedCodeType passed at bind, so the two
        // always match.
        val barcodeImage = CodeGenerationUtils.createBarcodeBitmapDrawable(
            requireContext(),
            params.codeContent,
            if (params.useQrCode) BarcodeFormat.QR_CODE else BarcodeFormat.CODE_128,
            useUrlEncoding = false,
            codeBitmapSize,
            codeBitmapSize
        )

        // With no drawable the view is made invisible rather than gone, keeping its space in the
        // layout.
        if (barcodeImage != null) {
            binding.codeDisplayView.bind(if (params.useQrCode) ScannedCodeType.QR else ScannedCodeType.CODE_128) { barcodeImage.bitmap }
        } else {
            binding.codeDisplayView.isInvisible = true
        }
    }

    override fun onStateChanged(state: State) {
        super.onStateChanged(state)
        // Only Failure and Success get extra UI here; any other state gets only the base class
        // handling.
        when (state) {
            is State.Failure -> showFailure()
            is State.Success -> showSuccess()
        }
    }

    private fun showSuccess() {
        binding.apply {
            // Animates every visibility and text change made below inside root.
            TransitionManager.beginDelayedTransition(root)
            codeDisplayView.isGone = true
            lavInitialText.isGone = true
            lavStateText.apply {
                setText(R.string.sc_age_verification_success)
                isVisible = true
            }
            nextPaymentActionButtonContainer.isVisible = true
            lavOneTimeAnimation.apply {
                setAnimation(
                    LorrilixLottieAnimationProvider.getAnimationResId(LorrilixLottieAnimation.AGE_VERIFICATION_SUCCESS)
                )

                // If biometric setup or the enrollment hint follows, block the next button and play the animation at double speed
                if (ageVerificationViewModel.shouldShowBiometricAuthenticationSetup || shouldShowBiometricAuthenticationEnrollmentHint) {
                    nextPaymentActionButton.isEnabled = false
                    speed = 2f
                }
            }
            // The switch waits for the loop's next repeat so the loading animation ends at a cycle
            // boundary instead of being cut mid-frame.
            lavLoopingAnimation.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {
                    lavLoopingAnimation.apply {
                        // Cancelling and removing listeners together stops further repeat
                        // callbacks, so this handoff runs only once.
                        cancelAnimation()
                        removeAllAnimatorListeners()
                        isInvisible = true
                    }
                    lavOneTimeAnimation.apply {
                        isVisible = true
                        addAnimatorListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}

                            // Runs after the success animation, at double speed in the biometric
                            // case. Re-enabling the button here undoes the disable made before it,
                            // so the user cannot go on until any setup dialog has been offered.
                            override fun onAnimationEnd(animation: Animator) {
                                showBiometricAuthenticationSetupIfNeeded()
                                nextPaymentActionButton.isEnabled = true
                            }

                            override fun onAnimationCancel(animation: Animator) {}
                            override fun onAnimationRepeat(animation: Animator) {}
                        })
                        playAnimation()
                    }

                    // The vibration lags the start of the outcome animation by 300 ms.
                    Handler(Looper.getMainLooper()).postDelayed({
                        lavLoopingAnimation.context?.let { VibrationUtils.confirmVibrate(it) }
                    }, 300)
                }
            })

            // Timed from the state change, not from the loop repeat, so the sheet may resize
            // before the outcome animation starts. tryEmit does not suspend, which lets it run
            // inside a Handler callback.
            Handler(Looper.getMainLooper()).postDelayed({
                mutableBottomSheetStyle.tryEmit(initialBottomSheetStyle)
            }, 375)
        }
    }

    /**
     * Same handoff as showSuccess but with declined text and an error vibration. It does not show
     * the next button or touch it or the biometric steps.
     */
    private fun showFailure() {
        binding.apply {
            TransitionManager.beginDelayedTransition(root)
            codeDisplayView.isGone = true
            lavInitialText.isGone = true
            lavStateText.apply {
                setText(R.string.sc_age_verification_declined_message)
                isVisible = true
            }
            // No speed change or end listener is added, so nothing runs after the failure
            // animation finishes.
            lavOneTimeAnimation.apply {
                setAnimation(
                    LorrilixLottieAnimationProvider.getAnimationResId(LorrilixLottieAnimation.AGE_VERIFICATION_FAILURE)
                )
            }
            lavLoopingAnimation.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}
                // Fires on the first repeat after showFailure and hands off from the loop to the
                // failure animation once.
                override fun onAnimationRepeat(animation: Animator) {
                    lavLoopingAnimation.apply {
                        cancelAnimation()
                        removeAllAnimatorListeners()
                        isInvisible = true
                    }
                    lavOneTimeAnimation.apply {
                        isVisible = true
                        playAnimation()
                    }

                    Handler(Looper.getMainLooper()).postDelayed({
                        lavLoopingAnimation.context?.let { VibrationUtils.errorVibrate(it) }
                    }, 300)
                }
            })

            // Like the success path, this resize runs on its own timer regardless of where the
            // loop is.
            Handler(Looper.getMainLooper()).postDelayed({
                mutableBottomSheetStyle.tryEmit(initialBottomSheetStyle)
            }, 375)
        }
    }
}
