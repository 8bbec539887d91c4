/*
 * Turns the server's current payment step into a PaymentAction. Gson fills currentAction and
 * isPaymentDone from the JSON. It skips additionalParams, so the caller must assign that field
 * before calling toPaymentAction. toPaymentAction picks the PaymentAction subtype from the enum,
 * and for steps that need extra data it casts additionalParams to the params type that step
 * expects.
 */
package com.lorrilix.core.networking.payment.response

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.payment.response.PaymentActionEnumResponse.*
import com.lorrilix.core.payment.AgeVerificationFailed
import com.lorrilix.core.payment.AgeVerificationParamsResponse
import com.lorrilix.core.payment.CheckoutAtExitGate
import com.lorrilix.core.payment.ContinuePaymentAtCashRegisterAfterSuccessfulSpotCheckParamsResponse
import com.lorrilix.core.payment.DoPayment
import com.lorrilix.core.payment.ExitGateCheckoutParamsResponse
import com.lorrilix.core.payment.PaymentAction
import com.lorrilix.core.payment.PaymentActionAdditionalParamsResponse
import com.lorrilix.core.payment.ScanExitCodeBeforeLeavingStore
import com.lorrilix.core.payment.ShowCancelled
import com.lorrilix.core.payment.ShowError
import com.lorrilix.core.payment.ShowSpotCheckFailed
import com.lorrilix.core.payment.ShowSuccess
import com.lorrilix.core.payment.ShowSuccessParamsResponse
import com.lorrilix.core.payment.SpotCheckParamsResponse
import com.lorrilix.core.payment.WaitForAgeVerification
import com.lorrilix.core.payment.WaitForCashRegisterHandover
import com.lorrilix.core.payment.WaitForCashRegisterHandoverParamsResponse
import com.lorrilix.core.payment.WaitForCashRegisterPaymentConfirmation
import com.lorrilix.core.payment.WaitForCashRegisterPaymentConfirmationParamsResponse
import com.lorrilix.core.payment.WaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheck
import com.lorrilix.core.payment.WaitForSpotCheck
import com.lorrilix.core.payment.WaitForSpotCheckAtExitGate
import java.io.Serializable

/**
 * Transient makes both Gson and Java serialization skip additionalParams, so it is null after
 * parsing or deserializing. It is a var so it can be set once the JSON has been read.
 */
internal class PaymentActionResponse(
    @SerializedName("currentAction")
    val currentAction: PaymentActionEnumResponse,
    @SerializedName("isPaymentDone")
    val isPaymentDone: Boolean,
    @Transient
    var additionalParams: PaymentActionAdditionalParamsResponse? = null
) : Serializable {

    /**
     * The when is exhaustive over the enum and has no else branch, so a new
     * PaymentActionEnumResponse constant will not compile until it gets a branch here. Every
     * result carries isPaymentDone unchanged.
     */
    fun toPaymentAction(): PaymentAction {
        return when (currentAction) {
            // Steps without extra data ignore additionalParams, even when it has been set.
            DO_PAYMENT -> DoPayment(isPaymentDone)
            // Branches that use a plain 'as' cast throw when additionalParams is null or of
            // another params type. For example, CHECKOUT_AT_EXIT_GATE with null params fails
            // rather than building a CheckoutAtExitGate.
            CHECKOUT_AT_EXIT_GATE -> CheckoutAtExitGate(isPaymentDone, additionalParams as ExitGateCheckoutParamsResponse)
            SCAN_QR_CODE_BEFORE_LEAVING_STORE -> ScanExitCodeBeforeLeavingStore(isPaymentDone)
            // This branch and the exit-gate spot-check branch below expect the same
            // SpotCheckParamsResponse type.
            SPOT_CHECK -> WaitForSpotCheck(isPaymentDone, additionalParams as SpotCheckParamsResponse)
            SPOT_CHECK_AT_EXIT_GATE_INITIATED -> WaitForSpotCheckAtExitGate(isPaymentDone, additionalParams as SpotCheckParamsResponse)
            WAIT_FOR_CASH_REGISTER_HANDOVER -> WaitForCashRegisterHandover(isPaymentDone, additionalParams as WaitForCashRegisterHandoverParamsResponse)
            WAIT_FOR_CASH_REGISTER_PAYMENT_CONFIRMATION -> WaitForCashRegisterPaymentConfirmation(
                isPaymentDone,
                additionalParams as WaitForCashRegisterPaymentConfirmationParamsResponse
            )
            CONTINUE_PAYMENT_AT_CASH_REGISTER_AFTER_SUCCESSFUL_SPOT_CHECK -> WaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheck(
                isPaymentDone,
                additionalParams as ContinuePaymentAtCashRegisterAfterSuccessfulSpotCheckParamsResponse
            )
            SPOT_CHECK_FAILED -> ShowSpotCheckFailed(isPaymentDone)
            // This is the only branch with a safe cast, so missing or mismatched params give
            // ShowSuccess a null instead of throwing.
            SHOW_SUCCESS -> ShowSuccess(isPaymentDone, additionalParams as? ShowSuccessParamsResponse)
            SHOW_ERROR -> ShowError(isPaymentDone)
            SHOW_CANCELLED -> ShowCancelled(isPaymentDone)
            WAIT_FOR_AGE_VERIFICATION -> WaitForAgeVerification(isPaymentDone, additionalParams as AgeVerificationParamsResponse)
            AGE_VERIFICATION_FAILED -> AgeVerificationFailed(isPaymentDone)
        }
    }
}
