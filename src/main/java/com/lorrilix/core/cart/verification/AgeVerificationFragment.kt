/*
 * Base fragment for an age-verification payment step that hosts a payment action button and shows
 * optional biometric dialogs. In onCreate it passes params to a view model scoped to the activity,
 * so a subclass must set params before onCreate runs. Once the view exists, it adds a
 * NextPaymentActionButton to a FrameLayout the subclass supplies. onStateChanged then pushes the
 * button params from a Success state into that button. The biometric prompt, setup offer,
 * enrollment hint, success and error dialogs are all stored in one field, and
 * dismissBiometricAuthenticationDialog closes and clears whichever is current.
 */
package com.lorrilix.core.cart.verification

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.payment.NextPaymentActionButton
import com.lorrilix.core.payment.NextPaymentActionButtonParams
import com.lorrilix.core.payment.PaymentFragment
import com.lorrilix.core.support.extensions.childrenOfFirstViewWithMultipleChildren
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.LoadingButton
import kotlinx.coroutines.launch

abstract class AgeVerificationFragment : PaymentFragment() {

    /**
     * Read in onCreate, so it must be assigned before that point, or lateinit throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var params: AgeVerificationFragmentParams

    /**
     * Activity scope shares one instance with other fragments of the same activity. The factory,
     * and with it paymentViewModel, is only used when that instance is first created.
     */
    protected val ageVerificationViewModel: AgeVerificationViewModel by activityViewModels(
        factoryProducer = {
            AgeVerificationViewModel.AgeVerificationViewModelFactory(paymentViewModel)
        }
    )

    /**
     * Assigned in onViewCreated, so onStateChanged depends on the view having been created before
     * it is called.
     */
    internal var nextPaymentActionButton: NextPaymentActionButton by viewLifecycleValues()
        private set

