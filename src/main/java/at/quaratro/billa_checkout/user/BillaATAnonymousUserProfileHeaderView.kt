/*
 * Header view for users without an account, showing fixed title and description texts and a
 * button. Taps on the button are passed to a callback that the owner sets after construction.
 */
package at.quaratro.billa_checkout.user

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.databinding.LayoutBillaAtAnonymousUserProfileHeaderBinding

class BillaATAnonymousUserProfileHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent false, so the layout is not added to this view; callers must
     * place root themselves.
     */
    private val binding = LayoutBillaAtAnonymousUserProfileHeaderBinding.inflate(LayoutInflater.from(context), this, false)
    val root = binding.root

    /**
     * Null until assigned, and while it is null a tap on the button does nothing.
     */
    var onAnonymousUserAttemptsLogin: (() -> Unit)? = null

    init {
        binding.anonymousLoginTitle.setText(R.string.sc_registration_anonymous_user_profile_title)
        binding.anonymousLoginDescription.setText(R.string.sc_registration_anonymous_user_profile_description)

        binding.anonymousLogoutButton.setOnClickListener {
            onAnonymousUserAttemptsLogin?.invoke()
        }
    }
}
