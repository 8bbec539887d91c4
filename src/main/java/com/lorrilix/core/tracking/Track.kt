/*
 * Holds one process-wide set of Tracker instances and fans each tracking call out to all of them
 * through static companion methods. Trackers must be registered with addTracker before events are
 * sent, because events sent earlier reach no one.
 */
package com.lorrilix.core.tracking

class Track private constructor() {

    /**
     * mutableSetOf keeps insertion order, so trackers are called in the order they were added, and
     * adding an equal tracker again has no effect.
     */
    private val trackers = mutableSetOf<Tracker>()

    companion object {

        private val instance = Track()

        @JvmStatic
        fun getInstance(): Track = instance

        @JvmStatic
        fun addTracker(tracker: Tracker) {
            getInstance().trackers.add(tracker)
        }

        @JvmStatic
        fun action(action: TrackingEvent.Action) {
            getInstance().trackers.forEach { tracker ->
                tracker.action(action)
            }
        }

        @JvmStatic
        fun state(state: TrackingEvent.State) {
            getInstance().trackers.forEach { tracker ->
                tracker.state(state)
            }
        }

        @JvmStatic
        fun timerStart(timer: TrackingEvent.Timer) {
            getInstance().trackers.forEach { tracker ->
                tracker.timerStart(timer)
            }
        }

        @JvmStatic
        fun timerEnd(timer: TrackingEvent.Timer) {
            getInstance().trackers.forEach { tracker ->
                tracker.timerEnd(timer)
            }
        }

        @JvmStatic
        fun screenView(screenView: TrackingEvent.ScreenView) {
            getInstance().trackers.forEach { tracker ->
                tracker.screenView(screenView)
            }
        }
    }
}
