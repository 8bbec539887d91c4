/*
 * Builds the login screen on top of the base login fragment. It inflates a view binding and wires
 * the text fields, buttons and logo to an activity-scoped LoginViewModel. Every edit in either
 * field sends both field values to the view model through one shared text watcher. The view model
 * answers through enableLoginButton and the loginState flow, which drive button enabling, a
 * loading look, success handling and toast errors. When the test-data resource flag is set,
 * onViewCreated ends by clearing stored credentials and then prefilling both fields.
 */
package at.quaratro.billa_checkout.login

import android.graphics.Typeface.BOLD
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.databinding.FragmentLoginBinding
import at.quaratro.billa_checkout.style.BillaATStylesheet
import at.quaratro.rewe.onboarding.login.LoginViewModel
import at.quaratro.rewe.onboarding.login.ReweLoginFragment
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import at.quaratro.rewe.tracking.ReweTrack
import at.quaratro.rewe.tracking.ReweTrackingEvent
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.containsKnownError
import com.lorrilix.util.util.BrowseUriUtils
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

class BillaATLoginFragment : ReweLoginFragment() {

    /**
     * Assigned in onCreateView, so every other member that reads it relies on the view having been
     * inflated first.
     */
    private var binding: FragmentLoginBinding by viewLifecycleValues()
    /**
     * activityViewModels scopes the instance to the host activity, so other fragments of that
     * activity share the same login state.
     */
    private val viewModel by activityViewModels<LoginViewModel>()
    /**
     * Counts logo taps across the fragment's lifetime and is never reset; it only advances while
     * the test-data flag is true.
     */
    private var mSettingsClickCount = 0

    override fun getRootView(): View = binding.root
    override val logoView: View get() = binding.logoImage
    override val forgotPasswordButton: AppCompatButton get() = binding.forgotPasswordButton

    /**
     * Uses the layout wrappers such as emailTextInputLayout, while getLoginInputViews uses the
     * inner edit texts.
     */
    override val loginFormViews: List<View> get() {
        return binding.run {
            return listOf(infoTextWithJoeLogo, emailTextInputLayout, passwordTextInputLayout,
                    forgotPasswordButton, loginButton, registerButton, decorText, anonymousLoginButton)
        }
    }

    /**
     * Lists the views that setLoadingButtons disables and fades while a login is in progress.
     */
    private fun getLoginInputViews(): List<View> {
        return binding.run {
            return listOf(emailEditText, passwordEditText, loginButton, anonymousLoginButton, forgotPasswordButton, registerButton)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInsets()

        binding.infoText.text = getString(R.string.sc_login_info)

        binding.emailEditText.addTextChangedListener(textWatcher)
        // Runs on both focus gain and focus loss. Losing focus with non-empty text that fails
        // isValidEmail swaps the hint to the invalid-email message and returns early. Every other
        // case restores the normal label. For example, typing "abc" and leaving shows the error
        // hint, and focusing the field again resets it.
        binding.emailEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                binding.emailEditText.text?.let {
                    if (it.isNotEmpty() && !viewModel.isValidEmail(binding.emailEditText.text.toString())) {
                        binding.emailTextInputLayout.hint = getString(R.string.sc_invalid_email)
                        return@setOnFocusChangeListener
                    }
                }
            }
            binding.emailTextInputLayout.hint = getString(R.string.sc_login_email)
        }

        binding.passwordEditText.addTextChangedListener(textWatcher)

        // The cast throws a ClassCastException if the provider holds any other stylesheet type.
        val stylesheet = StylesheetProvider.stylesheet as BillaATStylesheet
        binding.loginButton.run {
            setText(getString(R.string.sc_login))
            applyButtonStyle(stylesheet.loginButtonStyle)
            setOnClickListener {
                viewModel.logIn()
            }
        }

        binding.anonymousLoginButton.run {
            text = getString(R.string.sc_registration_anonymous_login_label)
            setOnClickListener {
                viewModel.performAnonymousLogin()
            }
        }

        setupRegisterButtonText()

        binding.registerButton.setOnClickListener {
            ReweTrack.action(ReweTrackingEvent.Action.TapRegister)
            activity?.let {
                BrowseUriUtils.openUrlInWebBrowser(
                        it,
                        getString(R.string.sc_login_register_url)
                )
            }
        }

        // The current email text is passed as a format argument into the URL string resource; an
        // empty field yields an empty argument.
        binding.forgotPasswordButton.setOnClickListener {
            activity?.let {
                BrowseUriUtils.openUrlInWebBrowser(
                        it,
                        getString(R.string.sc_login_forgot_password_url,
                                binding.emailEditText.text.toString()
                        )
                )
            }
        }

