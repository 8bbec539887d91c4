/*
 * Decides once, at construction, which onboarding screen to show and exposes it as a read-only
 * state flow. The checks run in order: an unfinished tutorial wins, then a not-logged-in user gets
 * login, otherwise scan and go; only onLoginSuccess moves it on.
 */
package at.quaratro.rewe.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.lorrilix.core.onboarding.tutorial.TutorialRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReweOnBoardingViewModel : ViewModel() {

    private val _onBoardingState: MutableStateFlow<ReweOnBoardingState> = MutableStateFlow(
        value = when {
            !TutorialRepository.instance.isTutorialCompleted() -> ReweOnBoardingState.SHOW_TUTORIAL
            ReweUserRepository.user.value is ReweUserRepository.User.NotLoggedIn -> ReweOnBoardingState.SHOW_LOGIN
            else -> ReweOnBoardingState.SHOW_SCAN_N_GO
        }
    )
    val onBoardingState: StateFlow<ReweOnBoardingState> = _onBoardingState.asStateFlow()

    /**
     * Moves to scan and go even if the tutorial was still pending.
     */
    fun onLoginSuccess() {
        viewModelScope.launch {
            _onBoardingState.emit(ReweOnBoardingState.SHOW_SCAN_N_GO)
        }
    }

    enum class ReweOnBoardingState {
        SHOW_TUTORIAL,
        SHOW_LOGIN,
        SHOW_SCAN_N_GO
    }

}
