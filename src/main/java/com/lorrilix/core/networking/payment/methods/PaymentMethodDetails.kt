/*
 * Common base for the per-type detail objects parsed from a method's details field.
 */
package com.lorrilix.core.networking.payment.methods

sealed class PaymentMethodDetails
