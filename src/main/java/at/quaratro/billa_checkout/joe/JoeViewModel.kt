/*
 * Refreshes the user from ReweUserRepository on the next resume, but only after
 * onJoeConnectionStarted() has set the flag. onResume() clears the flag before launching, so one
 * connection start leads to at most one update.
 */
package at.quaratro.billa_checkout.joe

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.lorrilix.util.coroutines.logAndRethrowIfNeeded
import kotlinx.coroutines.launch

class JoeViewModel: ViewModel() {
    private var updateUserWhenScreenResume = false

    val user = ReweUserRepository.user

    fun onJoeConnectionStarted() {
        updateUserWhenScreenResume = true
    }

    fun onResume() {
        if (!updateUserWhenScreenResume) return
        updateUserWhenScreenResume = false

        viewModelScope.launch {
            try {
                ReweUserRepository.updateUser()
            } catch (tr: Throwable) {
                tr.logAndRethrowIfNeeded()
            }
        }
    }
}
