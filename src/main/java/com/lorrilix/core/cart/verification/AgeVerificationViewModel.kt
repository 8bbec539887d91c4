/*
 * Drives the age check of a payment through a shared PaymentViewModel, which the factory injects
 * and which this class reads and updates. initialize must run before any getter that reads params,
 * because params is lateinit and would throw otherwise. A stored preference flag links the two
 * flows. setUpBiometricAuthentication sets the flag after a successful prompt.
 * verifyAgeViaBiometricAuthentication requires the flag, prompts again, and then asks the server
 * to verify the transaction.
 */
package com.lorrilix.core.cart.verification

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.payment.request.VerifyAgeRequestBody
import com.lorrilix.core.payment.PaymentViewModel
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.ResourceError
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody

class AgeVerificationViewModel private constructor(
    private val paymentViewModel: PaymentViewModel
) : ViewModel() {

    class AgeVerificationViewModelFactory(
        private val paymentViewModel: PaymentViewModel
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this ViewModel class can be built by the factory. A request for any other class
            // ends in the IllegalStateException below.
            if (modelClass.isAssignableFrom(AgeVerificationViewModel::class.java)) {
                return AgeVerificationViewModel(paymentViewModel) as T
            }

            throw IllegalStateException("Unknown ViewModel class")
        }
    }

    /**
     * Read once, when the ViewModel is built. Later changes to paymentViewModel.transactionId are
     * not seen here.
     */
    private var transactionId = paymentViewModel.transactionId

    private lateinit var params: AgeVerificationFragmentParams

    var biometricAuthenticator = BiometricAuthenticator()

    fun initialize(params: AgeVerificationFragmentParams) {
        this.params = params

        // Replaces the whole properties object, so didUseBiometricAgeVerification goes back to its
        // false default on every initialize.
        paymentViewModel.paymentViewModelProperties = PaymentViewModelProperties(
            isSettingUpBiometrics = shouldShowBiometricAuthenticationSetup
        )

        // Clearing the flag makes canShowBiometricAuthentication false. The user then has to go
        // through setup again before biometric verification is offered.
        if (biometricAuthenticator.hasEnrolledBiometricsStateChanged()) {
            LorrilixSettings.clientIsAllowedToPerformAgeCheckViaBiometricAuthentication = false
        }
    }

    val biometricAuthenticationAvailability: BiometricAuthenticationAvailability
        get() {
            return biometricAuthenticator.biometricAuthenticationAvailability
        }

    /**
     * A null storingVerificationAfterSuccessfulCheckAllowed counts as false. This getter needs the
     * flag unset and canShowBiometricAuthentication needs it set, so both are never true at once.
     */
    val shouldShowBiometricAuthenticationSetup: Boolean
        get() {
            return params.storingVerificationAfterSuccessfulCheckAllowed == true
                    && !LorrilixSettings.clientIsAllowedToPerformAgeCheckViaBiometricAuthentication
                    && biometricAuthenticationAvailability is BiometricAuthenticationAvailability.Available
        }

    val canShowBiometricAuthentication: Boolean
        get() {
            return params.selfVerificationAvailableViaBiometricAuthentication == true
                    && LorrilixSettings.clientIsAllowedToPerformAgeCheckViaBiometricAuthentication
                    && biometricAuthenticationAvailability is BiometricAuthenticationAvailability.Available
        }

    suspend fun setUpBiometricAuthentication(activity: FragmentActivity): BiometricAuthenticationState {
        // Returns Failure right away, without showing a prompt, when setup is not offered.
        if (!shouldShowBiometricAuthenticationSetup
            || biometricAuthenticationAvailability is BiometricAuthenticationAvailability.NotEnrolled
        ) {
            return BiometricAuthenticationState.Failure
        }

        // The enrolled state is saved before the prompt, so it stays saved even if the prompt
        // fails or is cancelled.
        biometricAuthenticator.saveEnrolledBiometricsState()

        val state = biometricAuthenticator.authenticateUsingBiometrics(activity)

        // Only Success grants the stored permission. Failure and Cancelled leave the flag
        // unchanged and are passed back to the caller as they are.
        if (state is BiometricAuthenticationState.Success) {
            Track.action(TrackingEvent.Action.AgeVerificationBiometricDataStored)
            LorrilixSettings.clientIsAllowedToPerformAgeCheckViaBiometricAuthentication = true
        }

        return state
    }

    suspend fun verifyAgeViaBiometricAuthentication(activity: FragmentActivity): BiometricAuthenticationState {
        if (!canShowBiometricAuthentication) {
            return BiometricAuthenticationState.Failure
        }

        // Without a transaction there is nothing to send, so no prompt is shown.
        if (transactionId == null) {
            return BiometricAuthenticationState.Failure
        }

        val authenticationState = biometricAuthenticator.authenticateUsingBiometrics(activity)

        // Cancelled is reported as Failure here, unlike in setUpBiometricAuthentication.
        if (authenticationState !is BiometricAuthenticationState.Success) {
            return BiometricAuthenticationState.Failure
        }

        // Suspends until the enqueued call reports back. Any successful response counts as Success
        // and its body is not read. Any error resumes with Failure.
        return suspendCancellableCoroutine { continuation ->
            APICallerProvider.apiCaller.paymentRestService.verifyAge(
                VerifyAgeRequestBody(transactionId!!)
            ).enqueue(object : APICallback<ResponseBody>() {
                override fun onSuccess(httpCode: Int, response: ResponseBody) {
                    continuation.resume(BiometricAuthenticationState.Success)
                }

                override fun onError(httpCode: Int, resourceError: ResourceError) {
                    continuation.resume(BiometricAuthenticationState.Failure)
                }
            })
        }
    }

    /**
     * copy keeps isSettingUpBiometrics as initialize set it and only marks that biometric
     * verification was used.
     */
    fun onBiometricAgeVerificationSuccess(successVibrateOnAdvance: Boolean) {
        paymentViewModel.paymentViewModelProperties = paymentViewModel.paymentViewModelProperties.copy(
            didUseBiometricAgeVerification = true
        )

        paymentViewModel.waitForPaymentActionUpdate(successVibrateOnAdvance = successVibrateOnAdvance)
    }

    fun tryToCancelAgeVerification() {
        val paymentState = paymentViewModel.paymentState.value
        // The state value can still be null, in which case a null cancellation state is passed on.
        paymentViewModel.tryCancelByCancellationState(paymentState?.cancellationState, false)
    }

    val paymentInfo: TrackingEvent.PaymentInfo? get() {
        return paymentViewModel.paymentInfo
    }

    /**
     * Kept on the shared PaymentViewModel rather than in this class.
     */
    data class PaymentViewModelProperties(
        val isSettingUpBiometrics: Boolean = false,
        val didUseBiometricAgeVerification: Boolean = false
    )
}
