/*
 * Memberless sealed base whose subclasses must share this package and module.
 */
package com.lorrilix.core.payment

sealed class PaymentActionAdditionalParamsResponse
