/*
 * Shows a title-less dialog in which the user writes feedback about a rating, with the rating's
 * header image, a live count of characters left and the soft keyboard opened on start. The host
 * activity's soft input mode is read at attach, switched to adjust-pan while the dialog is up, and
 * put back shortly after detach. The submission handler comes only from newInstance and is called
 * from onDismiss with the typed text, so the submit button just dismisses.
 */
package com.lorrilix.core.user.feedback

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentDialogUserFeedbackBinding
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.viewLifecycleValues

class UserFeedbackFragment() : AppCompatDialogFragment() {
    private val viewModel by viewModels<UserFeedbackViewModel>()

    private var binding by viewLifecycleValues<ScFragmentDialogUserFeedbackBinding>()

    private var hostActivity: Activity? = null
    private var hostSoftInputMode: Int? = null
    /**
     * Only newInstance sets this, and it is not kept in arguments, so a fragment the system
     * recreates through the empty constructor has none and onDismiss then reports nothing.
     */
    private lateinit var ratingSubmissionHandler: (UserRatingSubmissionContent) -> Unit

    companion object {

        const val TAG = "UserFeedbackFragment"

        @JvmStatic
        fun newInstance(userRating: UserRating, ratingSubmissionHandler: (UserRatingSubmissionContent) -> Unit): UserFeedbackFragment {
            return UserFeedbackFragment().apply {
                this.ratingSubmissionHandler = ratingSubmissionHandler
                arguments = Bundle().apply {
                    // The rating travels in the arguments bundle under this key, so it survives
                    // recreation even though the handler does not.
                    putSerializable("user_rating_extra", userRating)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onAttach(context: Context) {
        // The activity is kept in a field because onDetach restores its window after the fragment
        // has lost its activity reference.
        this.hostActivity = activity
        // Remember the host's mode so it can be restored after the dialog is gone
        this.hostSoftInputMode = this.hostActivity?.window?.attributes?.softInputMode

        // Adjust-pan shifts the host window so the focused input stays visible above the keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScFragmentDialogUserFeedbackBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.fdufEmojiImg.setLorrilixImage(LorrilixImage.RATING_EXCELLENT)

        // A null rating leaves the excellent image set just above; only EXCELLENT replaces the
        // subtitle, and other ratings keep the layout's text.
        viewModel.rating.observe(viewLifecycleOwner) { rating ->
            rating?.let { binding.fdufEmojiImg.setImageResource(it.feedbackViewHeaderImage) }

            if (rating == UserRating.EXCELLENT) {
                binding.fdufSubtitleTxt.setText(R.string.sc_user_feedback_feedback_positive_subtitle)
            }
        }

        // Dismissing is enough here, because onDismiss hands the text to the handler.
        binding.fdufSubmitBtn.setOnClickListener {
            dismiss()
        }

        setUpTextFeedbackCharacterLimit()

        showKeyboard(binding.fdufInputEdt)
    }

    private fun setUpTextFeedbackCharacterLimit() {
        val maxLength = LorrilixSettings.maximumUserFeedbackTextLength
        // With no limit configured, no counter text is set and no watcher is added.
        maxLength?.let { intMaxLength ->
            binding.fdufCharactersLeftTxt.text = intMaxLength.toString()
            binding.fdufInputEdt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    var currentLength = s?.length ?: 0
                    // The count is not clamped: with a limit of 500, 503 characters show -3 and
                    // 500 show 0, both in the failure colour, while 499 shows 1 in the neutral
                    // colour.
                    val charactersLeft = intMaxLength - currentLength
                    binding.fdufCharactersLeftTxt.text = charactersLeft.toString()

                    binding.fdufCharactersLeftTxt.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            if (charactersLeft < 1) R.color.sc_failure else R.color.sc_medium_contrast_on_neutral
                        )
                    )
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal while a handler is set, and passes the typed text even when it is
        // empty. A configuration change dismisses the dialog after the binding is cleared, so the
        // text is read from the view.
        if (::ratingSubmissionHandler.isInitialized) {
            ratingSubmissionHandler(
                UserRatingSubmissionContent.RatingAndWrittenFeedback(
                    view?.findViewById<EditText>(R.id.fdufInputEdt)?.text?.toString().orEmpty()
                )
            )
        }
        super.onDismiss(dialog)
    }

    override fun onDetach() {
        super.onDetach()
        // The 100 ms delay runs the restore after the dialog window has gone; the saved mode is
        // applied once, and then both fields are cleared so the activity is not held.
        Handler(Looper.getMainLooper()).postDelayed({
            hostSoftInputMode?.let {
                setSoftInputMode(it)
                hostActivity = null
                hostSoftInputMode = null
            }
        }, 100)
    }

    private fun showKeyboard(view: View) {
        // The delay gives the view time to be laid out in the dialog window; the keyboard is asked
        // for only when focus is granted, and a null context skips it.
        view.postDelayed({
            if (view.requestFocus()) {
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }, 100)
    }

    /**
     * Does nothing when no host activity was captured.
     */
    private fun setSoftInputMode(value: Int) {
        hostActivity?.window?.setSoftInputMode(value)
    }
}
