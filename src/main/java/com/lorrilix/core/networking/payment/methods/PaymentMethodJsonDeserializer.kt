/*
 * Turns one payment-method JSON object into a PaymentMethodResponse in stages. Gson first fills
 * the plain fields, then the type string is stored both raw and as a PaymentType. Next the
 * optional validity is read, and the details object is parsed into the class that matches the
 * type. Every parse uses a Gson with PaymentActionJsonDeserializer registered.
 */
package com.lorrilix.core.networking.payment.methods

import com.google.common.base.Enums
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lorrilix.core.networking.payment.PaymentActionJsonDeserializer
import com.lorrilix.core.networking.payment.PaymentMethodValidity
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodResponse
import com.lorrilix.core.networking.payment.response.PaymentActionResponse
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.support.preference.getAvailableCashRegisterTypesDebugOverride
import java.lang.reflect.Type

class PaymentMethodJsonDeserializer : JsonDeserializer<PaymentMethodResponse> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PaymentMethodResponse? {
        // A null element yields null, while a non-object element makes asJsonObject throw.
        val jsonObject = json?.asJsonObject ?: return null
        // Only the builder is kept, so each nested parse calls create() for a fresh Gson with the
        // action adapter.
        val paymentActionDeserializer = GsonBuilder()
                .registerTypeAdapter(PaymentActionResponse::class.java, PaymentActionJsonDeserializer())

        // The fields assigned below overwrite or add to what this generic parse produced.
        val paymentMethod = paymentActionDeserializer.create().fromJson(jsonObject, PaymentMethodResponse::class.java) ?: return null

        // A missing type key makes this asString call throw.
        val typeName = jsonObject.get("type").asString
        // Names match exactly, so a value absent from PaymentType falls back to UNKNOWN while
        // typeName keeps the raw text.
        paymentMethod.paymentType = Enums.getIfPresent(
                PaymentType::class.java, jsonObject.get("type").asString
        ).or(PaymentType.UNKNOWN)

        paymentMethod.typeName = typeName

        // With no validity key the field keeps the value from the Gson parse, and an unrecognised
        // value becomes VALID.
        if (jsonObject.has("validity")) {
            paymentMethod.paymentMethodValidity = Enums.getIfPresent(
                    PaymentMethodValidity::class.java, jsonObject.get("validity").asString
            ).or(PaymentMethodValidity.VALID)
        }

        val paymentDetailsJsonElement = jsonObject.get("details")
        // Any type other than the four handled here, UNKNOWN included, gets null details.
        paymentMethod.details = when (paymentMethod.paymentType) {
            PaymentType.CCARD -> paymentActionDeserializer.create().fromJson(paymentDetailsJsonElement, CreditCardDetailResponse::class.java)
            PaymentType.GOOGLEPAY -> paymentActionDeserializer.create().fromJson(paymentDetailsJsonElement, GooglePayDetailResponse::class.java)
            PaymentType.PAY_AT_CASH_REGISTER -> {
                paymentActionDeserializer.create().fromJson(paymentDetailsJsonElement, PayAtCashDetailResponse::class.java).apply {
                    // A debug setting may replace the cash register types sent by the server
                    val overrideType = LorrilixSettings.getAvailableCashRegisterTypesDebugOverride()
                    if (overrideType != null) {
                        availableCashRegisterTypes = overrideType
                    }
                }
            }
            PaymentType.SEPA -> paymentActionDeserializer.create().fromJson(paymentDetailsJsonElement, SepaDetailResponse::class.java)
            else -> null
        }

        // Without a paymentAction key the field keeps the value from the first parse.
        if (jsonObject.has("paymentAction")) {
            paymentMethod.paymentActionResponse = paymentActionDeserializer.create().fromJson(jsonObject.get("paymentAction"), PaymentActionResponse::class.java)
        }

        return paymentMethod
    }
}
