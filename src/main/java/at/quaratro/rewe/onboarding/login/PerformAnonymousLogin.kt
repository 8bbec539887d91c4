/*
 * Attempts one anonymous login; an error result sets the repository's retry flag.
 */
package at.quaratro.rewe.onboarding.login

private suspend inline fun performAnonymousLogin() {
    val result = ReweUserRepository.loginAnonymously(false)
    if (result is ReweUserRepository.LoginResult.Error) {
        ReweUserRepository.retryLoginWhenFunctionalConnection = true
    }
}
