/*
 * Pairs a localized display name with the fixed type string used for the API.
 */
package com.lorrilix.util.gender

import at.quaratro.common.util.R
import com.lorrilix.util.util.ContextProvider

data class Gender(val name: String, val apiType: String) {
    companion object {
        /**
         * Both names are read through ContextProvider once, when the companion first loads.
         */
        val MALE = Gender(ContextProvider.getContext().getString(R.string.sc_gender_male), "MALE")
        val FEMALE = Gender(ContextProvider.getContext().getString(R.string.sc_gender_female), "FEMALE")
    }
}
