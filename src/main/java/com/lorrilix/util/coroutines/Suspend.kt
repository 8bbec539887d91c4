/*
 * Turns failures into values or handled events while letting cancellation keep propagating.
 * runSuspendCatching wraps a block's result or exception in a Result, and launchSafely starts a
 * coroutine whose throwables pass through logAndRethrowIfNeeded before the optional catchBlock
 * runs.
 */
package com.lorrilix.util.coroutines

import com.lorrilix.util.logging.LorrilixLogger
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal inline fun <R> runSuspendCatching(
    block: () -> R
): Result<R> {
    return try {
        Result.success(block())
    } catch (cancellationException: CancellationException) {
        // Rethrown instead of wrapped, so a cancelled caller does not become an ordinary failure.
        throw cancellationException
    } catch (exception: Exception) {
        Result.failure(exception)
    }
}

// Launches block; any failure other than cancellation is logged and then handed to catchBlock, if given.
internal inline fun CoroutineScope.launchSafely(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    noinline catchBlock: (suspend CoroutineScope.() -> Unit)? = null,
    crossinline block: suspend CoroutineScope.() -> Unit
): Job {
    return this.launch(
        context = context,
        start = start,
    ) {
        try {
            block()
        } catch (throwable: Throwable) {
            throwable.logAndRethrowIfNeeded()
            // Runs with the launched coroutine as receiver; with no catchBlock, the logged failure
            // ends here.
            catchBlock?.invoke(this)
        }
    }
}

internal fun Throwable.logAndRethrowIfNeeded() {
    if (this is CancellationException) {
        throw this
    }

    // Reached only for throwables that are not cancellations.
    LorrilixLogger.e(throwable = this)
}