    /**
     * The biometric dialog currently on screen, or null when none is shown. Each show method
     * overwrites this reference.
     */
    private var biometricAuthenticationDialog: CustomDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ageVerificationViewModel.initialize(params = params)
    }

    /**
     * The neutral action sets userHasNotDisabledEnrollmentHint to false, which makes
     * shouldShowBiometricAuthenticationEnrollmentHint false on later checks.
     */
    private fun showBiometricAuthenticationEnrollmentHint() {
        biometricAuthenticationDialog = CustomDialog.Builder(requireContext(), childFragmentManager)
            .setTitle(R.string.sc_age_verification_biometric_auth_setup_title)
            .setMessage(R.string.sc_age_verification_biometric_auth_not_enrolled_message)
            .addAction(Action.Primary(getString(R.string.sc_button_ok), action = { dismissBiometricAuthenticationDialog() }))
            .addAction(
                Action.Neutral(
                    getString(R.string.sc_age_verification_biometric_auth_not_enrolled_do_not_show),
                    action = { LorrilixSettings.userHasNotDisabledEnrollmentHint = false }
                )
            )
            .setIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.BIOMETRIC_FINGERPRINT))
            .setIconTint(R.color.sc_payment)
            .show()
    }

    private fun showBiometricAuthenticationSetupSuccess() {
        biometricAuthenticationDialog = CustomDialog.Builder(requireContext(), childFragmentManager)
            .setTitle(R.string.sc_age_verification_biometric_auth_setup_success_title)
            .setMessage(R.string.sc_age_verification_biometric_auth_setup_message)
            .addAction(Action.Primary(getString(R.string.sc_button_ok), action = { dismissBiometricAuthenticationDialog() }))
            .setIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.BIOMETRIC_FINGERPRINT))
            .setIconTint(R.color.sc_payment)
            .show()
    }

    /**
     * Passed as the primary action of the setup dialog, which hands in the tapped LoadingButton.
     * The coroutine runs in the view lifecycle scope, so it is cancelled when the view is
     * destroyed.
     */
    private fun setUpBiometricAuthentication(loadingButton: LoadingButton) {
        viewLifecycleOwner.lifecycleScope.launch {
            val state = ageVerificationViewModel.setUpBiometricAuthentication(activity = requireActivity())
            // Success replaces the setup dialog with a confirmation dialog. Any other state only
            // stops the loading indicator on the tapped button.
            if (state is BiometricAuthenticationState.Success) {
                dismissBiometricAuthenticationDialog()
                showBiometricAuthenticationSetupSuccess()
            } else {
                loadingButton.setLoading(false)
            }
        }
    }

    /**
     * All three conditions are needed. The storing flag is nullable, and "== true" treats null as
     * false. The device must report biometrics as NotEnrolled, and the user must not have chosen
     * "do not show" in the hint dialog.
     */
    val shouldShowBiometricAuthenticationEnrollmentHint: Boolean
        get() = params.storingVerificationAfterSuccessfulCheckAllowed == true &&
                ageVerificationViewModel.biometricAuthenticationAvailability is BiometricAuthenticationAvailability.NotEnrolled &&
                LorrilixSettings.userHasNotDisabledEnrollmentHint

    /**
     * The setup offer takes priority. The enrollment hint is checked only when the view model does
     * not ask for setup, so a single call shows at most one of the two dialogs.
     */
    fun showBiometricAuthenticationSetupIfNeeded() {
        if (ageVerificationViewModel.shouldShowBiometricAuthenticationSetup) {
            biometricAuthenticationDialog = CustomDialog.Builder(requireContext(), childFragmentManager)
                .setTitle(R.string.sc_age_verification_biometric_auth_setup_title)
                .setMessage(R.string.sc_age_verification_biometric_auth_setup_message)
                .addAction(
                    Action.Primary(
                        getString(R.string.sc_age_verification_biometric_auth_setup_confirm),
                        action = ::setUpBiometricAuthentication,
                        dismissOnClick = true
                    )
                )
                .addAction(
                    Action.Neutral(
                        getString(R.string.sc_age_verification_biometric_auth_setup_cancel),
                        action = { dismissBiometricAuthenticationDialog() }
                    )
                )
                .setIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.BIOMETRIC_FINGERPRINT))
                .setIconTint(R.color.sc_payment)
                .show()
        } else if (shouldShowBiometricAuthenticationEnrollmentHint) {
            showBiometricAuthenticationEnrollmentHint()
        }
    }

    /**
     * Does nothing unless the view model reports that biometric verification can be offered.
     * Confirming starts verifyAgeViaBiometricAuthentication.
     */
    fun showBiometricAuthenticationIfPossible() {
        if (ageVerificationViewModel.canShowBiometricAuthentication) {
            biometricAuthenticationDialog = CustomDialog.Builder(requireContext(), childFragmentManager)
                .setTitle(R.string.sc_age_verification_biometric_auth_title)
                .setMessage(R.string.sc_age_verification_biometric_auth_message)
                .addAction(
                    Action.Primary(
                        getString(R.string.sc_age_verification_biometric_auth_confirm),
                        action = { verifyAgeViaBiometricAuthentication() },
                        dismissOnClick = true
                    )
                )
                .addAction(
                    Action.Neutral(
                        getString(R.string.sc_age_verification_biometric_auth_cancel),
                        action = { dismissBiometricAuthenticationDialog() }
                    )
                )
                .setIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.BIOMETRIC_FINGERPRINT))
                .setIconTint(R.color.sc_payment)
                .show()
        }
    }

    /**
     * Failure swaps the current dialog for the error dialog. Success closes it and reports the
     * result with successVibrateOnAdvance set to false. Any other state leaves the dialog as it
     * is.
     */
    private fun verifyAgeViaBiometricAuthentication() {
        viewLifecycleOwner.lifecycleScope.launch {
            val state = ageVerificationViewModel.verifyAgeViaBiometricAuthentication(activity = requireActivity())
            if (state is BiometricAuthenticationState.Failure) {
                dismissBiometricAuthenticationDialog()
                showBiometricAuthenticationError()
            } else if (state is BiometricAuthenticationState.Success) {
                dismissBiometricAuthenticationDialog()
                ageVerificationViewModel.onBiometricAgeVerificationSuccess(
                    successVibrateOnAdvance = false
                )
            }
        }
    }

    /**
     * The only dialog that uses the error icon and sets no icon tint.
     */
    private fun showBiometricAuthenticationError() {
        biometricAuthenticationDialog = CustomDialog.Builder(requireContext(), childFragmentManager)
            .setTitle(R.string.sc_age_verification_biometric_auth_error_title)
            .setMessage(R.string.sc_age_verification_biometric_auth_error_message)
            .addAction(
                Action.Primary(
                    getString(R.string.sc_button_ok),
                    action = { dismissBiometricAuthenticationDialog() }
                )
            )
            .setIcon(LorrilixImageProvider.instance.getImageResId(LorrilixImage.BIOMETRIC_ERROR))
            .show()
    }

    /**
     * Clearing the field after dismiss means a repeated call finds null and does nothing.
     */
    private fun dismissBiometricAuthenticationDialog() {
        biometricAuthenticationDialog?.dismiss()
        biometricAuthenticationDialog = null
    }

    @CallSuper
    open fun onStateChanged(state: State) {
        if (state is State.Success) {
            nextPaymentActionButton.updateState(params = state.nextPaymentActionButtonParams)
        }
    }

    /**
     * Closing is requested through the view model, which decides whether the age verification can
     * actually be cancelled.
     */
    protected fun dismiss() {
        ageVerificationViewModel.tryToCancelAgeVerification()
    }

    /**
     * A screen view is tracked only when the view model has paymentInfo. A null value skips
     * tracking entirely.
     */
    override fun onTrackScreen() {
        ageVerificationViewModel.paymentInfo?.let { paymentInfo ->
            Track.screenView(
                screenView = TrackingEvent.ScreenView.AgeVerification(
                    data = TrackingEvent.ScreenView.AgeVerificationData(
                        paymentInfo = paymentInfo
                    )
                )
            )
        }
    }

    /**
     * Builds the action button and places it into the container supplied by the subclass.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nextPaymentActionButtonContainer = nextPaymentActionButtonContainer
        // A container without a parent has not been placed in the layout, so the button would
        // never appear; failing fast here makes that mistake visible.
        if (nextPaymentActionButtonContainer.parent == null) {
            throw IllegalStateException("`getNextPaymentActionButtonContainer` must return a `FrameLayout` that's already been added to your UI hierarchy!")
        }

        // generateViewId gives the button an id that does not clash with ids from layout
        // resources.
        nextPaymentActionButton = NextPaymentActionButton(requireContext()).apply {
            id = View.generateViewId()
        }
        nextPaymentActionButtonContainer.addView(nextPaymentActionButton, MATCH_PARENT, MATCH_PARENT)
    }

    /**
     * Uses the children of the first view under the root that has more than one child. Returns an
     * empty list when rootView is not a ViewGroup.
     */
    override fun getViewsParticipatingInStaggeredAppearanceAnimation(): List<View> {
        return (rootView as? ViewGroup)?.childrenOfFirstViewWithMultipleChildren() ?: emptyList()
    }

    /**
     * Read once in onViewCreated. It must already be attached to the view hierarchy at that point.
     */
    abstract val nextPaymentActionButtonContainer: FrameLayout

    /**
     * Success carries the params for the action button, and its internal constructor keeps
     * creation within this module. Failure carries no data.
     */
    sealed class State {
        object Failure : State()
        internal data class Success(val nextPaymentActionButtonParams: NextPaymentActionButtonParams) : State()
    }

}
