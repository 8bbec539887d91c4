package at.quaratro.rewe.networking.login

import com.google.gson.annotations.SerializedName

/**
 * Body of both login calls; token is the auth token sent back as X-RIAG-AUTH.
 */
data class LoginResponse(
    @SerializedName("token")
    val token: String
)
