/*
 * Shows a dialog that the user cannot cancel, asking for consent to tokenize a card used in a
 * point-of-sale payment, and draws the card as a styled tile. create packs the tokenization info,
 * a shown-count and a transaction id into the fragment arguments. onViewCreated reads them back,
 * applies the stylesheet, fills the card tile through bindData, and wires the submit and skip
 * buttons to the view model. Each button dismisses the dialog after its view model call.
 */
package com.lorrilix.core.payment.tokenization

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentDialogPosCardPaymentTokenizationBinding
import at.quaratro.common.databinding.ScLayoutRecurringPaymentMethodItemBinding
import com.lorrilix.core.payment.ShowSuccessParamsResponse
import com.lorrilix.core.payment.methods.PaymentMethod
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.image.ImageLoader
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.util.ViewLifecycleValue
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle

class PosCardPaymentTokenizationDialogFragment : AppCompatDialogFragment() {

    companion object {
        val TAG: String = Companion.toString()

        private const val TIMES_SHOW_ARG = "times_shown"
        private const val TOKENIZATION_INFO_ARG = "tokenization_info"
        private const val TRANSACTION_ID_ARG = "transaction_id"

        fun create(
            tokenizationInfo: ShowSuccessParamsResponse.TokenizationInformation,
            timesShown: Int,
            transactionId: String,
        ): PosCardPaymentTokenizationDialogFragment = PosCardPaymentTokenizationDialogFragment().apply {
            // The tokenization info is stored as a Serializable, so onViewCreated must read it
            // back with getSerializable under the same key.
            arguments = bundleOf(
                TOKENIZATION_INFO_ARG to tokenizationInfo,
                TIMES_SHOW_ARG to timesShown,
                TRANSACTION_ID_ARG to transactionId
            )
        }
    }

    private val viewModel by viewModels<PosCardPaymentTokenizationDialogViewModel>()

    /**
     * Set in onCreateView, then read by onViewCreated, applyStyle and the click listeners. Those
     * must only run once the view exists.
     */
    private var binding by ViewLifecycleValue<ScFragmentDialogPosCardPaymentTokenizationBinding>(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.SC_DialogTheme)
        // The back button and outside taps do not close the dialog, so only the two buttons
        // dismiss it.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is built directly with the wide dialog theme rather than through the default
        // dialog construction.
        return AppCompatDialog(requireContext(), R.style.SC_Dialog_Wide)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ScFragmentDialogPosCardPaymentTokenizationBinding.inflate(inflater)
        .also { this.binding = it }
        .apply { dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = requireArguments()
        // applyStyle uses binding, so it can only run after onCreateView has set it.
        applyStyle()

        // A missing count reads as 0, so the dialog is treated as shown for the first time.
        val timesShown = arguments.getInt(TIMES_SHOW_ARG)
        // API 33 and later use the typed getSerializable overload, while older versions cast. The
        // trailing !! throws if the argument is absent.
        val tokenizationInformation: ShowSuccessParamsResponse.TokenizationInformation =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getSerializable(TOKENIZATION_INFO_ARG, ShowSuccessParamsResponse.TokenizationInformation::class.java)
            } else {
                arguments.getSerializable(TOKENIZATION_INFO_ARG) as ShowSuccessParamsResponse.TokenizationInformation
            }!!

        bindData(tokenizationInformation.mapToPaymentMethod(), binding.paymentMethodView)

        // With timesShown 0 the plain skip label is used; with 1 or more the label also offers not
        // to ask again.
        val skipButtonText = when {
            timesShown > 0 -> getString(R.string.sc_card_tokenization_dialog_skip_and_dont_ask_again_button)
            else -> getString(R.string.sc_card_tokenization_dialog_skip_button)
        }
        binding.buttonSkip.setText(skipButtonText)

