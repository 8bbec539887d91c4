/*
 * Holds the success parameters read by Gson: a flag saying whether the POS handover payment can be
 * tokenized, and optional details of the card. TokenizationInformation.mapToPaymentMethod turns
 * those details into a CreditCardPaymentMethod. All three classes implement Serializable, so the
 * whole tree can be stored or passed with Java serialization.
 */
package com.lorrilix.core.payment

import com.google.gson.annotations.SerializedName
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.networking.payment.methods.CardDisplayInfo
import com.lorrilix.core.networking.payment.methods.CreditCardDetailResponse
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodResponse
import com.lorrilix.core.networking.payment.response.PaymentActionEnumResponse
import com.lorrilix.core.networking.payment.response.PaymentActionResponse
import com.lorrilix.core.payment.methods.CreditCardPaymentMethod
import com.lorrilix.core.payment.methods.PaymentMethod
import java.io.Serializable
import java.text.SimpleDateFormat

/**
 * availableTokenizationInformation is nullable, so callers must check it before calling
 * mapToPaymentMethod.
 */
data class ShowSuccessParamsResponse(
    @SerializedName("isPosHandoverPaymentEligibleForTokenization") val isPosHandoverPaymentEligibleForTokenization: Boolean,
    @SerializedName("availableTokenizationInformation") val availableTokenizationInformation: TokenizationInformation?
) : PaymentActionAdditionalParamsResponse(), Serializable {

    data class TokenizationInformation(
        @SerializedName("uniqueIdentification") val uniqueIdentification: String,
        @SerializedName("cardInformation") val cardInformation: CardInformation,
        @SerializedName("paymentCardDisplayInfo") val paymentCardDisplayInfo: CardDisplayInfo
    ) : Serializable {

        /**
         * Fills a new PaymentMethodResponse inside apply, then wraps it, so each call returns a
         * fresh method object.
         */
        fun mapToPaymentMethod(): PaymentMethod {
            val paymentMethodResponse = PaymentMethodResponse().apply {
                // The id is fixed text and is not taken from the response.
                id = "Dummy, do not use."
                paymentType = PaymentType.CCARD
                recurring = true
                // The subtitle reuses the holder name, which is also passed into the card details
                // below.
                subtitle = cardInformation.cardHolderName
                // The expiry is parsed with the pattern MM/yyyy, so "08/2027" becomes 1 August
                // 2027. Text that does not match throws a ParseException here. Because the parser
                // is lenient, "13/2027" rolls over to January 2028.
                details = CreditCardDetailResponse(
                    cardInformation.cardBrand,
                    cardInformation.maskedPan,
                    cardInformation.cardHolderName,
                    SimpleDateFormat("MM/yyyy").parse(cardInformation.expiryDate)
                )
                cardDisplayInfo = paymentCardDisplayInfo
                // The action is always DO_PAYMENT, whatever the card data holds.
                paymentActionResponse = PaymentActionResponse(PaymentActionEnumResponse.DO_PAYMENT, true)
            }

            return CreditCardPaymentMethod(paymentMethodResponse)
        }

        /**
         * expiryDate must use the MM/yyyy form that mapToPaymentMethod parses. The JSON key
         * maskedPAN differs in case from the property name.
         */
        data class CardInformation(
            @SerializedName("maskedPAN") val maskedPan: String,
            @SerializedName("expiryDate") val expiryDate: String,
            @SerializedName("cardHolderName") val cardHolderName: String,
            @SerializedName("cardBrand") val cardBrand: String
        ) : Serializable
    }
}
