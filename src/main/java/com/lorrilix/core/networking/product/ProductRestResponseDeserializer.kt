/*
 * Parses a product with a new plain Gson instance, which has no adapter registered and so never
 * calls this deserializer again, then drops nameless products: an empty top-level productName
 * yields null.
 */
package com.lorrilix.core.networking.product

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class ProductRestResponseDeserializer : JsonDeserializer<ProductRestResponse> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ProductRestResponse? {
        val product = Gson().fromJson(json, ProductRestResponse::class.java)

        if (product?.productName?.isEmpty() == true) {
            return null
        }

        // Nested recommendations are parsed by that plain Gson too, so empty-named ones are only
        // removed here.
        product.recommendedProducts?.let { products ->
            products.removeAll { relatedProduct -> relatedProduct.productName.isEmpty() }
        }

        return product

    }
}
