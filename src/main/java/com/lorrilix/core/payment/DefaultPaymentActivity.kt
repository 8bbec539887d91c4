/*
 * Hosts the payment flow on screen: it watches the view model's payment state and turns each state
 * into a fragment, a dialog, a cancel call or the final result. The window is drawn edge to edge,
 * and translucent from API 30 on, with a copy of a cached screenshot shown behind the content. The
 * state observer and the init type are set up before the payment is started. Every state change
 * first dismisses any open dialog. Deep links are read from both the launching and any later
 * intent. On success, a card tokenization dialog may run before the closing transition returns the
 * transaction id and receipt to the caller.
 */
package com.lorrilix.core.payment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import at.quaratro.common.R
import at.quaratro.common.databinding.ScActivityPaymentBinding
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.cart.verification.AgeVerificationFragment
import com.lorrilix.core.cart.verification.AgeVerificationFragmentFactoryProvider
import com.lorrilix.core.cart.verification.AgeVerificationFragmentParams
import com.lorrilix.core.main.ScreenshotBitmapCache
import com.lorrilix.core.networking.payment.methods.GooglePayDetailResponse
import com.lorrilix.core.payment.checkout.ScanExitCodeAfterPaymentFragment
import com.lorrilix.core.payment.error.DeepLinkErrorView
import com.lorrilix.core.payment.error.ErrorDownloadingOrderData
import com.lorrilix.core.payment.error.ErrorDownloadingOrderFragment
import com.lorrilix.core.payment.error.ErrorMessageFragment
import com.lorrilix.core.payment.exit_gate.WaitForExitGateCheckoutFactoryProvider
import com.lorrilix.core.payment.exit_gate.WaitForExitGateCheckoutParams
import com.lorrilix.core.payment.forced_verification.EmployeeInteractionSuccessFragmentFactoryProvider
import com.lorrilix.core.payment.forced_verification.EmployeeInteractionSuccessParams
import com.lorrilix.core.payment.forced_verification.WaitForSpotCheckFragmentFactoryProvider
import com.lorrilix.core.payment.forced_verification.WaitForSpotCheckParams
import com.lorrilix.core.payment.pay_at_cash_register.PayAtCashRegisterFragmentProvider
import com.lorrilix.core.payment.pay_at_cash_register.handover_complete.PayAtCashRegisterHandoverCompleteFragmentFactoryProvider
import com.lorrilix.core.payment.processing.DoPaymentInWebviewFragment
import com.lorrilix.core.payment.recurring.RecurringPaymentFragment
import com.lorrilix.core.payment.success.MobilePaymentReceipt
import com.lorrilix.core.payment.tokenization.PosCardPaymentTokenizationDialogFragment
import com.lorrilix.util.util.LifecycleAwareCallback
import com.lorrilix.util.util.PreferencesUtil

/**
 * Several hooks are open so a subclass can swap fragments or change the cancel, abandon and deep
 * link handling, while the state-to-UI mapping in onCreate stays here.
 */
open class DefaultPaymentActivity : PaymentActivity() {

    /**
     * Inflated in onCreate before any other use, including the insets listener and the screenshot
     * setup; protected so subclasses can reach the layout's views.
     */
    protected lateinit var binding: ScActivityPaymentBinding
    /**
     * This activity's own copy of the cached payment screenshot, recycled in onDestroy; the cached
     * original is never recycled here.
     */
    private var backgroundScreenshotBitmap: Bitmap? = null

    /**
     * The most recently shown alert, kept so that hideDialog can dismiss it when the state changes
     * or before a new alert opens.
     */
    private var alertDialog: CustomDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content draws under the system bars, so the bottom inset has to be applied by hand
        // in the listener below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ScActivityPaymentBinding.inflate(layoutInflater)
        // From API 30 on, the window is translucent with a transparent background, so only the
        // layout, including the screenshot image, decides what shows behind the payment UI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTranslucent(true)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Runs after inflation, because it writes into binding.apBackgroundImg, and before
        // setContentView, so the first frame already has the background.
        setupBackgroundScreenshot()
        setContentView(binding.root)

