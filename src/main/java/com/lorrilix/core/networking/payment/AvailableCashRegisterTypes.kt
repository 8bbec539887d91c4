/*
 * Gson-mapped enum of which register setups are available.
 */
package com.lorrilix.core.networking.payment

import com.google.gson.annotations.SerializedName

enum class AvailableCashRegisterTypes {
    @SerializedName("ONLY_CASH_REGISTER")
    ONLY_CASH_REGISTER,
    /**
     * The JSON name says EXIT_TERMINAL while the constant says LORRILIX_POS, so renaming either
     * breaks parsing.
     */
    @SerializedName("ONLY_EXIT_TERMINAL")
    ONLY_LORRILIX_POS,
    @SerializedName("CASH_REGISTER_AND_EXIT_TERMINAL")
    LORRILIX_POS_AND_CASH_REGISTER,

}
