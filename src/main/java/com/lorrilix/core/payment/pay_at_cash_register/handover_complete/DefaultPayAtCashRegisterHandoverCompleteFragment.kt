/*
 * Shows the screen confirming a pay-at-cash-register handover, choosing the animation, title and
 * description from the view model's chosen cash register type and then applying colors and fonts
 * from the global stylesheet. The view binding lives only between onCreateView and onDestroyView,
 * and getRootView reads it, so calling that method outside this window throws.
 */
package com.lorrilix.core.payment.pay_at_cash_register.handover_complete

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentHandoverToPacCompleteBinding
import com.lorrilix.core.networking.payment.CashRegisterType
import com.lorrilix.core.style.LorrilixLottieAnimation
import com.lorrilix.core.style.LorrilixLottieAnimationProvider
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle

class DefaultPayAtCashRegisterHandoverCompleteFragment : PayAtCashRegisterHandoverCompleteFragment() {

    /**
     * Groups the background color and the two text styles that onCreateView applies to the root,
     * title and description.
     */
    data class Style(
        val backgroundColor: LorrilixColor,
        val titleStyle: TextStyle,
        val messageStyle: TextStyle
    ) {
        companion object {
            /**
             * Built when the companion is first accessed; both text colors are resolved right away
             * through ContextProvider.context, so that context must already be set, while the
             * background stays a resource reference resolved later by LorrilixColor.parse.
             */
            val default = Style(
                backgroundColor = LorrilixColor.Res(R.color.sc_low_contrast_background_on_neutral_background),
                titleStyle = TextStyle(
                    R.font.sc_font_bold,
                    ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_neutral),
                    24f
                ),
                messageStyle = TextStyle(
                    R.font.sc_font_regular,
                    ContextCompat.getColor(ContextProvider.context, R.color.sc_medium_contrast_on_neutral),
                    16f
                )
            )
        }
    }

    private var _binding: ScFragmentHandoverToPacCompleteBinding? = null
    /**
     * Non-null accessor that throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Read once when the fragment instance is created, so stylesheet changes made afterwards do
     * not reach this screen.
     */
    private val style = StylesheetProvider.stylesheet.payAtCashRegisterHandoverCompleteStyle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScFragmentHandoverToPacCompleteBinding.inflate(inflater, container, false)

        // All three lookups use the same type, so the animation, title and text always describe
        // the same register kind.
        binding.animationView.setAnimation(getAnimationResId(viewModel.chosenCashRegisterTypeAfterHandover))
        binding.titleTextView.text = getTitle(viewModel.chosenCashRegisterTypeAfterHandover)
        binding.descriptionTextView.text = getDescription(viewModel.chosenCashRegisterTypeAfterHandover)

        binding.root.background = ColorDrawable(LorrilixColor.parse(style.backgroundColor))

        binding.titleTextView.applyStyle(style.titleStyle)
        binding.descriptionTextView.applyStyle(style.messageStyle)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // itself may live on.
        _binding = null
    }

    override fun getRootView(): View = binding.root

    /**
     * The when has no else branch, so a new CashRegisterType value stops this and the two mappings
     * below from compiling until each handles it.
     */
    private fun getTitle(type: CashRegisterType) = when (type) {
        CashRegisterType.CASH_REGISTER -> resources.getString(R.string.sc_payment_pay_at_cash_register_complete_title)
        CashRegisterType.LORRILIX_POS -> resources.getString(R.string.sc_payment_pay_at_lorrilix_pos_complete_title)
    }


    private fun getDescription(type: CashRegisterType) = when (type) {
        CashRegisterType.CASH_REGISTER -> resources.getString(R.string.sc_payment_pay_at_cash_register_complete_description)
        CashRegisterType.LORRILIX_POS -> resources.getString(R.string.sc_payment_pay_at_lorrilix_pos_complete_description)
    }

    private fun getAnimationResId(type: CashRegisterType) = when (type) {
        CashRegisterType.CASH_REGISTER -> LorrilixLottieAnimationProvider.getAnimationResId(LorrilixLottieAnimation.PAY_AT_CASH_REGISTER_HANDOVER_COMPLETE)
        CashRegisterType.LORRILIX_POS -> LorrilixLottieAnimationProvider.getAnimationResId(LorrilixLottieAnimation.PAY_AT_LORRILIX_POS_HANDOVER_COMPLETE)
    }
}
