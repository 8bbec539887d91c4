package com.lorrilix.core.site

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * @suppress This class is not intended for external access. It is only used internally in the core module.
 */
internal class SessionRestorationConfirmedRunnable(
    private val repository: SiteRepository,
    private val site: PersistedSession,
    private val continuation: Continuation<Boolean>
) : Runnable {

    /**
     * The restore runs before the resume, so the suspended caller continues with the site and cart
     * already restored.
     */
    override fun run() {
        repository.restoreSiteAndCart(site)
        continuation.resume(true)
    }
}
