/*
 * Decides at startup whether the app may continue, exposing the outcome as a StateFlow that starts
 * at null. On creation, it sends the app name, build number, OS version, platform and app version
 * to the version repository. Each callback result is turned into one emitted state on
 * viewModelScope.
 */
package at.quaratro.rewe.start

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import at.quaratro.rewe.R

import com.lorrilix.core.version.VersionRepositoryProvider
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.containsKnownError
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.AppInfo
import com.lorrilix.util.util.ContextProvider

import at.quaratro.rewe.onboarding.login.ReweUserRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StartViewModel : ViewModel() {

    enum class State {
        SHOW_COMPATIBILITY_WARNING,
        PROCEED_TO_ONBOARDING
    }

    private val _state = MutableStateFlow<State?>(null)
    val state: StateFlow<State?> = _state.asStateFlow()

    init {
        val appInfo = AppInfo.get(ContextProvider.applicationContext)
        VersionRepositoryProvider.repository.checkAppVersion(
            ContextProvider.applicationContext.getString(R.string.app_name),
            appInfo.buildNumber,
            appInfo.osVersion,
            appInfo.platform,
            appInfo.appVersion
        ) { result ->
            viewModelScope.launch {
                // Only an error carrying the InvalidSession key is treated as an incompatible
                // version; success and every other error lead to onboarding.
                if (result.status == ResourceStatus.ERROR &&
                    result.error.containsKnownError(LorrilixErrorKey.ApiError.InvalidSession)) {
                    _state.emit(State.SHOW_COMPATIBILITY_WARNING)
                } else {
                    // Called before the onboarding state is emitted, so the login attempt is
                    // started first.
                    ReweUserRepository.tryAutomaticLoginIfNeeded(false)
                    _state.emit(State.PROCEED_TO_ONBOARDING)
                }
            }
        }
    }
}
