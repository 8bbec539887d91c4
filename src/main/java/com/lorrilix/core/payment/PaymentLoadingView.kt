/*
 * Drives a payment loading screen made of a Lottie animation and three title text views, keyed by
 * PaymentLoadingState. setState swaps the animator listener, starts an asynchronous composition
 * load through applyAnimation, shows the matching title through showTextForState and then records
 * currentState. animationRequestId is shared by the loads so that only the most recent request
 * applies its composition. stopAtTheEndOfLoop lets a looping animation finish its current cycle
 * and then report through the given callback.
 */
package com.lorrilix.core.payment

import android.animation.Animator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutPaymentLoadingBinding
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.lorrilix.core.style.LorrilixLottieAnimation
import com.lorrilix.core.style.LorrilixLottieAnimationProvider
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.util.LifecycleAwareCallback

class PaymentLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's children become children of this
     * ConstraintLayout.
     */
    private val binding =
        ScLayoutPaymentLoadingBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays null until the first setState; init shows a title but does not set it.
     */
    var currentState: PaymentLoadingState? = null
        private set

    /**
     * Each applyAnimation call increments it, and a composition is applied only if its captured id
     * still matches. Example: Processing takes id 3 and Success takes id 4; if the Processing load
     * finishes last, 3 != 4 and it is dropped.
     */
    private var animationRequestId = 0

    sealed class PaymentLoadingState {
        data class Initializing(val isPreparingPaymentMethods: Boolean) : PaymentLoadingState()

        data object TransformingToProcessing : PaymentLoadingState()
        data object Processing : PaymentLoadingState()
        data object Success : PaymentLoadingState()
    }

    init {
        // Only sets the resource without playing it; the preparing-methods title is shown with
        // zero duration.
        val rawResId =
            LorrilixLottieAnimationProvider.getAnimationResId(LorrilixLottieAnimation.PAYMENT_INITIATION)
        binding.lplAnimationView.setAnimation(rawResId)
        binding.lplAnimationView.speed = 1f
        showTextForState(PaymentLoadingState.Initializing(true), false)
    }

    /**
     * Before any setState this falls back to Initializing(true), the same title that init shows.
     */
    fun getCurrentlyShownViews(): List<View> {
        return listOf(
            viewForState(
                currentState ?: PaymentLoadingState.Initializing(true)
            ), binding.lplAnimationView
        )
    }

    fun isAnimating(): Boolean {
        return binding.lplAnimationView.isAnimating
    }

    /**
     * Existing listeners are removed first, so only the latest onAnimationEnd callback is
     * attached. For the looping states (Initializing, Processing) the repeat count is infinite, so
     * the callback waits until stopAtTheEndOfLoop sets the repeat count to 0.
     */
    fun setState(
        state: PaymentLoadingState,
        onAnimationEnd: LifecycleAwareCallback<Unit>? = null,
        animated: Boolean = true,
    ) {
        binding.lplAnimationView.removeAllAnimatorListeners()
        binding.lplAnimationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                onAnimationEnd?.onStateUpdate(Unit)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        when (state) {
            is PaymentLoadingState.Initializing -> {
                applyAnimation(true, LorrilixLottieAnimation.PAYMENT_INITIATION)
            }

            PaymentLoadingState.TransformingToProcessing -> {
                applyAnimation(false, LorrilixLottieAnimation.PAYMENT_TRANSITION_TO_PROCESSING)
            }

            PaymentLoadingState.Processing -> {
                applyAnimation(true, LorrilixLottieAnimation.PAYMENT_PROCESSING)
            }

            PaymentLoadingState.Success -> {
                // The completion runs after setComposition and playAnimation, so the callbacks act
                // on the loaded success composition. SRC_ATOP paints sc_success over layers named
                // fill-circle or border-color-circle at any depth ("**") and keeps their alpha.
                applyAnimation(
                    false,
                    LorrilixLottieAnimation.PAYMENT_SUCCESS,
                    completion = {
                        // Tint the circle layers once the success composition is loaded
                        val successColor = ContextCompat.getColor(context, R.color.sc_success)
                        binding.lplAnimationView.addValueCallback(
                            KeyPath("**", "fill-circle"),
                            LottieProperty.COLOR_FILTER,
                            SimpleLottieValueCallback { frameInfo ->
                                return@SimpleLottieValueCallback (PorterDuffColorFilter(
                                    successColor,
                                    PorterDuff.Mode.SRC_ATOP
                                ))
                            }
                        )

                        binding.lplAnimationView.addValueCallback(
                            KeyPath("**", "border-color-circle"),
                            LottieProperty.COLOR_FILTER,
                            SimpleLottieValueCallback { frameInfo ->
                                return@SimpleLottieValueCallback (PorterDuffColorFilter(
                                    successColor,
                                    PorterDuff.Mode.SRC_ATOP
                                ))
                            }
                        )
                    }
                )
            }
        }

        // The title and currentState change at once, while the animation changes only when the
        // composition finishes loading.
        showTextForState(state, animated)
        currentState = state
    }

    /**
     * Processing and Success share one title, and TransformingToProcessing shares one with
     * Initializing(false), so moving between these pairs keeps the same view visible.
     */
    private fun viewForState(state: PaymentLoadingState): View {
        return when (state) {
            is PaymentLoadingState.Initializing -> {
                if (state.isPreparingPaymentMethods) {
                    binding.lplPreparingMethodsTitleTextView
                } else {
                    binding.lplPreparingTitleTextView
                }
            }

            PaymentLoadingState.TransformingToProcessing -> {
                binding.lplPreparingTitleTextView
            }

            PaymentLoadingState.Processing -> binding.lplProcessingTitleTextView
            PaymentLoadingState.Success -> binding.lplProcessingTitleTextView
        }
    }

    private fun showTextForState(state: PaymentLoadingState, animated: Boolean) {
        val view = viewForState(state)
        val allTextViews = listOf(
            binding.lplPreparingMethodsTitleTextView,
            binding.lplPreparingTitleTextView,
            binding.lplProcessingTitleTextView
        )
        // Compared by reference, which leaves the two titles that must be hidden.
        val filteredList = allTextViews.filter { it != view }

        // With animated false the duration is 0, so the switch is immediate.
        CommonAnimator(if (animated) 300L else 0L).run {
            showViews(
                view
            )

            hideViews(false, filteredList)

            start()
        }
    }

    private fun applyAnimation(
        looping: Boolean,
        lorrilixLottieAnimation: LorrilixLottieAnimation,
        completion: (() -> Unit)? = null,
    ) {
        // Set before the load, so it also applies to the composition still playing until the new
        // one arrives.
        binding.lplAnimationView.repeatCount =
            if (looping) LottieDrawable.INFINITE else 0
        val rawResId =
            LorrilixLottieAnimationProvider.getAnimationResId(lorrilixLottieAnimation)
        // The pre-increment gives each request a fresh id that the listener below captures.
        val requestId = ++animationRequestId
        LottieCompositionFactory.fromRawRes(context, rawResId).addListener { composotion ->
            if (requestId != animationRequestId) return@addListener
            binding.lplAnimationView.setComposition(composotion)
            binding.lplAnimationView.playAnimation()
            completion?.invoke()
        }
    }

    /**
     * Replacing the listeners drops any callback registered by setState. Setting the repeat count
     * to 0 lets the running loop stop at the end of its cycle instead of repeating, and
     * onAnimationEnd then delivers the new callback.
     */
    fun stopAtTheEndOfLoop(onAnimationEnd: LifecycleAwareCallback<Unit>?) {
        binding.lplAnimationView.removeAllAnimatorListeners()
        binding.lplAnimationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                onAnimationEnd?.onStateUpdate(Unit)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        binding.lplAnimationView.repeatCount = 0
    }

}
