/*
 * Builds the list of rows for a user profile screen and publishes it through the inherited
 * mutableContent. On creation it first shows the cached user and a receipt check with loading set.
 * It then refreshes the user and receipt availability and shows the list again with loading
 * cleared. Which rows appear depends on the user kind, Joe membership and the Android version.
 * onNotificationsSettingUpdate edits only the notifications row of the current list, so it relies
 * on showContent having run before it.
 */
package at.quaratro.billa_checkout.user

import android.os.Build

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope

import at.quaratro.rewe.R
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import at.quaratro.rewe.onboarding.login.ReweUserRepository.User

import com.lorrilix.core.receipts.ReceiptRepositoryProvider
import com.lorrilix.core.user.UserProfileContent
import com.lorrilix.core.user.UserProfileContentType
import com.lorrilix.core.user.UserProfileViewModel
import com.lorrilix.util.util.ContextProvider

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BillaATUserProfileViewModel : UserProfileViewModel() {
    val user = ReweUserRepository.user
    /**
     * Written only by the refresh step in init; the first check uses a local of the same name and
     * leaves this field false.
     */
    private var hasReceipts = false

    init {
        viewModelScope.launch {
            val currentUser = ReweUserRepository.user.value
            val hasReceipts = ReceiptRepositoryProvider.repository.checkReceiptsAvailable()
            showContent(currentUser, hasReceipts, true)

            // Each async is awaited at once, so the user refresh finishes before the receipt check
            // starts and the two never overlap.
            val updatedUser = async { ReweUserRepository.updateUser() }.await()
            val receiptsAvailable = async { ReceiptRepositoryProvider.repository.checkReceiptsAvailable().also {
                    this@BillaATUserProfileViewModel.hasReceipts = it
                }
            }.await()
            showContent(updatedUser, receiptsAvailable, false)
        }
    }

    private fun showContent(user: User?, receiptsAvailable: Boolean, loading: Boolean) {
        val listItems = arrayListOf<UserProfileContent>()

        // Anonymous, not logged in and a null user all get one header row with empty text, while a
        // ReweUser gets name and email rows instead.
        when (user) {
            is User.LoggedIn.Anonymous, User.NotLoggedIn, null -> {
                listItems.add(UserProfileContent(BillaATUserProfileContentType.ANONYMOUS_USER_HEADER_TYPE, "", true))
            }
            is User.LoggedIn.ReweUser -> {
                listItems.add(
                    UserProfileContent(
                        UserProfileContentType.USER_NAME_TYPE,
                        user.userName,
                        true
                    )
                )

                listItems.add(UserProfileContent(UserProfileContentType.USER_EMAIL_TYPE, user.credentials.email, true))
            }
        }

        if (user is User.LoggedIn.ReweUser) {
            val joeMembership = user.joeMembership
            // The flag must be exactly true, so a null membership or a null joeMember adds no
            // points row.
            if (joeMembership?.joeMember == true) {
                // The inverse of loading is passed as the enabled value, so the points entry stays disabled until
                // the refresh finishes.
                listItems.add(UserProfileContent(BillaATUserProfileContentType.JOE_MEMBERSHIP_TYPE, ContextProvider.context.getString(R.string.sc_user_profile_joe_points, joeMembership.joeCoins), !loading))
            }
        }

        listItems.add(UserProfileContent(UserProfileContentType.SECTION_TYPE, ContextProvider.context.getString(R.string.sc_user_profile_account), true))
        listItems.add(UserProfileContent(UserProfileContentType.RECEIPT_TYPE, "", receiptsAvailable))
        listItems.add(UserProfileContent(UserProfileContentType.PAYMENT_METHOD_TYPE, "", true))
        listItems.add(UserProfileContent(UserProfileContentType.MORE_TYPE, "", true))
        listItems.add(UserProfileContent(BillaATUserProfileContentType.ANALYTICS_CONSENT_TYPE, "", true))

        // On versions below TIRAMISU (API 33) no notifications row is added at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val isPushEnabled = isNotificationsEnabled()
            listItems.add(UserProfileContent(BillaATUserProfileContentType.NOTIFICATIONS_TYPE, "", isPushEnabled))
        }

        mutableContent.value = listItems
    }

    /**
     * A null list stays null, and a list without a notifications row is re-emitted as a new list
     * with the same rows.
     */
    fun onNotificationsSettingUpdate() {
        mutableContent.value =
            mutableContent.value?.map {
                if (it.type == BillaATUserProfileContentType.NOTIFICATIONS_TYPE) {
                    it.copy(enabled = isNotificationsEnabled())
                } else it
            }
    }

    /**
     * Queries the system each call rather than caching, so the result reflects changes made in
     * system settings.
     */
    fun isNotificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(ContextProvider.context).areNotificationsEnabled()
    }
}
