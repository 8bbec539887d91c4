package com.lorrilix.core.networking.payment

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * Reads a payment type by its constant name. A type this app doesn't know becomes UNKNOWN instead
 * of null, so newer backend types still parse.
 */
class PaymentTypeJsonDeserializer : JsonDeserializer<PaymentType> {

    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): PaymentType {
        val name = json?.takeIf { it.isJsonPrimitive }?.asString ?: return PaymentType.UNKNOWN
        return PaymentType.values().firstOrNull { it.name == name } ?: PaymentType.UNKNOWN
    }
}
