/*
 * Payment methods screen that swaps in the credit-card-aware addable adapter and can pull payment
 * methods again on resume.
 */
package at.quaratro.rewe.payment.methods

import com.lorrilix.core.payment.methods.AddablePaymentMethodsAdapter
import com.lorrilix.core.payment.methods.PaymentMethodsActivity

open class RewePaymentMethodsActivity : PaymentMethodsActivity() {

    private var adapter: ReweAddablePaymentMethodsAdapter? = null
    /**
     * Cleared right after the pull in onResume, so each set triggers only one reload.
     */
    private var shouldReload: Boolean = false

    override fun onResume() {
        super.onResume()
        if (shouldReload) {
            viewModel.pullPaymentMethods()
            shouldReload = false
        }
    }
    /**
     * Builds the adapter on first call and then returns that same instance every time.
     */
    override fun getAddableAdapter(): AddablePaymentMethodsAdapter {
            if (adapter == null) {
                adapter = ReweAddablePaymentMethodsAdapter(addablePaymentMethodListener)
            }
            return adapter!!
        }
}
