/*
 * Displays a scannable code, the product count and the price for paying at a cash register, driven
 * by the viewModel's payAtCashRegisterState flow. Each waiting state that carries code parameters
 * calls updateUI. updateUI draws the code bitmap through
 * PayAtCashRegisterCodeFactoryProvider.factory, formats the price text, and picks the title,
 * explanation and Lottie animation from viewModel.availableCashRegisterTypes. The
 * cancellationAllowed flag, read in onViewCreated, decides whether the back button can cancel the
 * payment. Through isFullscreen, the same flag also decides whether the bottom sheet fills its
 * parent and which layout takes the top inset padding. The binding is created in onCreateView, and
 * the other members depend on it, so they only work while the view exists.
 */
package com.lorrilix.core.payment.pay_at_cash_register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentPayAtCashRegisterBinding
import com.lorrilix.core.networking.payment.AvailableCashRegisterTypes
import com.lorrilix.core.networking.payment.response.InitPaymentResponse
import com.lorrilix.core.payment.PaymentActivity
import com.lorrilix.core.style.LorrilixLottieAnimation
import com.lorrilix.core.style.LorrilixLottieAnimationProvider
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.views.toZXingBarcodeFormat
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.util.CodeGenerationUtils
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.topInset

open class DefaultPayAtCashRegisterFragment : PayAtCashRegisterFragment() {
    /**
     * Assigned in onCreateView; getRootView, the bottom sheet style and every UI update read it,
     * so they assume the view has already been created.
     */
    protected var binding: ScFragmentPayAtCashRegisterBinding by viewLifecycleValues()
    /**
     * Must be set before onViewCreated runs: the back button's visibility is read once there,
     * while the click guard and isFullscreen read the flag each time they run.
     */
    var cancellationAllowed = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScFragmentPayAtCashRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * True only when cancellation is disallowed; then the sheet uses MatchParent height, and the
     * inner layout rather than the root receives the top padding.
     */
    private val isFullscreen get() = !cancellationAllowed

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
        binding.backButton.setLorrilixImage(LorrilixImage.BACK_ARROW_COLORED)
        binding.priceWarningInfoButton.setLorrilixImage(LorrilixImage.PAY_AT_CASH_REGISTER_PRICE_HINT)
        // Default animation, shown until the first updateUI call replaces it with one chosen by
        // register type.
        binding.payAtCashRegisterAnimationView.setAnimation(
            LorrilixLottieAnimationProvider.getAnimationResId(
                LorrilixLottieAnimation.PAY_AT_CASH_REGISTER_LOADING
            )
        )
        // Collection is suspended while the view lifecycle is below STARTED, so state changes are
        // applied only while the view is started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.payAtCashRegisterState.collect {
                // Only the two waiting states update the UI; a handover state with null
                // payAtCashRegisterParams, Loading and any other state leave the screen unchanged.
                when (it) {
                    PayAtCashRegisterState.Loading -> {}
                    is PayAtCashRegisterState.WaitForCashRegisterHandoverState -> it.payAtCashRegisterParams?.let { params ->
                        updateUI(
                            codeContent = params.codeContent,
                            useQRCode = params.useQRCode,
                            initPaymentResponse = it.initPaymentResponse,
                            numProducts = it.numProducts
                        )
                    }
                    is PayAtCashRegisterState.WaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheckState -> updateUI(
                        codeContent = it.payAtCashRegisterParams.codeContent,
                        useQRCode = it.payAtCashRegisterParams.useQRCode,
                        initPaymentResponse = it.initPaymentResponse,
                        numProducts = it.numProducts
                    )
                    else -> {}
                }
            }
        }

        binding.backButton.setOnClickListener {
            // The flag is checked at click time, so changing it after setup still blocks
            // cancelling even though visibility was fixed earlier.
            if (cancellationAllowed) {
                viewModel.cancelPacPayment()
            }
        }
        // INVISIBLE rather than GONE keeps the button's space, so the header layout does not
        // shift.
        binding.backButton.visibility = if (cancellationAllowed) View.VISIBLE else View.INVISIBLE
        binding.priceWarningInfoButton.setOnClickListener {
            Tooltip.Builder(requireActivity())
                .anchorView(binding.paymentInfoTextView)
                .position(Tooltip.Position.ABOVE)
                .text(resources.getString(R.string.sc_payment_pay_at_cash_register_tooltip))
                .showDuration(Tooltip.INFINITE)
                .useFocusedBackground(true)
                .touchDismissalMode(Tooltip.TouchDismissalMode.ALL_TOUCHES)
                .hover(false)
                .build()
                .show()
        }

        // Captured once, outside the listener, so repeated inset dispatches add to the original
        // padding instead of piling up; for example, 0 padding, a 24px inset and a 16px margin
        // give 40px.
        val bottomTopPadding = view.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val topLayout = if (isFullscreen) binding.frpPayAtCashRegisterLyt else binding.root
            topLayout.updatePadding(
                top = bottomTopPadding + insets.topInset(resources) + resources.getDimensionPixelSize(
                    R.dimen.sc_default_margin
                )
            )
            // Consuming the insets stops child views from padding for them again.
            return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupInsets() {
        // Pads only the inner layout, by the raw top inset, with no base padding or margin.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            binding.frpPayAtCashRegisterLyt.updatePadding(top = insets.topInset(resources))
            return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Open for subclasses; the register types are read from the viewModel on every call rather
     * than taken from the state.
     */
    open fun updateUI(codeContent: String, useQRCode: Boolean, initPaymentResponse: InitPaymentResponse, numProducts: Int) {
        showImageForCode(codeContent, useQRCode)
        showPrice(numProducts, initPaymentResponse.priceBreakdown.total)
        updateAvailableCashRegisterType(viewModel.availableCashRegisterTypes)
    }

    override fun getRootView(): View {
        return binding.root
    }

    /**
     * Px uses the inner layout's current height, which is 0 if this is read before layout has run.
     */
    override val initialBottomSheetStyle: PaymentActivity.BottomSheetStyle get() {
        return PaymentActivity.BottomSheetStyle(
            size = PaymentActivity.BottomSheetStyle.ContentSize(
                height = if (isFullscreen) PaymentActivity.BottomSheetStyle.Size.MatchParent else PaymentActivity.BottomSheetStyle.Size.Px(
                    binding.frpPayAtCashRegisterLyt.height
                )
            )
        )
    }

    private fun showImageForCode(
        codeContent: String,
        useQRCode: Boolean
    ) {
        binding.pacCodeDisplayView.bind(if (useQRCode) ScannedCodeType.QR else ScannedCodeType.CODE_128) {
            // A code type with no ZXing format makes the bind lambda return null instead of a
            // bitmap.
            val barcodeFormat = it.toZXingBarcodeFormat() ?: return@bind null
            val deviceSpecificCodeSize = CodeGenerationUtils.preferredMaximumCodeSize(barcodeFormat)
            // QR codes are square, using sc_2D_code_size on both axes, while CODE_128 uses
            // separate width and height dimens.
            val codeWidth = if (useQRCode) {
                resources.getDimensionPixelSize(R.dimen.sc_2D_code_size)
            } else {
                resources.getDimensionPixelSize(R.dimen.sc_1D_code_width)
            }
            val codeHeight = if (useQRCode) {
                resources.getDimensionPixelSize(R.dimen.sc_2D_code_size)
            } else {
                resources.getDimensionPixelSize(R.dimen.sc_1D_code_height)
            }
            // A device-specific maximum size takes precedence over the default dimensions
            PayAtCashRegisterCodeFactoryProvider.factory
                .getPayAtCashRegisterCodeBitmap(
                    codeContent,
                    useQRCode,
                    deviceSpecificCodeSize?.width ?: codeWidth,
                    deviceSpecificCodeSize?.height ?: codeHeight
                )
        }
    }

    private fun showPrice(numProducts: Int, price: Double) {
        val priceString = PriceFormatter.format(price)

        // The plural form is chosen by numProducts, which is also the first format argument,
        // followed by the formatted price; in English, 1 selects the singular form.
        binding.paymentInfoTextView.text = resources.getQuantityString(
            R.plurals.sc_receipts_products_and_price,
            numProducts,
            numProducts,
            priceString
        )
    }

    private fun updateAvailableCashRegisterType(availableCashRegisterTypes: AvailableCashRegisterTypes) {
        binding.titleTextView.text = getTitle(availableCashRegisterTypes)
        binding.explanationLabel.text = getExplanation(availableCashRegisterTypes)
        // Overrides the default animation set in onViewCreated with the one matching the register
        // type.
        binding.payAtCashRegisterAnimationView.setAnimation(getAnimationResId(availableCashRegisterTypes))
    }

    /**
     * These when expressions are exhaustive over AvailableCashRegisterTypes, so a new value fails
     * compilation until getTitle, getExplanation and getAnimationResId all map it.
     */
    private fun getTitle(type: AvailableCashRegisterTypes): String = when (type) {
        AvailableCashRegisterTypes.ONLY_CASH_REGISTER -> resources.getString(R.string.sc_payment_type_pay_at_cash_register)
        AvailableCashRegisterTypes.ONLY_LORRILIX_POS -> resources.getString(R.string.sc_payment_pay_at_lorrilix_pos_title)
        AvailableCashRegisterTypes.LORRILIX_POS_AND_CASH_REGISTER ->
            resources.getString(R.string.sc_payment_pay_at_lorrilix_pos_or_cash_register_title)
    }

    private fun getExplanation(type: AvailableCashRegisterTypes): String = when (type) {
        AvailableCashRegisterTypes.ONLY_CASH_REGISTER ->
            resources.getString(R.string.sc_payment_pay_at_cash_register_explanation)
        AvailableCashRegisterTypes.ONLY_LORRILIX_POS ->
            resources.getString(R.string.sc_payment_pay_at_lorrilix_pos_explanation)
        AvailableCashRegisterTypes.LORRILIX_POS_AND_CASH_REGISTER ->
            resources.getString(R.string.sc_payment_pay_at_lorrilix_pos_or_cash_register_explanation)
    }

    private fun getAnimationResId(type: AvailableCashRegisterTypes): Int = LorrilixLottieAnimationProvider.getAnimationResId(
        when (type) {
            AvailableCashRegisterTypes.ONLY_CASH_REGISTER -> LorrilixLottieAnimation.PAY_AT_CASH_REGISTER_LOADING
            AvailableCashRegisterTypes.ONLY_LORRILIX_POS -> LorrilixLottieAnimation.PAY_AT_LORRILIX_POS_LOADING
            AvailableCashRegisterTypes.LORRILIX_POS_AND_CASH_REGISTER -> LorrilixLottieAnimation.PAY_AT_LORRILIX_POS_OR_CASH_REGISTER_LOADING
        }
    )
}
