package at.quaratro.rewe.onboarding.login

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Creates the [Gson] instance used for the serialization of [ReweUserRepository.User]-objects to JSON.
 */
object ReweUserGsonFactory : () -> Gson {
    override fun invoke(): Gson {
        // Builds a new instance on each call, with adapters for every user type and its nested membership
        // and credentials types.
        return GsonBuilder()
            .registerTypeHierarchyAdapter(ReweUserRepository.User::class.java, ReweUserJsonSerializer())
            .registerTypeAdapter(ReweUserRepository.User.LoggedIn.ReweUser.JoeMembership::class.java, ReweUserJsonSerializer.JoeMembershipSerializer())
            .registerTypeAdapter(ReweUserRepository.User.LoggedIn.ReweUser.Credentials::class.java, ReweUserJsonSerializer.CredentialsSerializer())
            .create()
    }
}
