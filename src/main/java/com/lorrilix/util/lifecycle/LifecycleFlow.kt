package com.lorrilix.util.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects the given [Flow]s [StateFlows][StateFlow]
 * in the [Lifecycle.coroutineScope].
 *
 * It tied to the [Lifecycle] and only collects when the [Lifecycle] is at least in the given [whileAtLeast] [State].
 */
fun <T> Lifecycle.collect(
    flow: Flow<T>,
    whileAtLeast: Lifecycle.State,
    action: suspend (value: T) -> Unit
) {
    coroutineScope.launch {
        // The block is cancelled when the lifecycle drops below whileAtLeast and restarted when it
        // gets there again, so the flow is collected afresh each time.
        repeatOnLifecycle(whileAtLeast) {
            flow.collect(action)
        }
    }
}

/**
 * Same as [Lifecycle.collect], with the lifecycle passed as an argument.
 */
@JvmName("collectWith")
fun <T> collect(
    lifecycle: Lifecycle,
    flow: Flow<T>,
    minActiveState: Lifecycle.State,
    action: suspend (value: T) -> Unit
) {
    lifecycle.collect(flow, minActiveState, action)
}

/**
 * Collects the given [Flow]s [StateFlows][StateFlow]
 * in the [Lifecycle.coroutineScope].
 *
 * It tied to the [Lifecycle] and only collects when the [Lifecycle] is at least in the given [whileAtLeast] [State].
 */
fun <T> Lifecycle.collectLatest(
    flow: Flow<T>,
    whileAtLeast: Lifecycle.State,
    action: suspend (value: T) -> Unit
) {
    coroutineScope.launch {
        repeatOnLifecycle(whileAtLeast) {
            // A new value cancels any action still running for the previous one.
            flow.collectLatest(action)
        }
    }
}
