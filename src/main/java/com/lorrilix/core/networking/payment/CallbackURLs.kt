/*
 * Holds the success, cancel and failure callback URLs, read by Gson and Java-serializable.
 */
package com.lorrilix.core.networking.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CallbackURLs(
        @SerializedName("successUrl") val successUrl: String,
        @SerializedName("cancelUrl") val cancelUrl: String,
        @SerializedName("failureUrl") val failureUrl: String) : Serializable
