/*
 * Single-method hook that asks whether to restore a persisted session, given restore and discard
 * actions.
 */
package com.lorrilix.core.site

fun interface SessionRestorationHandler {

    fun showSessionRestorationConfirmation(params: ConfirmationRequestParams)

    data class ConfirmationRequestParams(
        val persistedSession: PersistedSession,
        val onRestore: Runnable,
        val onDiscard: Runnable,
    )

}
