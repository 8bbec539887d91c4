/*
 * Gson login body that serializes the address under the email key.
 */
package at.quaratro.rewe.networking.login

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("email") val emailAddress: String,
    @SerializedName("password") val password: String
)