        binding.buttonSubmit.setOnClickListener {
            // The transaction id is read when the button is clicked, and !! throws if it was never
            // put in the arguments.
            viewModel.onConsentGiven(
                transactionId = arguments.getString(TRANSACTION_ID_ARG)!!,
                tokenizationIdentification = tokenizationInformation.uniqueIdentification
            )
            dismiss()
        }
        binding.buttonSkip.setOnClickListener {
            // The shown-count is passed on so the view model can handle repeat skips.
            viewModel.onSkipClick(tokenizationInformation.uniqueIdentification, timesShown)
            dismiss()
        }
    }

    private fun bindData(paymentMethod: PaymentMethod, binding: ScLayoutRecurringPaymentMethodItemBinding) {
        // The logo is loaded only when a base64 image exists; otherwise the layout's default image
        // stays.
        paymentMethod.base64ImageString?.let { base64Img ->
            ImageLoader.loadImage(binding.logoImage, ImageLoader.Source.Base64(base64Img))
        }

        binding.cardMaskTxt.text = paymentMethod.maskedPan
        binding.validityTxt.text = paymentMethod.validUntil

        binding.subtitleText.text = paymentMethod.title

        val orientation = paymentMethod.gradientDrawableOrientation
        // A null color list gives an empty array. Any string that Color.parseColor cannot read
        // throws IllegalArgumentException.
        val colors = paymentMethod.gradientColors?.map { Color.parseColor(it) }?.toIntArray() ?: intArrayOf()

        // The corner radius comes from a dimension resource, not from the stylesheet's
        // cornerRadius.
        binding.contentLayout.background = GradientDrawable(orientation, colors)
            .apply { cornerRadius = resources.getDimensionPixelSize(R.dimen.sc_card_radius).toFloat() }


        // The foreground color is applied to all three text views only when one is provided.
        paymentMethod.foregroundColor?.let { color ->
            val parsedColor = Color.parseColor(color)
            binding.cardMaskTxt.setTextColor(parsedColor)
            binding.validityTxt.setTextColor(parsedColor)
            binding.subtitleText.setTextColor(parsedColor)
        }

        // The primary checkmark and the validity error of the item layout are always hidden in
        // this dialog.
        binding.primaryCheckmarkFrameImage.visibility = View.GONE
        binding.validityErrorTxt.visibility = View.GONE
    }

    private fun applyStyle() {
        StylesheetProvider.stylesheet.cardTokenizationDialogStyle.run {
            binding.title.applyStyle(titleStyle)
            binding.message.applyStyle(messageStyle)

            binding.buttonSubmit.applyButtonStyle(submitButtonStyle)
            binding.buttonSkip.applyButtonStyle(skipButtonStyle)
        }
    }

    /**
     * Holds the tokenization dialog's appearance. defaultStyle copies the general dialog style,
     * with the primary action button style used for submit and the neutral one for skip.
     */
    class Style(
        val backgroundColor: LorrilixColor,
        val cornerRadius: Float,
        val titleStyle: TextStyle,
        val messageStyle: TextStyle,
        val submitButtonStyle: ButtonStyle,
        val skipButtonStyle: ButtonStyle,
    ) {
        companion object {
            /**
             * This reads StylesheetProvider when the companion object is first accessed.
             */
            private val GENERAL_DIALOGS_STYLE = StylesheetProvider.stylesheet.dialogStyle

            val defaultStyle = Style(
                backgroundColor = GENERAL_DIALOGS_STYLE.backgroundColor,
                cornerRadius = GENERAL_DIALOGS_STYLE.cornerRadius,
                titleStyle = GENERAL_DIALOGS_STYLE.titleStyle,
                messageStyle = GENERAL_DIALOGS_STYLE.messageStyle,
                submitButtonStyle = GENERAL_DIALOGS_STYLE.primaryActionButtonStyle,
                skipButtonStyle = GENERAL_DIALOGS_STYLE.neutralActionButtonStyle,
            )
        }
    }
}
