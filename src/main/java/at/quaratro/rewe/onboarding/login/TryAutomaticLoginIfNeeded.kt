/*
 * Re-establishes the stored session. An anonymous user gets a fresh anonymous login, and a
 * credential user is logged in again with the saved credentials. Nothing happens when no one is
 * logged in. Failures mark a retry for when the connection works; rejected credentials instead
 * optionally notify listeners.
 */
package at.quaratro.rewe.onboarding.login

import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.containsKnownError

internal suspend fun tryAutomaticLoginIfNeeded(notifyInvalidCredentials: Boolean) {
    when (val user = ReweUserRepository._user.value) {
        is ReweUserRepository.User.LoggedIn.Anonymous -> {
            val result = ReweUserRepository.loginAnonymously(true)
            if (result is ReweUserRepository.LoginResult.Error) {
                ReweUserRepository.retryLoginWhenFunctionalConnection = true
            }
        }
        is ReweUserRepository.User.LoggedIn.ReweUser -> {
            val result = ReweUserRepository.login(user.credentials)
            if (result is ReweUserRepository.LoginResult.Error) {
                // Rejected credentials never set the retry flag. Listeners hear of them only when
                // notifyInvalidCredentials is true.
                if (result.errorResource.containsKnownError(LorrilixErrorKey.InternalError.InvalidCredentials)) {
                    if (notifyInvalidCredentials) {
                        ReweUserRepository.notifyInvalidCredentialsListeners()
                    }
                } else {
                    // Every other error, such as a network failure, is retried later.
                    ReweUserRepository.retryLoginWhenFunctionalConnection = true
                }
            }
        }
        ReweUserRepository.User.NotLoggedIn -> {}
    }
}
