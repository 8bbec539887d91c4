/*
 * Parses an OrderResponse with a separate Gson that has a PaymentType deserializer, then rejects
 * the result if required order or position fields came back null. Null input or a JSON null result
 * yields null rather than an exception; missing required data throws JsonParseException.
 */
package com.lorrilix.core.networking.payment

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.lorrilix.core.networking.payment.response.OrderResponse

import java.lang.reflect.Type

class OrderResponseJsonDeserializer: JsonDeserializer<OrderResponse> {

    companion object {
        /**
         * Built once and shared, so PaymentType fields get their custom deserializer without
         * relying on the caller's context.
         */
        val gson: Gson = GsonBuilder().registerTypeAdapter(
                PaymentType::class.java,
                PaymentTypeJsonDeserializer()
        ).create()
    }

    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): OrderResponse? {
        // asJsonObject throws rather than returning null when the element is an array or
        // primitive.
        val jsonObject = json?.asJsonObject ?: return null
        val orderResponse: OrderResponse = gson.fromJson(jsonObject, OrderResponse::class.java) ?: return null

        val nullErrorMessage = "OrderResponse has null values for non null fields"
        // Gson fills fields reflectively and leaves any missing JSON key null, so required order
        // fields are checked here.
        if (orderResponse.orderDate == null ||
                orderResponse.orderNr == null ||
                orderResponse.paymentType == null ||
                orderResponse.orderTotal == null ||
                orderResponse.street == null
            ) {
            throw JsonParseException(nullErrorMessage)
        }
        // A null positions list passes; otherwise the first position with any null field fails the
        // whole order.
        orderResponse.orderPositions?.forEach {
            if (
                    it.id == null ||
                    it.price == null ||
                    it.isOffer == null ||
                    it.productNumber == null ||
                    it.sort == null ||
                    it.taxPercentage == null ||
                    it.quantity == null ||
                    it.productName == null ||
                     it.totalPrice == null
                ) {
                throw JsonParseException("OrderPositionResponse has null values for non null fields")
            }
        }
        return orderResponse
    }

}
