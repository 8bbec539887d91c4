/*
 * Converts the User variants to and from Gson JSON objects that carry a "type" discriminator.
 * serialize writes "NotLoggedIn", "Credentials" or "Anonymous" plus that variant's fields.
 * deserialize reads the discriminator through User.AuthMethod.fromName and rebuilds the matching
 * variant. The nested JoeMembership and Credentials values are passed to the Gson context, so the
 * two nested serializers take effect only when they are registered on the same Gson instance. Both
 * directions use the shared key constants, which is what keeps round trips consistent.
 */
package at.quaratro.rewe.onboarding.login

import at.quaratro.rewe.onboarding.login.ReweUserRepository.User
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User.LoggedIn.ReweUser.Credentials
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User.LoggedIn.ReweUser.JoeMembership
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User.NotLoggedIn
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ReweUserJsonSerializer : JsonSerializer<User>, JsonDeserializer<User> {

    /**
     * The input must be a JSON object. A missing key makes the lookup return null, and the
     * following asString call then throws instead of producing a partial User.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): User {
        val jsonObject = json.asJsonObject
        // The discriminator picks the branch. For example, {"type":"Anonymous","authToken":"t"}
        // becomes User.LoggedIn.Anonymous("t").
        return when (User.AuthMethod.fromName(jsonObject[TYPE_KEY].asString)) {
            User.AuthMethod.NotLoggedIn -> NotLoggedIn
            User.AuthMethod.Credentials -> {
                val customerId = jsonObject[CUSTOMER_ID_KEY].asString
                val authToken = jsonObject[AUTH_TOKEN_KEY].asString
                // The membership is delegated to the context, which applies whatever adapter Gson
                // has registered for JoeMembership.
                val joeMembership = context.deserialize<JoeMembership>(jsonObject[JOE_MEMBERSHIP_KEY], JoeMembership::class.java)
                val userName = jsonObject[USERNAME_KEY].asString
                val credentials = context.deserialize<Credentials>(jsonObject[CREDENTIALS_KEY], Credentials::class.java)
                User.LoggedIn.ReweUser(customerId, authToken, joeMembership, userName, credentials)
            }
            // Only the token is read here. The customerId that serialize writes for this variant
            // is not read back.
            User.AuthMethod.Anonymous -> {
                val authToken = jsonObject[AUTH_TOKEN_KEY].asString
                User.LoggedIn.Anonymous(authToken)
            }
        }
    }

    override fun serialize(src: User, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonObject = JsonObject()
        when (src) {
            // NotLoggedIn is matched by equality, so it is written with its discriminator only.
            NotLoggedIn -> {
                jsonObject.addProperty(TYPE_KEY, "NotLoggedIn")
            }
            is User.LoggedIn.ReweUser -> {
                // These discriminator strings must be names that User.AuthMethod.fromName maps
                // back to the same variant, or a round trip lands in a different branch.
                jsonObject.addProperty(TYPE_KEY, "Credentials")
                jsonObject.addProperty(CUSTOMER_ID_KEY, src.customerId)
                jsonObject.addProperty(AUTH_TOKEN_KEY, src.authToken)
                jsonObject.add(JOE_MEMBERSHIP_KEY, context.serialize(src.joeMembership))
                jsonObject.addProperty(USERNAME_KEY, src.userName)
                jsonObject.add(CREDENTIALS_KEY, context.serialize(src.credentials))
            }
            is User.LoggedIn.Anonymous -> {
                jsonObject.addProperty(TYPE_KEY, "Anonymous")
                jsonObject.addProperty(CUSTOMER_ID_KEY, src.customerId)
                jsonObject.addProperty(AUTH_TOKEN_KEY, src.authToken)
            }
        }
        return jsonObject
    }

    /**
     * Stores email and password as two flat string properties under fixed keys.
     */
    class CredentialsSerializer : JsonSerializer<Credentials>, JsonDeserializer<Credentials> {

        /**
         * A missing email or password key throws, because asString is called on a null lookup
         * result.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Credentials {
            val jsonObject = json.asJsonObject
            val email = jsonObject[EMAIL_KEY].asString
            val password = jsonObject[PASSWORD_KEY].asString
            return Credentials(email, password)
        }

        override fun serialize(src: Credentials, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            val jsonObject = JsonObject()
            jsonObject.addProperty(EMAIL_KEY, src.email)
            jsonObject.addProperty(PASSWORD_KEY, src.password)
            return jsonObject
        }
        companion object {
            private const val EMAIL_KEY = "email"
            private const val PASSWORD_KEY = "password"
        }
    }

    /**
     * Maps a membership to a boolean flag and an integer coin count.
     */
    class JoeMembershipSerializer : JsonSerializer<JoeMembership>, JsonDeserializer<JoeMembership> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): JoeMembership {
            val jsonObject = json.asJsonObject
            // asBoolean and asInt throw when the stored values are not a boolean and a number.
            return JoeMembership(
                jsonObject[JOE_MEMBER_KEY].asBoolean,
                jsonObject[JOE_COINS_KEY].asInt
            )
        }

        override fun serialize(src: JoeMembership, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            val jsonObject = JsonObject()
            jsonObject.addProperty(JOE_MEMBER_KEY, src.joeMember)
            jsonObject.addProperty(JOE_COINS_KEY, src.joeCoins)
            return jsonObject
        }

        companion object {
            private const val JOE_MEMBER_KEY = "joeMember"
            private const val JOE_COINS_KEY = "joeCoins"
        }
    }

    /**
     * Both serialize and deserialize read these keys, so renaming any of them stops already stored
     * JSON from being read back.
     */
    companion object {
        private const val TYPE_KEY = "type"
        private const val AUTH_TOKEN_KEY = "authToken"
        private const val CREDENTIALS_KEY = "credentials"
        private const val USERNAME_KEY = "userName"
        private const val JOE_MEMBERSHIP_KEY = "joeMembership"
        private const val CUSTOMER_ID_KEY = "customerId"
    }
}
