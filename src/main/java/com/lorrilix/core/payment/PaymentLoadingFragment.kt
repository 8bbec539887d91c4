/*
 * Shows a payment loading screen whose animated loading view follows the view model's loading
 * state, and animates the screen out when the payment activity disappears. While the fragment is
 * started, onViewCreated collects the state flow and maps each state to a view state. A move from
 * initializing to processing waits for the current loop to end, plays a transforming animation,
 * then switches to processing. finishPendingTransitions sets isFinishingTransition, which stops
 * the collector from touching the view, and may play a success animation before calling
 * completion. The disappearance transition runs it first, then fades and slides the background.
 */
package com.lorrilix.core.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.databinding.ScFragmentPaymentLoadingBinding
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.LifecycleAwareCallback
import com.lorrilix.util.util.viewLifecycleValues

class PaymentLoadingFragment : PaymentFragment() {

    /**
     * Assigned in onCreateView; the other methods read it after that.
     */
    private var binding: ScFragmentPaymentLoadingBinding by viewLifecycleValues()

    private val viewModel by viewModels<PaymentLoadingViewModel> {
        // The view model is built from the paymentViewModel inherited from PaymentFragment.
        PaymentLoadingViewModel.PaymentLoadingViewModelProvider(this.paymentViewModel)

    }
    /**
     * Once true, collected states are ignored so they cannot override a finishing animation;
     * nothing in this class resets it.
     */
    var isFinishingTransition = false

    override val cancelPaymentOnClickOutsideIfAllowed: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ScFragmentPaymentLoadingBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun getViewsParticipatingInStaggeredAppearanceAnimation(): List<View> {
        // The root comes first, followed by the views the loading view currently shows.
        return (listOf(this.binding.root) + this.binding.loadingView.getCurrentlyShownViews())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.loadingPaymentMethodsState.collect { state ->
                if (isFinishingTransition) return@collect

                val paymentLoadingState = when (state) {
                    LoadingPaymentMethodsState.InitPayment -> PaymentLoadingView.PaymentLoadingState.Initializing(viewModel.isPreparingPaymentMethods())
                    LoadingPaymentMethodsState.ProcessingPayment -> {
                        // Example: if the view still shows Initializing when ProcessingPayment
                        // arrives, TransformingToProcessing is chosen; once the view has moved on,
                        // a later ProcessingPayment maps straight to Processing.
                        if(this@PaymentLoadingFragment.binding.loadingView.currentState is PaymentLoadingView.PaymentLoadingState.Initializing){
                            PaymentLoadingView.PaymentLoadingState.TransformingToProcessing
                        } else PaymentLoadingView.PaymentLoadingState.Processing
                    }

                }

                when (paymentLoadingState){
                    is PaymentLoadingView.PaymentLoadingState.Initializing,
                    is PaymentLoadingView.PaymentLoadingState.Processing ->{
                        // Steady states are applied without animation.
                        binding.loadingView.setState(state = paymentLoadingState, animated = false)
                    }
                    PaymentLoadingView.PaymentLoadingState.TransformingToProcessing->{

                        // The transform waits for the running loop to end, then sets Processing
                        // once its own animation ends, giving a three-step chain.
                        binding.loadingView.stopAtTheEndOfLoop(LifecycleAwareCallback(lifecycle) {
                            binding.loadingView.setState(state = paymentLoadingState, onAnimationEnd = LifecycleAwareCallback(lifecycle){
                                binding.loadingView.setState(state = PaymentLoadingView.PaymentLoadingState.Processing)
                            })
                        })

                    }
                    // The mapping above never yields Success, so this branch does nothing.
                    PaymentLoadingView.PaymentLoadingState.Success->{}
                }

            }
        }

    }


    override val initialBottomSheetStyle: PaymentActivity.BottomSheetStyle
        get() = PaymentActivity.BottomSheetStyle(size = PaymentActivity.BottomSheetStyle.ContentSize.wrapHeight)

    override fun doPaymentActivityDisappearanceTransition(fragmentBackgroundView: View, completion: LifecycleAwareCallback<Unit>){
        // The fade-out starts only after any pending confirmation animation has finished.
        finishPendingTransitions(completion = LifecycleAwareCallback(lifecycle){
            // Grows the background to the root view's height, fades the root to transparent and
            // moves it down 50 dp, then reports completion.
            AdditiveAnimator.animate(fragmentBackgroundView)
                .height(fragmentBackgroundView.rootView.height)
                .target(getRootView())
                .alpha(0f)
                .translationY(ConverterUtils.convertDpToPx(50f, requireContext()))
                .addEndAction {
                    completion.onStateUpdate(Unit)
                }.start()
        })
    }


    override fun finishPendingTransitions(completion: LifecycleAwareCallback<Unit>) {
        // Set before the early return so the collector stops updating even when completion runs at
        // once.
        isFinishingTransition = true
        if(activity == null){
            // not attached to an activity, nothing to animate
            completion.onStateUpdate(Unit)
            return
        }

        // viewLifecycleOwner throws IllegalStateException when there is no view, which counts as
        // not created; INITIALIZED is the lowest state, so any available owner passes.
        val isAtLeastCreated = try {
            viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)
        } catch (e: IllegalStateException){
            false
        }


        // Completion runs exactly once on each path, and it runs at once unless confirmation is
        // wanted while the view is animating.
        if(!isAtLeastCreated){
            completion.onStateUpdate(Unit)
        }else if(!viewModel.shouldShowConfirmationAnimationWhenDisappearing()){
            completion.onStateUpdate(Unit)
        }else if(binding.loadingView.isAnimating()){
            binding.loadingView.stopAtTheEndOfLoop(LifecycleAwareCallback(lifecycle) {
                this.binding.loadingView.setState(PaymentLoadingView.PaymentLoadingState.Success, onAnimationEnd = LifecycleAwareCallback(lifecycle){
                    completion.onStateUpdate(Unit)
                })
            })
        }else completion.onStateUpdate(Unit)
    }

    /**
     * Used as the target of the disappearance animation.
     */
    override fun getRootView(): View {
        return binding.root
    }

    override fun onTrackScreen() {

    }
}
