/*
 * Models the steps of a payment carried out in a web view as a closed set of states. Each state
 * fixes whether the user may cancel at that step. Loading a deep link and resolving cannot be
 * cancelled, while the form, loading and web-view steps ask before cancelling.
 */
package com.lorrilix.core.payment.processing

import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.networking.payment.response.PaymentRedirectResponse
import com.lorrilix.core.payment.CancellationState

internal sealed class DoPaymentInWebViewPaymentActionState(
    val cancellationState: CancellationState
) {

    object AddNativeForm : DoPaymentInWebViewPaymentActionState(
        CancellationState.ASK_BEFORE_CANCELLATION
    )

    /**
     * Carries what is needed to open the redirect: the transaction, the chosen payment type and
     * method, and the redirect response.
     */
    data class DoPaymentInWebView(
        val transactionId: String,
        val paymentType: PaymentType,
        val paymentMethodId: String,
        val paymentRedirectResponse: PaymentRedirectResponse
    ) : DoPaymentInWebViewPaymentActionState(
        CancellationState.ASK_BEFORE_CANCELLATION
    )

    /**
     * CANNOT_CANCEL is constructed here, so every LoadDeepLink instance gets its own value.
     */
    data class LoadDeepLink(
        val returnUrl: String
    ) : DoPaymentInWebViewPaymentActionState(
        CancellationState.CANNOT_CANCEL()
    )

    object Loading : DoPaymentInWebViewPaymentActionState(
        CancellationState.ASK_BEFORE_CANCELLATION
    )

    object SwitchToWebForm : DoPaymentInWebViewPaymentActionState(
        CancellationState.ASK_BEFORE_CANCELLATION
    )

    object Resolve : DoPaymentInWebViewPaymentActionState(
        CancellationState.CANNOT_CANCEL()
    )
}
