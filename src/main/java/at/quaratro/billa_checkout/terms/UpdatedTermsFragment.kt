/*
 * Shows a full-screen dialog that asks the user to accept updated terms, with a second card for
 * logging out instead. Accepting records the acceptance date through PrivacyRepository and
 * dismisses the dialog. Declining only swaps the terms card for the logout card, and cancel swaps
 * them back. Confirming the decline logs out through the view model, opens the login screen and
 * closes the calling activity's task stack. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package at.quaratro.billa_checkout.terms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.databinding.LayoutUpdatedTermsBinding
import at.quaratro.rewe.onboarding.login.ReweLoginActivity
import at.quaratro.rewe.privacy.PrivacyRepository
import at.quaratro.rewe.user.ReweUserProfileViewModel
import com.lorrilix.core.style.StylesheetProvider

/**
 * A blocking dialog that asks the user to accept the updated terms or to log out.
 */
class UpdatedTermsFragment : AppCompatDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: LayoutUpdatedTermsBinding? = null
    private val binding get() = _binding!!
    private val privacyRepository: PrivacyRepository = PrivacyRepository
    /**
     * Each read goes through ViewModelProvider, which returns the instance kept for this fragment,
     * so repeated reads reach the same model.
     */
    private val viewModel: ReweUserProfileViewModel
        get() = ViewModelProvider(this)[ReweUserProfileViewModel::class.java]

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = LayoutUpdatedTermsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The string resource holds HTML markup, which is rendered as styled text here rather than
        // shown as raw tags.
        binding.termsText.text = HtmlCompat.fromHtml(
            getString(R.string.terms_text),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        with(binding.acceptButton) {
            applyButtonStyle(StylesheetProvider.stylesheet.dialogStyle.primaryActionButtonStyle)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.sc_payment))
            setOnClickListener {
                // The acceptance is stored before dismissing. The state-loss variant lets the
                // dismissal go ahead even if the host state was already saved.
                privacyRepository.updateTermsAcceptanceDate()
                dismissAllowingStateLoss()
            }
        }

        with(binding.declineButton) {
            applyButtonStyle(StylesheetProvider.stylesheet.dialogStyle.primaryActionButtonStyle)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.sc_payment))
            setOnClickListener {
                // Declining writes nothing; it only swaps which card is visible, so the user can
                // still go back and accept.
                binding.termsUpdateCard.visibility = View.GONE
                binding.logoutCard.visibility = View.VISIBLE
            }
        }

        with(binding.confirmDeclineButton) {
            applyButtonStyle(StylesheetProvider.stylesheet.dialogStyle.destructiveActionButtonStyle)
            setOnClickListener {
                // If the fragment is detached, activity is null and the click does nothing.
                activity?.let {
                    //logout customer
                    viewModel.logout()
                    // The login screen is started before finishAffinity, which finishes this
                    // activity and those below it with the same affinity, so back navigation
                    // cannot return to the logged-in screens.
                    startActivity(ReweLoginActivity.createIntent(it))
                    it.finishAffinity()
                }
            }
        }

        with(binding.cancelButton) {
            applyButtonStyle(StylesheetProvider.stylesheet.dialogStyle.neutralActionButtonStyle)
            // Set after the style is applied, so this drawable replaces any background the style
            // gave the button.
            background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.sc_drawable_cancel_button_radius_with_ripple
                )
            setOnClickListener {
                //go back
                binding.logoutCard.visibility = View.GONE
                binding.termsUpdateCard.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        // Runs on every resume, and dialog is null if the fragment is not shown as a dialog.
        dialog?.apply {
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window?.setBackgroundDrawable(null)
            // With back press and outside taps disabled, the only ways out are accepting or
            // confirming the logout.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }
}
