/*
 * Shows the success screen for the employee interaction step of the payment flow, with an optional
 * close button and a Lottie animation. onCreateView reads employeeInteractionSuccessParams, so
 * that field must be set first, as the factory does. Once the animation composition has loaded,
 * the fragment publishes a wrap-height bottom sheet style. Playback starts half a second after the
 * view is created.
 */
package com.lorrilix.core.payment.forced_verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.databinding.ScFragmentEmployeeInteractionSuccessBinding
import com.lorrilix.core.payment.PaymentActivity
import com.lorrilix.core.style.LorrilixLottieAnimation
import com.lorrilix.core.style.LorrilixLottieAnimationProvider
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.viewLifecycleValues
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DefaultEmployeeInteractionSuccessFragment : EmployeeInteractionSuccessFragment() {
    /**
     * Assigned in onCreateView. getRootView and nextPaymentActionButtonContainer read it, so they
     * can only be used once the view exists.
     */
    private var binding: ScFragmentEmployeeInteractionSuccessBinding by viewLifecycleValues()
    override fun getRootView(): ConstraintLayout
        = binding.root
    override val nextPaymentActionButtonContainer: FrameLayout
        get() = binding.nextPaymentActionButtonContainer

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so set it
     * before the fragment creates its view.
     */
    lateinit var employeeInteractionSuccessParams: EmployeeInteractionSuccessParams

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScFragmentEmployeeInteractionSuccessBinding.inflate(inflater, container, false)

        with(binding) {
            val cancellationState = employeeInteractionSuccessParams.cancellationState
            if (cancellationState is EmployeeInteractionSuccessCancellationState.Cancellable) {
                close.setLorrilixImage(LorrilixImage.CLOSE_ROUND_BACKGROUND)
                // A click sends the user back to the cart through the cancellable state's
                // dismissal callback.
                close.setOnClickListener {
                    (employeeInteractionSuccessParams.cancellationState as EmployeeInteractionSuccessCancellationState.Cancellable)
                        .dismissalCallback
                        .invoke(EmployeeInteractionSuccessDismissalDestination.CART)
                }
            } else {
                // Without a Cancellable state the close button is removed from the layout, so this
                // screen offers no way to dismiss it.
                close.visibility = View.GONE
            }

            animationView.setAnimation(
                LorrilixLottieAnimationProvider.getAnimationResId(
                    LorrilixLottieAnimation.EMPLOYEE_INTERACTION_SUCCESS
                )
            )

            animationView.addLottieOnCompositionLoadedListener {
                animationView.post {
                    // only set the bottom sheet height to wrap content once the animation size is known
                    mutableBottomSheetStyle.value = PaymentActivity.BottomSheetStyle(
                        PaymentActivity.BottomSheetStyle.ContentSize.wrapHeight
                    )
                }
            }

            // wait 500ms before playing the animation
            viewLifecycleOwner.lifecycleScope.launch {
                // Because this runs in the view lifecycle scope, the wait and the playback are
                // cancelled if the view is destroyed first.
                delay(500)
                animationView.playAnimation()
            }
        }

        return binding.root
    }
}
