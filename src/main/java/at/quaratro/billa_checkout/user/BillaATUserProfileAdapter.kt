/*
 * Extends the shared UserProfileAdapter with four extra rows: a membership banner, an
 * anonymous-user header, an analytics consent checkbox and a notifications checkbox.
 * onCreateViewHolder and onBindViewHolder both switch on the same BillaATUserProfileContentType
 * values, and any other type is passed to the base adapter. The constructor callbacks reach the
 * header and notifications rows, and the consent row reads and writes PrivacyRepository directly.
 */
package at.quaratro.billa_checkout.user

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.billa_checkout.databinding.LayoutUserProfileAnalyticsConsentBinding
import at.quaratro.billa_checkout.databinding.LayoutUserProfileNotificationsBinding
import at.quaratro.billa_checkout.joe.JoeBanner
import at.quaratro.billa_checkout.joe.Mode
import at.quaratro.rewe.privacy.PrivacyRepository
import com.lorrilix.core.user.UserProfileAdapter
import com.lorrilix.core.user.UserProfileContent

class BillaATUserProfileAdapter(
    userProfileListener: UserProfileAdapter.UserProfileListener,
    private val fragmentManager: FragmentManager,
    private val onAnonymousUserAttemptsLogin: () -> Unit,
    private val onNotificationSettingToggle: (Boolean) -> Unit,
) : UserProfileAdapter(userProfileListener) {
    /**
     * The ComposeView for the banner is created without content; its content is set when the row
     * is bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            BillaATUserProfileContentType.JOE_MEMBERSHIP_TYPE -> {
                JoeMemberHolder(ComposeView(parent.context), fragmentManager)
            }
            BillaATUserProfileContentType.ANONYMOUS_USER_HEADER_TYPE -> {
                AnonymousUserProfileHeaderHolder(
                    BillaATAnonymousUserProfileHeaderView(
                        parent.context
                    ), onAnonymousUserAttemptsLogin
                )
            }
            BillaATUserProfileContentType.ANALYTICS_CONSENT_TYPE -> {
                AnalyticsConsentHolder(
                    LayoutUserProfileAnalyticsConsentBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            BillaATUserProfileContentType.NOTIFICATIONS_TYPE -> {
                NotificationsHolder(
                    LayoutUserProfileNotificationsBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on onCreateViewHolder having built the matching holder for the same
        // view type.
        when (getItemViewType(position)) {
            BillaATUserProfileContentType.JOE_MEMBERSHIP_TYPE -> (holder as JoeMemberHolder)
                .bindTo()
            // Nothing to bind here, because the login callback is wired once in the holder's init.
            BillaATUserProfileContentType.ANONYMOUS_USER_HEADER_TYPE -> {
                holder as AnonymousUserProfileHeaderHolder
            }
            BillaATUserProfileContentType.ANALYTICS_CONSENT_TYPE -> (holder as AnalyticsConsentHolder).bindTo()
            // Expects the item at this position in the base adapter's content list to be a
            // UserProfileContent; its enabled flag sets the checkbox.
            BillaATUserProfileContentType.NOTIFICATIONS_TYPE -> (holder as NotificationsHolder).bindTo(
                (content[position] as UserProfileContent).enabled,
                onNotificationSettingToggle
            )
            else -> super.onBindViewHolder(holder, position)
        }
    }

    class JoeMemberHolder(
        private val composeView: ComposeView,
        private val fragmentManager: FragmentManager
    ) : RecyclerView.ViewHolder(composeView) {
        fun bindTo() {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is detached. Each bind calls setContent again, which replaces the banner
            // content.
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                JoeBanner(Modifier.padding(horizontal = 16.dp), Mode.Large, fragmentManager)
            }
        }
    }

    data class AnonymousUserProfileHeaderHolder(
        private val view: BillaATAnonymousUserProfileHeaderView,
        val onAnonymousUserAttemptsLogin: () -> Unit,
    ) : RecyclerView.ViewHolder(view.root) {

        init {
            // Hands the adapter's callback to the view, so a tap on the header's button reaches
            // the adapter's owner.
            view.onAnonymousUserAttemptsLogin = onAnonymousUserAttemptsLogin
        }
    }

    class AnalyticsConsentHolder(private val binding: LayoutUserProfileAnalyticsConsentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val privacyRepository = PrivacyRepository

        fun bindTo() {
            // The listener is removed before isChecked is set, so restoring a recycled row does
            // not fire the previous listener and write to the repository.
            binding.checkbox.setOnCheckedChangeListener(null)
            binding.checkbox.isChecked = privacyRepository.isAnalyticsConsentGiven
            binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                privacyRepository.isAnalyticsConsentPreconditionChecked = true
                privacyRepository.setAnalyticsConsentGiven(isChecked)
            }
        }
    }

    class NotificationsHolder(private val binding: LayoutUserProfileNotificationsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindTo(isEnabled: Boolean, onNotificationsSettingToggle: (Boolean) -> Unit) {
            // Same pattern as the consent row: clearing the listener keeps the restored state from
            // calling the toggle callback.
            binding.checkbox.setOnCheckedChangeListener(null)
            binding.checkbox.isChecked = isEnabled
            binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                onNotificationsSettingToggle(isChecked)
            }
        }
    }
}
