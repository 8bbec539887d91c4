package com.lorrilix.core.networking.payment

import android.app.Application
import at.quaratro.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentErrorTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun `server codes map to their error types and unknown codes to none`() {
        assertEquals(PaymentError.PaymentErrorType.INSUFFICIENT_FUNDS, PaymentError.from("500.2401")?.type)
        assertEquals(PaymentError.PaymentErrorType.PARENT_TRANSACTION_ID_NOT_SUCCESSFUL_2, PaymentError.from("400.1020")?.type)
        assertNull(PaymentError.from("999.0000"))
    }

    @Test
    fun `the message is the type's text, else the server text, else the general text with the code`() {
        assertEquals(
            context.getString(R.string.sc_payment_error_insufficient_funds),
            PaymentError(PaymentError.PaymentErrorType.INSUFFICIENT_FUNDS, "ignored").message(context)
        )
        assertEquals("Card blocked", PaymentError.fromFallbackMessage("Card blocked").message(context))
        assertEquals(
            context.getString(R.string.sc_payment_error_general_with_code, "500.1118"),
            PaymentError.fromType(PaymentError.PaymentErrorType.INVALID_TRANSACTION).message(context)
        )
        assertEquals(
            context.getString(R.string.sc_payment_error_info_title),
            PaymentError.fromType(PaymentError.PaymentErrorType.UNKNOWN).message(context)
        )
    }
}
