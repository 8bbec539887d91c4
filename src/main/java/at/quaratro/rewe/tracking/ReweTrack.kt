/*
 * Holds one shared set of ReweTracker instances and forwards each action or screen view to every
 * registered tracker, in the order the trackers were added.
 */
package at.quaratro.rewe.tracking

class ReweTrack private constructor() {
    /**
     * Because this is a set, adding a tracker equal to one already present has no effect.
     */
    private val trackers = mutableSetOf<ReweTracker>()

    companion object {
        val instance = ReweTrack()
        fun addTracker(tracker: ReweTracker) {
            instance.trackers.add(tracker)
        }

        fun action(action: ReweTrackingEvent.Action) {
            instance.trackers.forEach {
                it.action(action)
            }
        }

        fun screenView(screenView: ReweTrackingEvent.ScreenView) {
            instance.trackers.forEach {
                it.screenView(screenView)
            }
        }
    }
}
