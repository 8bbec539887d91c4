/*
 * View-type numbers for the extra user profile rows, which BillaATUserProfileAdapter uses to build
 * and bind its holders.
 */
package at.quaratro.billa_checkout.user

import com.lorrilix.core.user.UserProfileContentType

class BillaATUserProfileContentType: UserProfileContentType() {
    companion object {
        /**
         * The four values differ from one another, and the adapter compares viewType against each
         * of them.
         */
        const val JOE_MEMBERSHIP_TYPE = 10
        const val ANONYMOUS_USER_HEADER_TYPE = 20
        const val ANALYTICS_CONSENT_TYPE = 30
        const val NOTIFICATIONS_TYPE = 40
    }
}
