/*
 * Implements Tracker so that only site detection reaches the backend. A SiteDetected state
 * triggers a session-start trace log, and every other event is dropped.
 */
package com.lorrilix.core.tracking

import at.quaratro.common.R
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.trace.ClientInfo
import com.lorrilix.core.networking.trace.LogAction
import com.lorrilix.core.networking.trace.LogRequest
import com.lorrilix.util.network.IgnoreResultCallback
import com.lorrilix.util.util.AppInfo
import com.lorrilix.util.util.ContextProvider

class LorrilixBackendTracker : Tracker {

    override fun action(action: TrackingEvent.Action) {
        // ignore in backend tracker
    }

    override fun state(state: TrackingEvent.State) {
        // Other State subtypes are ignored. A SiteDetected state needs a non-null site id, because
        // the !! throws otherwise.
        if (state is TrackingEvent.State.SiteDetected) {
            logSessionStart(state.site.id!!)
        }
    }

    override fun timerStart(timer: TrackingEvent.Timer) {
        // ignore in backend tracker
    }

    override fun timerEnd(timer: TrackingEvent.Timer) {
        // ignore in backend tracker
    }

    override fun screenView(screenView: TrackingEvent.ScreenView) {
        // ignore in backend tracker
    }

    /**
     * Builds a SESSIONSTART request that carries the site id plus client details taken from
     * AppInfo and the app's name resource, then sends it asynchronously.
     */
    private fun logSessionStart(siteId: String) {
        val appInfo = AppInfo.get(ContextProvider.getContext())
        val traceRestService = APICallerProvider.getApiCaller().traceRestService
        val logRequest = LogRequest(
            LogAction.SESSIONSTART,
            siteId,
            ClientInfo(
                platform = appInfo.platform,
                osVersion = appInfo.osVersion,
                appName = ContextProvider.getContext().getString(R.string.app_name),
                apiVersion = "21.0"
            )
        )
        // The result goes to IgnoreResultCallback, so nothing in this method waits for or inspects
        // the response.
        traceRestService
            .sendTraceLog(logRequest)
            .enqueue(IgnoreResultCallback())
    }
}
