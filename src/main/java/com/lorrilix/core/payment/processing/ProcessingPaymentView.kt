/*
 * Drives a payment page in a WebView and turns its navigation into listener callbacks.
 * processPayment stores the status URLs and loads the redirect. The client then checks each
 * main-frame navigation against those URLs and hands non-web links to the system. The credit card
 * form and the waiting view are created on demand and laid over the WebView. Each show method
 * first animates the other overlay out.
 */
package com.lorrilix.core.payment.processing

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.additiveanimations.additive_animator.AnimationEndListener
import at.quaratro.common.databinding.ScLayoutProcessingPaymentViewBinding
import com.lorrilix.core.networking.payment.CallbackURLs
import com.lorrilix.core.networking.payment.PaymentError
import com.lorrilix.core.networking.payment.response.PaymentRedirectResponse
import com.lorrilix.core.payment.card.CreditCardInfo
import com.lorrilix.core.payment.card.CreditCartView

/**
 * Runs a payment in a WebView: loads the redirect URL and reports the status URLs (success, cancel,
 * failure) the payment page navigates to. Over the WebView it can show the native credit card form
 * or a view that waits for the payment resolution.
 */
class ProcessingPaymentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), CreditCartView.CreditCartListener {

    /**
     * Every event is dropped while no listener is set.
     */
    interface ProcessingPaymentListener {
        fun onCreditCardSubmit()
        fun onPaymentFailure(paymentError: PaymentError)
        fun onPaymentCancel(isReinitializationDelayRequired: Boolean)
        fun onPaymentSuccess()
        fun onInitialPageLoaded()
        fun onWaitForPaymentActionUpdate()
    }

    /**
     * Inflating with this as parent attaches the layout's views directly to this ConstraintLayout.
     */
    private val binding = ScLayoutProcessingPaymentViewBinding.inflate(LayoutInflater.from(context), this)

    private var processingPaymentListener: ProcessingPaymentListener? = null
    /**
     * Passed to the credit card form only when the form is first created, so a later change does
     * not reach an existing form.
     */
    private var allowRealPayment = false
    private var callbackURLs: CallbackURLs? = null
    /**
     * Reset by processPayment, so only the first finished page of each payment reports
     * onInitialPageLoaded.
     */
    private var initialPageLoaded = false

    private var creditCartView: CreditCartView? = null
    private var waitingPaymentResolutionView: WaitingPaymentResolutionView? = null

    init {
        // The page loads hidden behind the progress bar until one of the show methods reveals it.
        binding.apWebView.visibility = View.INVISIBLE
        binding.apWebView.settings.javaScriptEnabled = true
        binding.apWebView.settings.domStorageEnabled = true
        binding.apWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Only main-frame navigations are checked, and subframes always load. Returning
                // true cancels the WebView's own load, so a matched URL is never shown.
                return request.isForMainFrame && handleUrl(request.url.toString())
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (!initialPageLoaded) {
                    initialPageLoaded = true
                    // Hides the progress bar but not the WebView, which stays invisible until
                    // showWebView.
                    binding.apLoadingPb.visibility = View.GONE
                    processingPaymentListener?.onInitialPageLoaded()
                }
            }
        }
    }

    fun setProcessingPaymentListener(listener: ProcessingPaymentListener?) {
        processingPaymentListener = listener
    }

    fun setAllowRealPayment(allowRealPayment: Boolean) {
        this.allowRealPayment = allowRealPayment
    }

    internal fun processPayment(paymentRedirectResponse: PaymentRedirectResponse) {
        callbackURLs = paymentRedirectResponse.statusUrl
        initialPageLoaded = false
        binding.apLoadingPb.visibility = View.VISIBLE
        // A null redirect URL loads nothing and leaves the progress bar showing.
        paymentRedirectResponse.redirectUrl?.let { binding.apWebView.loadUrl(it) }
    }

    fun loadUrl(url: String) {
        binding.apWebView.loadUrl(url)
    }

    fun showCreditCard(confirmationText: String, infoMessage: String) {
        removeWaitingPaymentResolutionView()
        // The form is created and wired once, then reused with new texts on later calls.
        val view = creditCartView ?: CreditCartView(context).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            it.setCreditCartListener(this)
            it.setAllowRealPayment(allowRealPayment)
            creditCartView = it
        }
        view.setConfirmationText(confirmationText)
        view.setInfoMessage(infoMessage)
        view.showCreditCardForm()
    }

    fun showWaitingForPaymentResolution(message: String) {
        removeCreditCartView()
        val view = waitingPaymentResolutionView ?: WaitingPaymentResolutionView(context).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            waitingPaymentResolutionView = it
        }
        view.setMessage(message)
        view.showWaitingForPaymentView()
    }

    fun showWebView() {
        removeCreditCartView()
        removeWaitingPaymentResolutionView()
        binding.apLoadingPb.visibility = View.GONE
        binding.apWebView.visibility = View.VISIBLE
    }

    override fun onCreditCardSubmit(creditCardInfo: CreditCardInfo) {
        processingPaymentListener?.onCreditCardSubmit()
    }

    /**
     * Checks success, then cancel, then failure, and a prefix match counts, so successUrl followed
     * by a query string still reports success. Without status URLs only the non-network branch can
     * fire. Network URLs that match nothing return false and load normally.
     */
    private fun handleUrl(url: String): Boolean {
        val urls = callbackURLs
        return when {
            urls != null && url.startsWith(urls.successUrl) -> {
                processingPaymentListener?.onPaymentSuccess()
                true
            }
            urls != null && url.startsWith(urls.cancelUrl) -> {
                processingPaymentListener?.onPaymentCancel(false)
                true
            }
            urls != null && url.startsWith(urls.failureUrl) -> {
                // The failure URL carries no reason, so the error is taken from the order.
                processingPaymentListener?.onPaymentFailure(
                    PaymentError.fromType(PaymentError.PaymentErrorType.DOWNLOAD_INVOICE_FOR_MORE_INFORMATION)
                )
                true
            }
            // Links the WebView cannot open (e.g. a banking app) are handed to the system; the
            // payment then continues outside and its next action is awaited.
            !URLUtil.isNetworkUrl(url) -> {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    processingPaymentListener?.onWaitForPaymentActionUpdate()
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles the link; the page stays where it is.
                }
                // Returns true even when no app handles the link, so the WebView never tries to
                // load it itself.
                true
            }
            else -> false
        }
    }

    private fun removeCreditCartView() {
        val view = creditCartView ?: return
        // The field is cleared before the animation, so a show call during the animation builds a
        // fresh view while the old one leaves.
        creditCartView = null
        view.removeCreditCardForm(object : AnimationEndListener {
            override fun onAnimationEnd(wasCancelled: Boolean) {
                // The view is removed from the layout only when its exit animation ends, including
                // when that animation is cancelled.
                removeView(view)
            }
        })
    }

    private fun removeWaitingPaymentResolutionView() {
        val view = waitingPaymentResolutionView ?: return
        waitingPaymentResolutionView = null
        view.removeWaitingForPaymentView(object : AnimationEndListener {
            override fun onAnimationEnd(wasCancelled: Boolean) {
                removeView(view)
            }
        })
    }
}
