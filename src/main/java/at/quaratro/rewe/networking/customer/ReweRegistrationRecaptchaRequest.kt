/*
 * Gson request body whose single tokenType field is written under the same JSON key.
 */
package at.quaratro.rewe.networking.customer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReweRegistrationRecaptchaRequest (
    @SerializedName("tokenType")
    @Expose
        private val tokenType : String
)
