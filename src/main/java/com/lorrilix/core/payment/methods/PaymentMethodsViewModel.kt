/*
 * Lets a screen list, refresh, mark as primary and delete payment methods by passing each request
 * to the shared repository from PaymentRepositoryProvider. Results arrive through the repository's
 * paymentMethods LiveData, which this class exposes unchanged. Failed deletes are reported
 * separately as actions.
 */
package com.lorrilix.core.payment.methods

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.lorrilix.core.payment.PaymentRepository
import com.lorrilix.core.payment.PaymentRepositoryProvider
import com.lorrilix.core.support.livedata.ActionLiveData
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceStatus
import okhttp3.ResponseBody

class PaymentMethodsViewModel : ViewModel() {

    val paymentMethods: LiveData<Resource<List<PaymentMethod>>?> = PaymentRepositoryProvider.repository
        .paymentMethods

    val deletePaymentMethodAction = ActionLiveData<Resource<ResponseBody>>()

    /**
     * Starts a fetch as soon as the ViewModel is created, so observers of paymentMethods receive
     * data without first calling pullPaymentMethods.
     */
    init {
        PaymentRepositoryProvider.repository.getPaymentMethods()
    }

    fun pullPaymentMethods() {
        PaymentRepositoryProvider.repository.getPaymentMethods()
    }

    fun savePrimaryPaymentMethod(paymentMethod: PaymentMethod) {
        PaymentRepositoryProvider.repository.savePrimaryPaymentOption(paymentMethod.id)
    }

    fun deletePaymentMethod(paymentMethod: PaymentMethod) {
        PaymentRepositoryProvider.repository
            .deletePaymentMethod(
                paymentMethod.id,
                object : PaymentRepository.DeletePaymentMethodCallback {
                    override fun onDeletePaymentMethodComplete(response: Resource<ResponseBody>) {
                        // Only errors are forwarded; a successful delete sends no action from
                        // here.
                        if (response.status == ResourceStatus.ERROR) {
                            deletePaymentMethodAction.sendAction(response)
                        }
                    }
                }
            )
    }
}
