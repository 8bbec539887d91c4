/*
 * Waits five seconds on the Default dispatcher, then signals the optional completion from that
 * background thread.
 */
package com.lorrilix.core.payment.operations

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DelayOperation : PaymentOperation {
    override fun execute(completion: PaymentOperation.Completion?) {
        CoroutineScope(Dispatchers.Default).launch {
            delay(5.seconds)
            completion?.onComplete()
        }
    }
}
