/*
 * Exposes the cash register type chosen after handover by reading it from a shared
 * PaymentViewModel on every access, so this ViewModel keeps no copy of its own. The constructor is
 * private, so instances come only from the nested factory, which passes in that PaymentViewModel
 * when ViewModelProvider calls create.
 */
package com.lorrilix.core.payment.pay_at_cash_register.handover_complete

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrilix.core.networking.payment.CashRegisterType
import com.lorrilix.core.payment.PaymentViewModel

class PayAtCashRegisterHandoverCompleteViewModel private constructor(
    private val paymentViewModel: PaymentViewModel
) : ViewModel() {

    val chosenCashRegisterTypeAfterHandover: CashRegisterType
        get() = paymentViewModel.chosenCashRegisterTypeAfterHandover

    class PayAtCashRegisterHandoverCompleteViewModelFactory(
        private val paymentViewModel: PaymentViewModel
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(PayAtCashRegisterHandoverCompleteViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return PayAtCashRegisterHandoverCompleteViewModel(
                    paymentViewModel
                ) as T
            }
            // isAssignableFrom is true only for this class or one of its supertypes, so any other
            // requested class ends here and the factory serves this ViewModel alone.
            throw IllegalStateException("Unknown ViewModel class")
        }
    }

}
