package com.lorrilix.core.site

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * @suppress This class is not intended for external access. It is only used internally in the core module.
 */
internal class SessionRestorationDeclinedRunnable(
    private val repository: SiteRepository,
    private val continuation: Continuation<Boolean>
) : Runnable {

    /**
     * The saved session and persisted cart are both cleared before resuming with false.
     */
    override fun run() {
        repository.persistedSession = null
        repository.cartRepository.discardPersistedCart()
        continuation.resume(false)
    }
}
