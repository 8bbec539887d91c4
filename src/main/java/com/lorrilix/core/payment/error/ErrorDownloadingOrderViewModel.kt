/*
 * Backs an error screen shown when an order could not be downloaded, passing all payment work to a
 * shared PaymentViewModel. It reads its error data once from the saved-state handle that the
 * nested factory supplies. A retry download turns the result into a message to show, or null when
 * the payment did not fail. Cancel and abandon calls go straight to the shared model.
 */
package com.lorrilix.core.payment.error

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import at.quaratro.common.R
import com.lorrilix.core.networking.payment.PaymentStatus
import com.lorrilix.core.payment.PaymentViewModel
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.containsKnownError
import com.lorrilix.util.util.ContextProvider

internal class ErrorDownloadingOrderViewModel private constructor(
    private val paymentViewModel: PaymentViewModel,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * The !! throws while the model is built if the arguments lack this key, so the factory's
     * defaultArgs must carry an ErrorDownloadingOrderData.
     */
    private val errorData: ErrorDownloadingOrderData = savedStateHandle[ARGUMENT_ERROR_DATA]!!

    val transactionId: String = errorData.transactionId

    val initialErrorMessage = errorData.errorMessage
    suspend fun tryExtractingErrorMessageByDownloadingOrder(): String? {
        val fallbackErrorMessage =
            ContextProvider.context.getString(R.string.sc_payment_error_downloading_order_server)
        // A downloaded order whose status is not FAILURE yields null, meaning there is no error to
        // show. A failed download yields the connection text when the error holds the connection
        // key, otherwise the server fallback.
        return paymentViewModel.downloadTransaction(transactionId).fold(
            { order ->
                if (order.paymentStatus == PaymentStatus.FAILURE) {
                    // Display the payment's consumer message if it has one
                    return@fold order.paymentConsumerMessage ?: fallbackErrorMessage
                }
                null
            },
            { error ->
                if (error.containsKnownError(LorrilixErrorKey.InternalError.Connection)) {
                    ContextProvider.context.getString(R.string.sc_payment_error_downloading_order_connection)
                } else {
                    fallbackErrorMessage
                }
            }
        )
    }

    fun onAbandonedDownloadingOrder() {
        paymentViewModel.onAbandonedDownloadingOrder()
    }

    fun tryToCancel() {
        // The cancellation state is null if no payment state has been set yet.
        paymentViewModel.tryCancelByCancellationState(paymentViewModel.paymentState.value?.cancellationState, false)
    }

    class ErrorDownloadingOrderViewModelFactory(
        private val paymentViewModel: PaymentViewModel,
        defaultArgs: Bundle,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // isAssignableFrom also accepts a supertype request such as ViewModel itself. Any
            // unrelated class throws.
            if (modelClass.isAssignableFrom(ErrorDownloadingOrderViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ErrorDownloadingOrderViewModel(paymentViewModel, handle) as T
            }
            throw IllegalStateException("Unknown ViewModel class")
        }

    }

    companion object {
        /**
         * This key holds the whole ErrorDownloadingOrderData, not only its message.
         */
        const val ARGUMENT_ERROR_DATA = "errorMessage"
    }
}
