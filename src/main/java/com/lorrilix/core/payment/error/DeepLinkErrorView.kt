/*
 * Custom layout that inflates the deep-link error binding into itself and lets callers set the
 * failure text and the confirm button's action.
 */
package com.lorrilix.core.payment.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.databinding.ScLayoutPaymentDeepLinkErrorViewBinding
import com.lorrilix.core.payment.PaymentDeepLinkHandleResult

class DeepLinkErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the layout's views become children of this view.
     */
    val binding = ScLayoutPaymentDeepLinkErrorViewBinding.inflate(
        LayoutInflater.from(context), this
    )

    fun setErrorMessage(state: PaymentDeepLinkHandleResult.Failure) {
        binding.paymentDeepLinkErrorDescription.setText(state.message)
    }

    fun setOnConfirmButtonClicked(onClick: () -> Unit) {
        // Each call replaces the previous listener, so only the latest callback runs.
        binding.paymentDeepLinkErrorButton.setOnClickListener {
            onClick()
        }
    }
}
