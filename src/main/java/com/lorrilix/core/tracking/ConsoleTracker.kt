/*
 * Implements Tracker by writing every tracking call to the info log, prefixed with the kind of
 * event and followed by the event's string form. Nothing is sent anywhere else.
 */
package com.lorrilix.core.tracking

import com.lorrilix.util.logging.LorrilixLogger

class ConsoleTracker : Tracker {

    override fun action(action: TrackingEvent.Action) {
        LorrilixLogger.i(message = "Tracking Action: $action")
    }

    override fun state(state: TrackingEvent.State) {
        LorrilixLogger.i(message = "Tracking State: $state")
    }

    override fun timerStart(timer: TrackingEvent.Timer) {
        LorrilixLogger.i(message = "Tracking Timer Start: $timer")
    }

    override fun timerEnd(timer: TrackingEvent.Timer) {
        LorrilixLogger.i(message = "Tracking Timer End: $timer")
    }

    override fun screenView(screenView: TrackingEvent.ScreenView) {
        LorrilixLogger.i(message = "Tracking ScreenView: $screenView")
    }
}
