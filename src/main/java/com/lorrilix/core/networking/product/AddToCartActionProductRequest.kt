/*
 * Gson-serialized request body, where the action type goes under the key addToCartAction rather
 * than type.
 */
package com.lorrilix.core.networking.product

import com.google.gson.annotations.SerializedName

class AddToCartActionProductRequest(
        @SerializedName("productId")
        private val productId: String,
        @SerializedName("addToCartAction")
        private val type: String,
        @SerializedName("value")
        private val value: Int
)
