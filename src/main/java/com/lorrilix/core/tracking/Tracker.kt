/*
 * Receives the five kinds of tracking events that Track forwards to every registered
 * implementation.
 */
package com.lorrilix.core.tracking

interface Tracker {
    fun action(action: TrackingEvent.Action)
    fun state(state: TrackingEvent.State)
    fun timerStart(timer: TrackingEvent.Timer)
    fun timerEnd(timer: TrackingEvent.Timer)
    fun screenView(screenView: TrackingEvent.ScreenView)
}
