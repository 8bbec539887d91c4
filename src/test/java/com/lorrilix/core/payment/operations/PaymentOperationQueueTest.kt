/*
 * Checks the order in which the payment operation queue runs init and cancel operations. It uses a
 * recording provider that never answers on its own. When an operation starts, it calls the
 * provider, which records the site or transaction and keeps the callback. The test then completes
 * the pending callback by hand, and only after that does the queue start the next operation. The
 * assertions check which provider calls happened and read the queue's isCancelOperationQueued
 * flag.
 */
package com.lorrilix.core.payment.operations

import android.app.Application
import com.lorrilix.core.cart.CartItem
import com.lorrilix.core.networking.base.request.PromotionRequest
import com.lorrilix.core.networking.payment.methods.request.AddPaymentRequest
import com.lorrilix.core.networking.payment.methods.request.PaymentMethodRequest
import com.lorrilix.core.networking.payment.request.DoPaymentRequest
import com.lorrilix.core.networking.payment.request.InitPaymentRequest
import com.lorrilix.core.networking.payment.response.InitPaymentResponse
import com.lorrilix.core.networking.payment.response.OrderResponse
import com.lorrilix.core.payment.PaymentProvider
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.Outcome
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentOperationQueueTest {

    /** Records the init and cancel requests and keeps their callbacks, so a test answers them. */
    private class RecordingPaymentProvider : PaymentProvider {
        val initSites = mutableListOf<String>()
        val cancelledTransactions = mutableListOf<String>()
        /**
         * The kept callbacks are the only way an operation finishes here, so each test decides
         * when the running operation completes.
         */
        val pendingInits = mutableListOf<PaymentProvider.InitPaymentCallback>()
        val pendingCancels = mutableListOf<PaymentProvider.CancelPaymentCallback>()

        override fun initPayment(
            events: List<InitPaymentRequest.Event>,
            cartItems: List<CartItem.Product>,
            promotions: List<PromotionRequest>,
            siteId: String,
            callback: PaymentProvider.InitPaymentCallback
        ) {
            initSites += siteId
            pendingInits += callback
        }

        override fun cancelPayment(currentTransactionId: String, callback: PaymentProvider.CancelPaymentCallback) {
            cancelledTransactions += currentTransactionId
            pendingCancels += callback
        }

        /**
         * The queue tests never use these calls, so they do nothing. fetchTransaction throws, so
         * any call to it fails the test.
         */
        override fun getPaymentMethods(paymentMethodRequest: PaymentMethodRequest, callback: PaymentProvider.PaymentMethodsCallback) = Unit
        override fun doPayment(doPaymentRequest: DoPaymentRequest, callback: PaymentProvider.DoPaymentCallback) = Unit
        override fun addPaymentMethod(addPaymentRequest: AddPaymentRequest, callback: PaymentProvider.AddPaymentMethodCallback) = Unit
        override fun savePrimaryPaymentOption(paymentMethodId: String, callback: PaymentProvider.PrimaryPaymentMethodCallback) = Unit
        override fun deletePaymentOption(paymentMethodId: String, callback: PaymentProvider.DeletePaymentMethodCallback) = Unit
        override suspend fun fetchTransaction(transactionId: String): Outcome<OrderResponse, ResourceError> =
            throw UnsupportedOperationException()
    }

    private val provider = RecordingPaymentProvider()
    private val queue = PaymentOperationQueue()

    /**
     * An init with empty events, cart items and promotions. Only the site id is recorded, and the
     * trailing lambda ignores the result.
     */
    private fun init(siteId: String) = InitOperation(provider, emptyList(), emptyList(), emptyList(), siteId) {}

    /**
     * The transaction id is passed as a lambda, so the cancel reads it when it runs. A null id
     * leaves nothing to cancel.
     */
    private fun cancel(transactionId: String?) = CancelOperation(provider, { transactionId }) {}

    @Test
    fun `an init waits until the running cancellation has finished`() {
        queue.enqueueOperation(cancel("tx-1"))
        queue.enqueueOperation(init("site-1"))

        assertEquals(listOf("tx-1"), provider.cancelledTransactions)
        // The cancel is running and unanswered, so the init stays queued.
        assertTrue(provider.initSites.isEmpty())

        provider.pendingCancels.single().onCancelPaymentComplete(Resource.success(null as ResponseBody?))

        assertEquals(listOf("site-1"), provider.initSites)
    }

    @Test
    fun `a cancellation queued behind a waiting init drops both`() {
        queue.enqueueOperation(cancel("tx-1"))
        queue.enqueueOperation(init("site-1"))
        queue.enqueueOperation(cancel("tx-2"))

        // The later cancel removed the waiting init along with itself, so no cancel is left
        // queued.
        assertFalse(queue.isCancelOperationQueued)

        provider.pendingCancels.single().onCancelPaymentComplete(Resource.success(null as ResponseBody?))

        // Once the tx-1 cancel completes, nothing remains: tx-2 was never sent and site-1 was
        // never initialised.
        assertTrue(provider.initSites.isEmpty())
        assertEquals(listOf("tx-1"), provider.cancelledTransactions)
    }

    @Test
    fun `cancellations queued behind a running init are kept and run after it`() {
        queue.enqueueOperation(init("site-1"))
        queue.enqueueOperation(cancel("tx-1"))
        queue.enqueueOperation(cancel("tx-2"))

        // With an init running, the queue keeps both cancels instead of dropping them.
        assertTrue(queue.isCancelOperationQueued)

        provider.pendingInits.single().onInitPaymentComplete(Resource.success(null as InitPaymentResponse?))

        // Completing the init starts only the first cancel. tx-2 waits for the tx-1 callback,
        // which this test never gives.
        assertEquals(listOf("tx-1"), provider.cancelledTransactions)
    }

    @Test
    fun `a cancellation without a transaction completes at once and lets the next operation run`() {
        queue.enqueueOperation(cancel(null))
        queue.enqueueOperation(init("site-1"))

        // Without a transaction, the cancel never calls the provider and counts as done, so the
        // init starts at once with no callback.
        assertTrue(provider.cancelledTransactions.isEmpty())
        assertEquals(listOf("site-1"), provider.initSites)
    }
}
