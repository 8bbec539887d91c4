/*
 * Shows the tutorial's login step, where both buttons open a terms-and-conditions dialog whose
 * accept action either reports the tutorial result directly or starts an anonymous login. States
 * from the activity-scoped LoginViewModel drive the screen. Both buttons are disabled while
 * authorising, and a Success or Error state ends the step and notifies the onboarding view model.
 * The dialog message is a spannable whose terms text is a bold, underlined link that records a
 * screen view and opens the terms page in a browser.
 */
package at.quaratro.billa_checkout.onboarding.tutorial

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.databinding.FragmentTutorialLoginBinding
import at.quaratro.billa_checkout.style.BillaATStylesheet
import at.quaratro.rewe.onboarding.ReweOnBoardingViewModel
import at.quaratro.rewe.onboarding.login.LoginViewModel
import at.quaratro.rewe.onboarding.tutorial.ReweTutorialLoginFragment
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.util.BrowseUriUtils
import com.lorrilix.util.util.viewLifecycleValues
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

class BillaATTutorialLoginFragment : Fragment(), ReweTutorialLoginFragment {

    /**
     * Set in onCreateView, so loginInputViews and the click handlers only work once the view
     * exists.
     */
    private var binding by viewLifecycleValues<FragmentTutorialLoginBinding>()
    /**
     * Activity-scoped, so login state and the terms flag are shared with other fragments of the
     * same activity.
     */
    private val loginViewModel by activityViewModels<LoginViewModel>()
    private val onBoardingViewModel by activityViewModels<ReweOnBoardingViewModel>()

    override val fragment: Fragment
        get() = this

    companion object {
        fun newInstance() = BillaATTutorialLoginFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTutorialLoginBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Rebuilt on every read, so it always uses the current binding rather than one held from an
     * earlier view.
     */
    private val loginInputViews: List<View>
        get() = listOf(binding.loginButton, binding.anonymousLoginButton)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle, so collection stops with the view. filterNotNull skips a
        // null state, and collectLatest drops handling of a state once a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            loginViewModel.loginState.filterNotNull().collectLatest { state ->
                // Inputs stay disabled while a login is in progress
                loginInputViews.forEach { it.isEnabled = state !is LoginViewModel.LoginState.Authorising }

                // Error is treated like Success here: both report the tutorial result and call
                // onLoginSuccess.
                if (state is LoginViewModel.LoginState.Success || state is LoginViewModel.LoginState.Error) {
                    this@BillaATTutorialLoginFragment.setTutorialLoginResult()
                    onBoardingViewModel.onLoginSuccess()
                }
            }
        }

        // Accepting here only sets the terms flag and reports the result; no login call is made
        // from this button.
        binding.loginButton.setOnClickListener {
            showTermsAndConditionsAcceptanceDialogForAnonymousLogin(getString(R.string.sc_registration_login_terms_and_conditions_accept_label)) {
                loginViewModel.areTermsAndConditionsAccepted = true
                setTutorialLoginResult()
            }
        }

        val stylesheet = StylesheetProvider.stylesheet as BillaATStylesheet

        binding.anonymousLoginButton.apply {
            text = getString(R.string.sc_registration_anonymous_login_label)
            setOnClickListener {
                showTermsAndConditionsAcceptanceDialogForAnonymousLogin(getString(R.string.sc_registration_anonymous_login_terms_and_conditions_accept_label)) {
                    loginViewModel.areTermsAndConditionsAccepted = true
                    loginViewModel.performAnonymousLogin()
                }
            }
        }
    }

    /**
     * Both buttons use this dialog; only the accept label and the onAccept callback differ.
     */
    private fun showTermsAndConditionsAcceptanceDialogForAnonymousLogin(acceptBtnText: String, onAccept: () -> Unit) {
        val termsLinkString = getString(R.string.sc_registration_terms)
        val text = String.format(getString(R.string.sc_registration_anonymous_login_terms_and_conditions_description), termsLinkString)
        val spannableStringBuilder: Spannable = SpannableString.valueOf(text)
        // The formatted description must contain the terms text. Otherwise indexOf gives -1 and
        // setSpan throws. For "Accept the Terms now" with "Terms", start is 11 and end is 16.
        val termsStartPosition: Int = text.indexOf(termsLinkString)
        val termsEndPosition: Int = termsStartPosition + termsLinkString.length

        spannableStringBuilder.setSpan(
            getTermsAndConditionsClickableSpan(),
            termsStartPosition,
            termsEndPosition,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Colours the whole message from 0 to its length, not just the link range.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.sc_high_contrast_on_neutral)),
            0,
            spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Bold covers only the link range, the same range the clickable span uses.
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), termsStartPosition, termsEndPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The neutral cancel action has no callback, so cancelling leaves the terms flag and login
        // state untouched.
        CustomDialog.Builder(requireContext(), childFragmentManager)
            .setTitle(R.string.sc_registration_anonymous_login_terms_and_conditions_title)
            .setMessage(spannableStringBuilder)
            .addAction(Action.Primary(acceptBtnText) { onAccept() })
            .addAction(Action.Neutral(getString(R.string.sc_registration_anonymous_login_terms_and_conditions_cancel_label)))
            .show()
    }

    private fun getTermsAndConditionsClickableSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Cancels input events still pending on the text view before the link action runs.
                widget.cancelPendingInputEvents()
                Track.screenView(TrackingEvent.ScreenView.TermsConditions(TrackingEvent.ScreenView.TermsConditions.Source.LOGIN))
                // If the fragment is detached, no browser opens, but the screen view has already
                // been tracked.
                activity?.apply {
                    BrowseUriUtils.openUrlInWebBrowser(this, getString(R.string.sc_login_t_and_c_link))
                }
            }

            override fun updateDrawState(tp: TextPaint) {
                super.updateDrawState(tp)
                // Keeps the default link drawing from super and forces an underline on top.
                tp.isUnderlineText = true
            }
        }
    }

}
