/*
 * Holds login form state. setCredentials stores what was entered and enables the button, and logIn
 * sends the credentials to ReweUserRepository, publishing Authorising and then Success or Error on
 * loginState. Anonymous login needs no credentials and reports Success after the repository call.
 * Terms acceptance lives in PrivacyRepository, where -1 means never accepted.
 */
package at.quaratro.rewe.onboarding.login

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.quaratro.rewe.privacy.PrivacyRepository
import com.lorrilix.util.resource.ResourceError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {

    private var credentials: ReweUserRepository.User.LoggedIn.ReweUser.Credentials? = null
    private val privacyRepository = PrivacyRepository

    private val _enableLoginButton = MutableLiveData(false)
    val enableLoginButton: LiveData<Boolean> = _enableLoginButton

    private val _loginState: MutableStateFlow<LoginState?> = MutableStateFlow(value = null)
    val loginState: StateFlow<LoginState?> = _loginState.asStateFlow()

    /**
     * Starts from the stored date; setting true records a new acceptance date, setting false
     * removes it.
     */
    var areTermsAndConditionsAccepted: Boolean = privacyRepository.termsAcceptanceDate != -1L
        set(value) {
            field = value
            if (value) privacyRepository.updateTermsAcceptanceDate()
            else {
                privacyRepository.removeTermsAcceptanceDate()
            }
        }

    fun getCredentials(): ReweUserRepository.User.LoggedIn.ReweUser.Credentials? {
        return credentials
    }

    fun logIn() {
        // Does nothing without credentials; the local copy keeps the coroutine on the values
        // present at the call.
        val credentials = credentials ?: return
        viewModelScope.launch {
            _loginState.emit(LoginState.Authorising)
            val result = ReweUserRepository.login(credentials = credentials)
            _loginState.emit(value = LoginState.fromLoginResult(loginResult = result))
        }
    }

    sealed interface LoginState {
        data object Authorising : LoginState
        data object Success : LoginState
        data class Error(val resourceError: ResourceError) : LoginState

        companion object {
            /**
             * Maps the repository result one to one, carrying the error resource into Error.
             */
            fun fromLoginResult(loginResult: ReweUserRepository.LoginResult): LoginState {
                return when (loginResult) {
                    is ReweUserRepository.LoginResult.Error -> Error(resourceError = loginResult.errorResource)
                    is ReweUserRepository.LoginResult.Success -> Success
                }
            }
        }
    }

    fun performAnonymousLogin() {
        viewModelScope.launch {
            ReweUserRepository.performAnonymousLogin()
            // Emits Success whatever the repository did, as long as the call returns without
            // throwing.
            _loginState.emit(value = LoginState.Success)
        }
    }

    fun setCredentials(credentials: ReweUserRepository.User.LoggedIn.ReweUser.Credentials?) {
        // Equal credentials return early, leaving the button state as it was.
        if (this.credentials == credentials) return
        this.credentials = credentials
        // For example, an empty password or an email such as "user@" with no domain keeps the
        // button off.
        _enableLoginButton.value = credentials != null && credentials.password.isNotEmpty() && isValidEmail(credentials.email)
    }

    fun clearCredentials() {
        credentials = null
        _enableLoginButton.value = false
    }

    fun isValidEmail(string: String?) = string != null && Patterns.EMAIL_ADDRESS.matcher(string).matches()
}
