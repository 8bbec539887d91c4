package com.lorrilix.core.product

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration

// Yields null instead of throwing when the timeout elapses.
private suspend fun <T> CompletableDeferred<T>.awaitWithTimeout(timeout: Duration): T? {
    return try {
        // A timeout cancels only this wait; the deferred stays open and can still complete later.
        withTimeout(timeout) {
            await()
        }
    } catch (e: TimeoutCancellationException) {
        null
    }
}
