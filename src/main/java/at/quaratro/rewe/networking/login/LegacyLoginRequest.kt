/*
 * Gson request body for logging in, which sends the address under the email_address key.
 */
package at.quaratro.rewe.networking.login

import com.google.gson.annotations.SerializedName

@Deprecated("Only used for old backends")
data class LegacyLoginRequest(
    @SerializedName("email_address") val emailAddress: String,
    @SerializedName("password") val password: String
)
