/*
 * Builds a status handler for an activity passed as a WeakReference, so the handler does not keep
 * the activity alive.
 */
package com.lorrilix.core.views.banner

import com.lorrilix.core.LorrilixBaseActivity
import java.lang.ref.WeakReference

fun interface NetworkConnectionStatusHandlerFactory
{
    fun createNetworkConnectionStatusHandler(activity: WeakReference<LorrilixBaseActivity>): NetworkConnectionStatusHandler
}
