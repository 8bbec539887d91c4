/*
 * Builds a PaymentActionResponse in two passes: a plain Gson maps the common fields, then
 * currentAction picks the class that the "additionalFields" object is read into. The typed result
 * replaces response.additionalParams, so callers can cast it by action. An action with no branch,
 * or a null action, leaves the params null.
 */
package com.lorrilix.core.networking.payment

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lorrilix.core.networking.payment.response.PaymentActionEnumResponse
import com.lorrilix.core.networking.payment.response.PaymentActionResponse
import com.lorrilix.core.payment.AgeVerificationParamsResponse
import com.lorrilix.core.payment.ContinuePaymentAtCashRegisterAfterSuccessfulSpotCheckParamsResponse
import com.lorrilix.core.payment.ExitGateCheckoutParamsResponse
import com.lorrilix.core.payment.PaymentActionAdditionalParamsResponse
import com.lorrilix.core.payment.ShowSuccessParamsResponse
import com.lorrilix.core.payment.SpotCheckParamsResponse
import com.lorrilix.core.payment.WaitForCashRegisterHandoverParamsResponse
import com.lorrilix.core.payment.WaitForCashRegisterPaymentConfirmationParamsResponse

import java.lang.reflect.Type

internal class PaymentActionJsonDeserializer: JsonDeserializer<PaymentActionResponse> {

    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): PaymentActionResponse? {
        // A fresh Gson with no registered adapters on every call, so nested types use default
        // reflective mapping.
        val gson = Gson()
        val jsonObject = json?.asJsonObject ?: return null
        val response = gson.fromJson(jsonObject, PaymentActionResponse::class.java) ?: return null


        var params: PaymentActionAdditionalParamsResponse? = null
        // Each action selects one params subclass; the JSON shape under additionalFields must
        // match that class.
        when (response.currentAction) {
            PaymentActionEnumResponse.CHECKOUT_AT_EXIT_GATE -> {
                params = mapParamsTo(gson, jsonObject, ExitGateCheckoutParamsResponse::class.java)
            }
            PaymentActionEnumResponse.SPOT_CHECK -> {
                params = mapParamsTo(gson, jsonObject, SpotCheckParamsResponse::class.java)
            }
            // Shares SpotCheckParamsResponse with SPOT_CHECK.
            PaymentActionEnumResponse.SPOT_CHECK_AT_EXIT_GATE_INITIATED -> {
                params = mapParamsTo(gson, jsonObject, SpotCheckParamsResponse::class.java)
            }
            PaymentActionEnumResponse.WAIT_FOR_CASH_REGISTER_HANDOVER -> {
                params = mapParamsTo(gson, jsonObject, WaitForCashRegisterHandoverParamsResponse::class.java)
            }
            PaymentActionEnumResponse.WAIT_FOR_CASH_REGISTER_PAYMENT_CONFIRMATION -> {
                // Only this action has a fallback, e.g.
                // {"currentAction":"WAIT_FOR_CASH_REGISTER_PAYMENT_CONFIRMATION"} with no
                // additionalFields gives params with CashRegisterType.CASH_REGISTER.
                params = mapParamsTo(gson, jsonObject,
                        WaitForCashRegisterPaymentConfirmationParamsResponse::class.java)
                        ?: WaitForCashRegisterPaymentConfirmationParamsResponse(CashRegisterType.CASH_REGISTER)
            }
            PaymentActionEnumResponse.CONTINUE_PAYMENT_AT_CASH_REGISTER_AFTER_SUCCESSFUL_SPOT_CHECK -> {
                params = mapParamsTo(gson, jsonObject,
                        ContinuePaymentAtCashRegisterAfterSuccessfulSpotCheckParamsResponse::class.java)
            }

            PaymentActionEnumResponse.WAIT_FOR_AGE_VERIFICATION -> {
                params = mapParamsTo(gson, jsonObject,
                        AgeVerificationParamsResponse::class.java)
            }

            PaymentActionEnumResponse.SHOW_SUCCESS -> {
                params = mapParamsTo(gson, jsonObject,
                    ShowSuccessParamsResponse::class.java)
            }

            // Unknown or absent actions leave params null.
            null -> {}
            else -> {}
        }
        // Overwrites anything the first pass may have mapped into additionalParams.
        response.additionalParams = params
        
        return response
    }
    /**
     * A missing "additionalFields" key makes get return null, and Gson returns null for a null
     * element.
     */
    private fun<T: PaymentActionAdditionalParamsResponse> mapParamsTo(gson: Gson, jsonObject: JsonObject, c: Class<T>): T? {
        return gson.fromJson(jsonObject.get("additionalFields"), c);
    }
}