        // Every tenth tap on the logo opens the settings when test data access is allowed
        binding.logoImage.setOnClickListener {
            // The pre-increment makes taps 10, 20, 30 and so on open settings, while taps 1 to 9
            // do nothing.
            if (resources.getBoolean(R.bool.sc_prefs_allow_test_data_access)) {
                if (++mSettingsClickCount % 10 == 0) {
                    startActivity(IntentProvider.getIntent(IntentProvider.Type.SETTINGS))
                }
            }
        }

        viewModel.enableLoginButton.observe(viewLifecycleOwner) { enabled ->
            binding.loginButton.isEnabled = enabled
        }

        // filterNotNull skips null states. collectLatest cancels the handler still running for an
        // older state when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.loginState
                    .filterNotNull()
                    .collectLatest {
                        // This runs for every state, so any state other than Authorising
                        // re-enables the inputs. For example, Authorising leaves them disabled at
                        // alpha 0.5, and a following Error restores them to enabled at alpha 1.
                        setLoadingButtons(it is LoginViewModel.LoginState.Authorising)
                        if (it is LoginViewModel.LoginState.Success) {
                            onLoginSuccess()
                        } else if (it is LoginViewModel.LoginState.Error) {
                            // An InvalidSession error is shown as the invalid-credentials text;
                            // any other error shows the resource error's own message.
                            if (it.resourceError.containsKnownError(LorrilixErrorKey.ApiError.InvalidSession)) {
                                showErrorMessage(getString(R.string.sc_error_invalid_credentials_message))
                            } else {
                                showErrorMessage(it.resourceError.getMessage())
                            }
                        }
                    }
        }

        // Clearing runs before prefilling. The setText calls in the prefill step trigger
        // textWatcher, which hands the prefilled values back to the view model after the clear.
        DEBUG_clearStoredCredentials()
        DEBUG_presetFieldValues()
    }

    private fun setupInsets() {
        // Top padding comes from topInset and bottom padding from the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            v.updatePadding(
                top = insets.topInset(resources),
                bottom = insets.getSystemBars().bottom
            )
            // Returning CONSUMED stops the insets from being dispatched further to child views.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onTrackScreen() {
        ReweTrack.screenView(ReweTrackingEvent.ScreenView.Login)
    }

    fun showErrorMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun setLoadingButtons(isLoading: Boolean) {
        // The enabled state changes at once, while the alpha change is animated over the same list
        // of views.
        getLoginInputViews().forEach { it.isEnabled = !isLoading }
        AdditiveAnimator()
                .targets(getLoginInputViews())
                .alpha(if (isLoading) 0.5f else 1f)
                .start()
        binding.loginButton.setLoading(isLoading)
    }

    private fun setupRegisterButtonText() {
        // The trailing space keeps the question text apart from the link text that follows it.
        val before = "${getString(R.string.sc_register_question)} "
        val link = getString(R.string.sc_login_register_title)
        val spannable = SpannableStringBuilder().apply {
            append(before)
            // Records the length before the link is appended, so both spans cover only the link
            // text.
            val begin = length
            append(link)
            setSpan(StyleSpan(BOLD), begin, length, SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(UnderlineSpan(), begin, length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }.let {
            // Copies the builder into an immutable spanned string before it is assigned to the
            // button.
            SpannedString(it)
        }
        binding.registerButton.text = spannable
    }

    private fun DEBUG_presetFieldValues() {
        if (resources.getBoolean(R.bool.sc_prefs_allow_test_data_access)) {
            binding.emailEditText.setText(getString(R.string.creds_email))
            binding.passwordEditText.setText(getString(R.string.creds_pass))
        }
    }

    private fun DEBUG_clearStoredCredentials() {
        if (resources.getBoolean(R.bool.sc_prefs_allow_test_data_access)) {
            viewModel.clearCredentials()
        }
    }

    /**
     * Created with the fragment but only touches binding when text changes, which happens after
     * the view exists.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Reads both fields on every change, so the view model always receives the full email and
        // password pair, never just the field that changed.
        override fun afterTextChanged(s: Editable?) {
            viewModel.setCredentials(ReweUserRepository.User.LoggedIn.ReweUser.Credentials(
                    binding.emailEditText.text.toString(),
                    binding.passwordEditText.text.toString()
            ))
        }
    }
}
