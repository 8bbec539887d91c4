/*
 * Holds a customer registration form that Gson serializes as a request body, each value under its
 * @SerializedName key.
 */
package at.quaratro.rewe.networking.customer

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is private, so Kotlin code can only fill it through the constructor, and Gson
 * reads it by reflection. Every property is also non-null, so callers must supply each value. The
 * recaptchaToken goes in the same body as the form fields.
 */
data class ReweRegistrationRequest (
    @SerializedName("email")
    @Expose
    private val email : String,

    @SerializedName("password")
    @Expose
    private val password : String,

    @SerializedName("firstName")
    @Expose
    private val firstName : String,

    @SerializedName("lastName")
    @Expose
    private val lastName : String,

    @SerializedName("birthdate")
    @Expose
    private val birthdate : Long,

    @SerializedName("gender")
    @Expose
    private val gender : String,

    @SerializedName("telephone")
    @Expose
    private val telephone : String,

    @SerializedName("country")
    @Expose
    private val country : String,

    @SerializedName("city")
    @Expose
    private val city : String,

    @SerializedName("zip")
    @Expose
    private val zip : String,

    @SerializedName("street")
    @Expose
    private val street : String,

    @SerializedName("billaNewsOptIn")
    @Expose
    private val billaNewsOptIn : Boolean,

    @SerializedName("frischgekochtOptIn")
    @Expose
    private val frischgekochtOptIn : Boolean,

    @SerializedName("recaptchaToken")
    @Expose
    private val recaptchaToken : String
)
