/*
 * Gson result of a registration call; token stays null when the reply omits it.
 */
package at.quaratro.rewe.networking.customer

import com.google.gson.annotations.SerializedName

data class ReweRegistrationResponse(
    @SerializedName("token")
    val token: String? = null
)
