/*
 * Gson-mapped enum where JSON EXIT_TERMINAL becomes LORRILIX_POS.
 */
package com.lorrilix.core.networking.payment

import com.google.gson.annotations.SerializedName

enum class CashRegisterType {
    @SerializedName("CASH_REGISTER")
    CASH_REGISTER,
    @SerializedName("EXIT_TERMINAL")
    LORRILIX_POS,
}
