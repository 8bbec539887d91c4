package com.lorrilix.core.payment.card

/**
 * The card data entered in the credit card form; the number is kept without grouping spaces.
 */
data class CreditCardInfo(
    var holder: String = "",
    var number: String = "",
    var expMonth: String = "",
    var expYear: String = "",
    var cvv: String = ""
)
