/*
 * Deprecated alias keeps ForcedVerificationParamsResponse compiling, and ReplaceWith lets the IDE
 * rewrite uses to SpotCheckParamsResponse.
 */
@file:JvmName("PaymentActionKt")

package com.lorrilix.core.payment

@Deprecated(
    message = "ForcedVerificationParamsResponse has been renamed to SpotCheckParamsResponse",
    replaceWith = ReplaceWith("SpotCheckParamsResponse")
)
typealias ForcedVerificationParamsResponse = SpotCheckParamsResponse
