package at.quaratro.rewe.user

import androidx.lifecycle.viewModelScope
import at.quaratro.rewe.R
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.receipts.ReceiptRepositoryProvider
import com.lorrilix.core.user.UserProfileContent
import com.lorrilix.core.user.UserProfileViewModel
import com.lorrilix.util.util.ContextProvider
import kotlinx.coroutines.launch

class ReweUserProfileViewModel : UserProfileViewModel() {

    init {
        viewModelScope.launch {
            // ReweUserRepository.user must hold a User when this view model is created, or the
            // cast throws.
            showContent(
                false,
                ReweUserRepository.user.value as ReweUserRepository.User,
                true,
            )

            // Runs after showContent in the same coroutine, so the list that loadReceipts updates
            // is already set.
            loadReceipts()

            PaymentRepositoryProvider.repository.getPaymentMethods()
        }
    }

    /**
     * Name and email come first, and only for a logged-in ReweUser. Types 1, 2, 3 and 6 are always
     * added.
     */
    fun showContent(receiptsAvailable: Boolean, user: ReweUserRepository.User, isLoading: Boolean) {
        val content = mutableListOf<UserProfileContent>()

        if (user is ReweUserRepository.User.LoggedIn.ReweUser) {
            content.add(
                UserProfileContent(
                    0,
                    user.userName,
                    true,
                ),
            )
            content.add(
                UserProfileContent(
                    5,
                    user.credentials.email,
                    true,
                ),
            )

        }
        content.add(
            UserProfileContent(
                1,
                ContextProvider.context.getString(R.string.sc_user_profile_account),
                true,
            ),
        )
        // Receipts entry starts disabled until loadReceipts finds some
        content.add(
            UserProfileContent(
                2,
                "",
                false,
            ),
        )
        content.add(
            UserProfileContent(
                3,
                "",
                true,
            ),
        )
        content.add(
            UserProfileContent(
                6,
                "",
                true,
            ),
        )

        // Replaces the whole list, resetting any entry that loadReceipts had activated.
        mutableContent.value = content
    }

    private suspend fun loadReceipts() {
        if (ReceiptRepositoryProvider.repository.checkReceiptsAvailable()) {
            // If the content is still null, it stays null. Only type 2 entries change.
            mutableContent.value = mutableContent.value?.map {
                if (it.type == 2) it.copy(enabled = true) else it
            }
        }
    }

    fun logout(): Boolean {
        return ReweUserRepository.logout()
    }
}
