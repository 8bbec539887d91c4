/*
 * Single shared payment state for an unsuccessful spot check, with payment not done.
 */
package com.lorrilix.core.payment

data object SpotCheckUnsuccessfulPaymentState : PaymentState(isPaymentDone = false)
