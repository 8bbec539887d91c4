/*
 * Builds the list of profile rows, keeps it in mutableContent, and enables the receipts row once
 * the receipt repository reports receipts. The init coroutine runs showContent with the current
 * user first and then loadReceipts. That order matters because loadReceipts only edits the list
 * showContent already stored. After that, the coroutine asks the payment repository for payment
 * methods.
 */
package at.quaratro.rewe.user

import androidx.lifecycle.viewModelScope
import at.quaratro.rewe.R
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.receipts.ReceiptRepositoryProvider
import com.lorrilix.core.user.UserProfileContent
import com.lorrilix.core.user.UserProfileContentType
import com.lorrilix.core.user.UserProfileViewModel
import com.lorrilix.util.util.ContextProvider
import kotlinx.coroutines.launch

class ReweUserProfileViewModel : UserProfileViewModel() {

    init {
        viewModelScope.launch {
            showContent(
                false,
                ReweUserRepository.user.value as ReweUserRepository.User,
                true,
            )

            loadReceipts()

            PaymentRepositoryProvider.repository.getPaymentMethods()
        }
    }

    /**
     * A logged-in ReweUser gets six rows: name, email, account section, receipts, payment methods
     * and more. Any other user gets only the last four, and each call publishes a new list.
     */
    fun showContent(receiptsAvailable: Boolean, user: ReweUserRepository.User, isLoading: Boolean) {
        val content = mutableListOf<UserProfileContent>()

        if (user is ReweUserRepository.User.LoggedIn.ReweUser) {
            content.add(
                UserProfileContent(
                    UserProfileContentType.USER_NAME_TYPE,
                    user.userName,
                    true,
                ),
            )
            content.add(
                UserProfileContent(
                    UserProfileContentType.USER_EMAIL_TYPE,
                    user.credentials.email,
                    true,
                ),
            )

        }
        content.add(
            UserProfileContent(
                UserProfileContentType.SECTION_TYPE,
                ContextProvider.context.getString(R.string.sc_user_profile_account),
                true,
            ),
        )
        // Receipts entry starts disabled until loadReceipts finds some
        content.add(
            UserProfileContent(
                UserProfileContentType.RECEIPT_TYPE,
                "",
                false,
            ),
        )
        content.add(
            UserProfileContent(
                UserProfileContentType.PAYMENT_METHOD_TYPE,
                "",
                true,
            ),
        )
        content.add(
            UserProfileContent(
                UserProfileContentType.MORE_TYPE,
                "",
                true,
            ),
        )

        mutableContent.value = content
    }

    /**
     * When no receipts are available, the list is left untouched. Otherwise a new list is
     * published in which only the RECEIPT_TYPE row is copied with enabled set to true, and every
     * other row stays the same object. If no list was stored yet, map on null keeps the value
     * null.
     */
    private suspend fun loadReceipts() {
        if (ReceiptRepositoryProvider.repository.checkReceiptsAvailable()) {
            mutableContent.value = mutableContent.value?.map {
                if (it.type == UserProfileContentType.RECEIPT_TYPE) it.copy(enabled = true) else it
            }
        }
    }

    /**
     * The repository's result is returned unchanged, and the activity does not read it.
     */
    fun logout(): Boolean {
        return ReweUserRepository.logout()
    }
}
