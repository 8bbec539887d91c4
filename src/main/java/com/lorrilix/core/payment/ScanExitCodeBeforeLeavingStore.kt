/*
 * Action that carries whether payment is done when an exit code must be scanned before leaving.
 */
package com.lorrilix.core.payment

data class ScanExitCodeBeforeLeavingStore(override val isPaymentDone: Boolean) : PaymentAction()