        // Takes the union of system bar and keyboard insets, so the bottom value is the larger of
        // the two; for example, a 48px navigation bar and an 800px keyboard give 800px of padding
        // and keep the buttons above the keyboard.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
            binding.apContentLyt.apply {
                updatePadding(bottom = insets.bottom) // bottom padding for buttons/navbar
            }
            // The insets are also published to the shared windowInsets value for the fragments,
            // and the original object is returned unconsumed, so child views still get it.
            windowInsets.also { this@DefaultPaymentActivity.windowInsets.value = insets }
        }
        // Uses the same colour for the divider too, through the default of setNavigationBarColor.
        setNavigationBarColor(R.color.sc_payment_methods_footer_background)

        // A tap on the protection view outside the content cancels only when the current fragment
        // allows it, and goes through the view model's cancellation state rather than cancelling
        // directly; with no current fragment, the tap does nothing.
        binding.apBgdProtectionView.setOnClickListener {
            currentFragment?.also { paymentFragment ->
                if (paymentFragment.cancelPaymentOnClickOutsideIfAllowed) {
                    viewModel.tryCancelByCancellationState(viewModel.paymentState.value?.cancellationState, false)
                }
            }
        }

        // The init type must be set before startPayment below, which reads it to decide how the
        // flow begins.
        viewModel.also { payViewModel ->
            payViewModel.setPaymentInitType(getInitPaymentType())
            // Every new state dismisses the open dialog first, so a confirmation or warning dialog
            // never outlives the state that opened it.
            payViewModel.paymentState.observe(this) { state ->
                // fail safe to close possibly open dialogs in case of state changes
                hideDialog()

                when (state) {
                    is InitPaymentState -> showInitPaymentState()
                    is ShowPaymentTypeChooserPaymentState -> showPaymentChooser()
                    is ProcessingPaymentState -> showProcessingPaymentState()
                    is DoPaymentInWebviewPaymentState -> addFragment(DoPaymentInWebviewFragment())
                    is DoGooglePayPaymentState -> showGooglePayPaymentState(state.googlePayParams, state.paymentAmount)
                    is WaitForSpotCheckPaymentState -> {
                        // Same params as the exit gate spot check below, except
                        // selectedForSpotCheckAtExitGate is false here; the spot check
                        // cancellation state comes from the view model.
                        WaitForSpotCheckParams(
                            codeContent = state.forcedVerificationParams.codeContent,
                            useQRCode = state.forcedVerificationParams.useQRCode,
                            selectedForSpotCheckAtExitGate = false,
                            payViewModel.spotCheckCancellationState
                        ).also { params ->
                            addFragment(WaitForSpotCheckFragmentFactoryProvider.factory.createFragment(params))
                        }
                    }
                    is WaitForExitGateConfirmationPaymentState -> {
                        // The exit gate screen completes the payment by calling onPaymentSuccess
                        // through this runnable once the gate confirms.
                        WaitForExitGateCheckoutParams(
                            codeContent = state.exitGateCheckoutParams.codeContent,
                            useQRCode = state.exitGateCheckoutParams.useQRCode,
                            completeCheckoutRunnable = { payViewModel.onPaymentSuccess() }
                        ).also { params ->
                            addFragment(WaitForExitGateCheckoutFactoryProvider.factory.createFragment(params))
                        }
                    }
                    is WaitForSpotCheckAtExitGatePaymentState -> {
                        // Exit gate variant of the spot check: the same factory, with
                        // selectedForSpotCheckAtExitGate set to true.
                        WaitForSpotCheckParams(
                            codeContent = state.forcedVerificationParams.codeContent,
                            useQRCode = state.forcedVerificationParams.useQRCode,
                            selectedForSpotCheckAtExitGate = true,
                            payViewModel.spotCheckCancellationState
                        ).also { params ->
                            addFragment(WaitForSpotCheckFragmentFactoryProvider.factory.createFragment(params))
                        }
                    }
                    is WaitForCashRegisterHandoverPaymentState -> {
                        // The flag is passed to the factory and also set on the returned fragment,
                        // so it holds whatever the factory does with it.
                        PayAtCashRegisterFragmentProvider.factory.createFragment(isReturningToCashRegisterAfterSuccessfulSpotCheck = false).also { fragment ->
                            fragment.isReturningToCashRegisterAfterSuccessfulSpotCheck =  false
                            addFragment(fragment)
                        }
                    }

                    is WaitForCashRegisterToContinuePaymentAfterSuccessfulSpotCheckPaymentState -> {
                        PayAtCashRegisterFragmentProvider.factory.createFragment(isReturningToCashRegisterAfterSuccessfulSpotCheck = true).also { fragment ->
                            fragment.isReturningToCashRegisterAfterSuccessfulSpotCheck =  true
                            addFragment(fragment)
                        }
                    }
                    is SpotCheckUnsuccessfulPaymentState -> {
                        // An unsuccessful spot check cancels without asking, through the same
                        // onPaymentCancel(false) path as a plain cancel.
                        handleSpotCheckUnsuccessful()
                    }
                    is HandoverToCashRegisterCompletePaymentState -> {
                        PayAtCashRegisterHandoverCompleteFragmentFactoryProvider.factory.createFragment().also { fragment ->
                            addFragment(fragment)
                        }
                    }
                    is ScanExitCodePaymentState -> {
                        addFragment(ScanExitCodeAfterPaymentFragment())
                    }
                    is SuccessPaymentState -> transitionToSuccessState(state)
                    is ErrorDownloadingOrderPaymentState -> {
                        // The fragment gets its error and transaction id as a parcelable argument
                        // under the "errorMessage" key.
                        ErrorDownloadingOrderFragment().also {
                            val arguments = Bundle()
                            arguments.putParcelable(
                                "errorMessage",
                                ErrorDownloadingOrderData(state.paymentError, state.transactionId)
                            )
                            it.arguments = arguments
                        }.also {
                            addFragment(it)
                        }
                    }
                    is ConfirmCancellationPaymentState -> showCancellationConfirmationRequestDialog()

                    is CancellationImpossiblePaymentState -> showWarningDialog()
                    is AbandonPaymentState -> handleAbandonPayment()
                    is CancelPaymentState -> handlePaymentCancelled()
                    is ErrorPaymentState -> addFragment(ErrorMessageFragment())
                    is WaitForAgeVerificationState -> showAgeVerificationFragment(state.waitForAgeVerificationParams)
                    is AgeVerificationFailedState -> showAgeVerificationFailureState()
                    is AgeVerificationSuccessState -> showAgeVerificationSuccessState()
                    is EmployeeInteractionSuccessState -> showEmployeeInteractionSuccessState()
                    else -> {} // the web payment states are shown by DoPaymentInWebviewFragment
                }
            }
        }

        // The payment is started only on a fresh create; after recreation, the view model's
        // current state drives the UI instead of a restart.
        if (savedInstanceState == null) {
            viewModel.startPayment()
        }

        // Shows the protection view behind the content through the base class.
        showBackgroundProtection(binding.apBgdProtectionView)

        // A deep link that launched the activity is handled here, after the observers are in
        // place.
        processPaymentDeepLinkIfNeeded(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Deep links that arrive while this activity already exists take the same path as the
        // launching intent.
        processPaymentDeepLinkIfNeeded(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the copy made in setupBackgroundScreenshot is freed; the cached original stays with
        // ScreenshotBitmapCache.
        backgroundScreenshotBitmap?.recycle() // free used bitmap
    }

    private fun setupBackgroundScreenshot() {
        // Copies the cached bitmap as immutable; if the cache is empty or its config is null, the
        // function returns and the background image stays unchanged. A later call, such as from
        // handleAbandonPayment, replaces the field with a fresh copy.
        ScreenshotBitmapCache.paymentBitmap?.let { bitmap ->
            val backgroundBitmap = bitmap.copy(bitmap.config ?: return, false)
            backgroundScreenshotBitmap = backgroundBitmap
            binding.apBackgroundImg.setImageBitmap(backgroundBitmap)
        }
    }

    private fun processPaymentDeepLinkIfNeeded(intent: Intent) {
        // Intents with no data URI are ignored, and URIs the view model doesn't see as payment
        // deep links are ignored too.
        val deepLinkData = intent.data ?: return

        if (viewModel.isPaymentDeepLink(deepLinkData.toString())) {
            val handlingResult = viewModel.handlePaymentDeepLink(deepLinkData.toString())
            showDeepLinkUiForState(handlingResult)
        }
    }

    private fun showDeepLinkUiForState(state: PaymentDeepLinkHandleResult) {
        // Success only hides the error container; failure shows it and hands it to the overridable
        // failure handler.
        when (state) {
            is PaymentDeepLinkHandleResult.Success -> {
                // hide possibly visible error UI
                binding.paymentDeepLinkErrorViewContainer.isVisible = false
            }
            is PaymentDeepLinkHandleResult.Failure -> {
                binding.paymentDeepLinkErrorViewContainer.isVisible = true
                handlePaymentDeeplinkFailure(binding.paymentDeepLinkErrorViewContainer, state)
            }
        }
    }

    /**
     * The default handler adds a DeepLinkErrorView for the failure to the container, and its
     * confirm button closes the whole payment activity.
     */
    open fun handlePaymentDeeplinkFailure(
        container: ViewGroup,
        failureState: PaymentDeepLinkHandleResult.Failure
    ) {
        val view = DeepLinkErrorView(this)
        view.setErrorMessage(failureState)
        view.setOnConfirmButtonClicked {
            finish()
        }
        container.addView(view)
    }

    private fun showAgeVerificationFragment(responseParams: AgeVerificationParamsResponse) {
        // The last two constructor arguments are positional, so their order must match
        // AgeVerificationFragmentParams.
        AgeVerificationFragmentParams(
            codeContent = responseParams.codeContent,
            useQrCode = responseParams.useQRCode,
            responseParams.selfVerificationAvailableViaBiometricAuthentication,
            responseParams.storingVerificationAfterSuccessfulCheckAllowed
        ).also {
            addFragment(AgeVerificationFragmentFactoryProvider.factory.createFragment(it))
        }
    }

    private fun showAgeVerificationSuccessState() {
        // Does nothing when the view model gives no next action params. The update reaches the
        // screen only if the age verification fragment is still the current one.
        val nextPaymentActionButtonParams = viewModel.nextPaymentActionButtonParamsOrRestartPayment ?: return
        val fragment = currentFragment
        if (fragment is AgeVerificationFragment) {
            fragment.onStateChanged(AgeVerificationFragment.State.Success(nextPaymentActionButtonParams))
        }
    }

    /**
     * The fragment gets the view model's own cancellation state for this screen.
     */
    private fun showEmployeeInteractionSuccessState() {
        EmployeeInteractionSuccessParams(
            viewModel.employeeInteractionSuccessCancellationState
        ).also { params ->
            addFragment(EmployeeInteractionSuccessFragmentFactoryProvider.factory.createFragment(params))
        }
    }

    private fun showAgeVerificationFailureState() {
        // Same rule as for success: if another fragment is current, the failure is dropped.
        val fragment = currentFragment
        if (fragment is AgeVerificationFragment) {
            fragment.onStateChanged(AgeVerificationFragment.State.Failure)
        }
    }

    private fun handleSpotCheckUnsuccessful() {
        viewModel.onPaymentCancel(false)
    }

    open fun handlePaymentCancelled() {
        viewModel.onPaymentCancel(false)
    }

    /**
     * The screenshot is set up again before closePayment animates the protection, content and
     * fragment background views away.
     */
    open fun handleAbandonPayment() {
        setupBackgroundScreenshot()
        closePayment(binding.apBgdProtectionView, binding.apContentLyt, binding.fragmentsBackgroundView)
    }

    private fun transitionToSuccessState(paymentState: SuccessPaymentState) {
        val params = paymentState.successParams

        // The shown count is stored per card, under a preference key formatted with the card's
        // uniqueIdentification, and reads 0 when there is no tokenization information.
        val tokenizationInformation = params?.availableTokenizationInformation
        val tokenizationProposalsShown = tokenizationInformation?.let {
            PreferencesUtil.of(this)
                .getInt(getString(R.string.prefs_card_tokenization_times_shown_key, it.uniqueIdentification), 0)
        } ?: 0

        // The dialog is offered at most twice per card: counts 0 and 1 show it, while 2 or more go
        // straight to the closing transition.
        val availableForTokenizationDialog =
            params?.isPosHandoverPaymentEligibleForTokenization == true && tokenizationProposalsShown < 2

        if (availableForTokenizationDialog) {
            showTokenizationProposalDialog(
                tokenizationInformation = params?.availableTokenizationInformation!!,
                timesShown = tokenizationProposalsShown,
                transactionId = paymentState.transactionId
            ) {
                // The closing transition waits until the dialog is destroyed, so the result isn't
                // returned while the proposal is still on screen.
                doPaymentActivityDisappearanceTransition(this, paymentState)
            }
        } else {
            doPaymentActivityDisappearanceTransition(this, paymentState)
        }
    }

    private fun showTokenizationProposalDialog(
        tokenizationInformation: ShowSuccessParamsResponse.TokenizationInformation,
        timesShown: Int,
        transactionId: String,
        onDismiss: () -> Unit
    ) {
        val dialog = PosCardPaymentTokenizationDialogFragment.create(
            tokenizationInformation,
            timesShown,
            transactionId
        )
        // onDismiss is tied to the dialog's lifecycle reaching onDestroy, so it runs however the
        // dialog goes away, not only on a button press.
        dialog.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                onDismiss()
            }
        })
        // Shown through the activity's fragment manager under the dialog's own TAG.
        dialog.show(supportFragmentManager, PosCardPaymentTokenizationDialogFragment.TAG)
    }

    open fun getInitPaymentType(): PaymentInitType {
        // If the extra is missing or isn't a PaymentInitType, the flow falls back to
        // SelectPaymentMethod.
        return intent.getSerializableExtra(PAYMENT_RECURRING_TYPE_EXTRA) as? PaymentInitType
            ?: PaymentInitType.SelectPaymentMethod
    }

    open fun showInitPaymentState() {
        // Reused by showProcessingPaymentState and the Google Pay state, so overriding it changes
        // the loading UI in all three cases.
        addFragment(PaymentLoadingFragment())
    }

    open fun showPaymentChooser() {
        // By default, the payment chooser is the recurring payment fragment.
        addFragment(RecurringPaymentFragment())
    }

    open fun showProcessingPaymentState() {
        // Processing looks the same as the init state, but a subclass can override the two
        // separately.
        showInitPaymentState()
    }

    open fun showGooglePayPaymentState(
        googlePayParams: GooglePayDetailResponse,
        paymentAmount: Long
    ) {
        // The loading fragment stays underneath while the Google Pay sheet is open. A cancel
        // restarts the payment without forcing a manual choice, and an error is passed on as a payment
        // failure.
        addFragment(PaymentLoadingFragment())
        // A successful authorization passes the payment data along with the confirmation URL from
        // the same Google Pay params to the view model.
        doGooglePaymentInternal(googlePayParams, paymentAmount) { paymentResult ->
            when (paymentResult) {
                is GooglePayResult.AuthorizationSuccess -> {
                    viewModel.onGooglePayAuthorizationSuccess(
                        paymentData = paymentResult.paymentData,
                        googlePayConfirmationEndpointUrl = googlePayParams.googlePayConfirmationEndpointUrl
                    )
                }

                is GooglePayResult.Cancelled -> viewModel.startPayment(forceManualPay = false)
                is GooglePayResult.Error -> viewModel.onPaymentFailure(paymentResult.error)
            }
        }
    }

    /**
     * The caller reads the result from the extras "transaction_id_extra" and
     * "receipt_displayable_extra"; the receipt may be null.
     */
    internal fun finishWithSuccessResult(transactionId: String, mobilePaymentReceipt: MobilePaymentReceipt?) {
        setResult(RESULT_OK, Intent().apply {
            putExtra("transaction_id_extra", transactionId)
            putExtra("receipt_displayable_extra", mobilePaymentReceipt)
        })
        finish()
        // Both animations are set to the hold animation after finish, so the closing transition
        // already played by the fragment isn't followed by a window animation.
        overridePendingTransition(R.anim.sc_payment_animation_hold, R.anim.sc_payment_animation_hold)
    }

    open fun addFragment(fragment: PaymentFragment) {
        // Every payment fragment goes into the root layout, with fragmentsBackgroundView passed to
        // the base class for the background handling.
        addFragment(fragment, binding.root, binding.fragmentsBackgroundView)
    }

    private fun hideDialog() {
        // The reference is kept after dismissal; it only gets replaced when the next dialog is
        // built.
        if (alertDialog?.dialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
    }

    private fun showWarningDialog() {
        // Closes any earlier alert before opening this one, so only one alert exists at a time.
        hideDialog()
        alertDialog = CustomDialog.Builder(this, supportFragmentManager)
            .setTitle(R.string.sc_payment_flow_interruption_title)
            .setMessage(R.string.sc_payment_flow_interruption_message)
            .addAction(
                Action.Primary(getString(R.string.sc_button_ok)) { }
            ).show()
    }

    private fun showCancellationConfirmationRequestDialog() {
        hideDialog()
        alertDialog = CustomDialog.Builder(this, supportFragmentManager)
            .setTitle(R.string.sc_payment_cart_cancel_alert_title)
            .addAction(
                Action.Destructive(getString(R.string.sc_payment_cart_cancel_button), {
                    // true marks this cancel as confirmed by the user, unlike the
                    // onPaymentCancel(false) calls elsewhere.
                    viewModel.onPaymentCancel(true)
                })
            )
            .addAction(
                Action.Neutral(getString(R.string.sc_payment_cart_continue_button))
            )
            .show()
    }

    /**
     * With no divider colour given, the divider uses the bar colour.
     */
    private fun setNavigationBarColor(
        @ColorRes color: Int,
        @ColorRes dividerColor: Int = color
    ) {
        window.setNavigationBarColor(ContextCompat.getColor(this, color))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // the navigation bar divider color can only be set from API level 28 on
            window.setNavigationBarDividerColor(ContextCompat.getColor(this, dividerColor))
        }
    }

    companion object {
        /**
         * Written by createIntent and read back in getInitPaymentType.
         */
        private const val PAYMENT_RECURRING_TYPE_EXTRA = "payment_recurring_type_extra"

        fun createIntent(context: Context, paymentInitType: PaymentInitType): Intent {
            // Always targets DefaultPaymentActivity, even when called on behalf of a subclass.
            return Intent(context, DefaultPaymentActivity::class.java).apply {
                putExtra(PAYMENT_RECURRING_TYPE_EXTRA, paymentInitType)
                // The activity opens without a window animation, since the screenshot background
                // and the fragments handle the visual transition.
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        }

        /**
         * The current fragment plays its disappearance transition on the fragment background view,
         * then finishes with the success result through a callback bound to the activity's
         * lifecycle. If there is no current fragment, nothing happens and the activity doesn't
         * finish here.
         */
        private fun doPaymentActivityDisappearanceTransition(
            activity: DefaultPaymentActivity,
            state: SuccessPaymentState
        ) {
            activity.also { paymentActivity ->
                paymentActivity.currentFragment?.doPaymentActivityDisappearanceTransition(
                    paymentActivity.binding.fragmentsBackgroundView,
                    LifecycleAwareCallback(paymentActivity.lifecycle) {
                        paymentActivity.finishWithSuccessResult(
                            state.transactionId,
                            state.mobilePaymentReceipt
                        )
                    }
                )
            }
        }
    }
}
