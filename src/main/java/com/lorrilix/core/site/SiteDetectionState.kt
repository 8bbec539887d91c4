/*
 * Models each stage of detecting the site the user is at as a sealed set of states, and decides
 * which moves between stages are allowed. canTransitionTo checks the current state against the
 * requested one and returns true or false. Stateless stages are singleton objects and are matched
 * by equality. Stages that carry a site, an error or a permission result are data classes and are
 * matched by type. The check itself changes nothing; a caller asks it first and then changes
 * state.
 */
package com.lorrilix.core.site

import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.resource.ResourceError

import kotlin.NoWhenBranchMatchedException

sealed class SiteDetectionState {
    object Uninitialized : SiteDetectionState()
    object ReadyForSiteDetection : SiteDetectionState()
    object WaitingForSiteDetection : SiteDetectionState()
    object BLETurnedOff : SiteDetectionState()
    object GPSTurnedOff : SiteDetectionState()
    object TimeOut : SiteDetectionState()
    data class Error(val error: ResourceError?) : SiteDetectionState()
    /**
     * Two instances are equal only when both deniedPermission and isPermanent match, which the
     * self-transition rule below relies on.
     */
    data class LocationPermissionDenied(val deniedPermission: DeniedLocationPermission, val isPermanent: Boolean) : SiteDetectionState()
    data class EnabledSiteDetected(val site: Site, val siteDetectionMethod: SiteRepository.SiteDetectionMethod) : SiteDetectionState()
    data class DisabledSiteDetected(val site: Site, val siteDetectionMethod: SiteRepository.SiteDetectionMethod) : SiteDetectionState()
    data class ExitedDetectedSite(val site: Site) : SiteDetectionState()

    /**
     * Whether the state machine may move from this state to [toState].
     */
    fun canTransitionTo(toState: SiteDetectionState): Boolean {
        /**
         * The branches are tried top to bottom and the first match wins, so the Error rule
         * overrides every per-state branch below it.
         */
        return when {
            // Any state except EnabledSiteDetected may move to Error, whatever the error value is,
            // including null. From EnabledSiteDetected this line fails, the branch for that state
            // is reached, and it returns false.
            toState is Error && this !is EnabledSiteDetected -> true
            this == Uninitialized -> {
                toState is ReadyForSiteDetection
                        || toState is LocationPermissionDenied
                        || toState is BLETurnedOff
            }
            // Moving to another LocationPermissionDenied counts only if the result differs. For
            // example, the same permission going from isPermanent false to true is allowed, but
            // repeating an identical result is not.
            this is LocationPermissionDenied -> {
                when (toState) {
                    is ReadyForSiteDetection -> true
                    is LocationPermissionDenied -> toState != this
                    is BLETurnedOff -> true
                    else -> false
                }
            }
            this == BLETurnedOff -> {
                when (toState) {
                    is ReadyForSiteDetection -> true
                    is GPSTurnedOff -> true
                    is LocationPermissionDenied -> true
                    else -> false
                }
            }
            this == GPSTurnedOff -> {
                when (toState) {
                    is ReadyForSiteDetection -> true
                    is BLETurnedOff -> true
                    is LocationPermissionDenied -> true
                    else -> false
                }
            }
            this == ReadyForSiteDetection -> {
                when (toState) {
                    is WaitingForSiteDetection -> true
                    is BLETurnedOff -> true
                    is GPSTurnedOff -> true
                    is LocationPermissionDenied -> true
                    else -> false
                }
            }
            this == WaitingForSiteDetection -> {
                when (toState) {
                    is BLETurnedOff -> true
                    is GPSTurnedOff -> true
                    is LocationPermissionDenied -> true
                    is TimeOut -> true
                    is DisabledSiteDetected -> true
                    is EnabledSiteDetected -> true
                    else -> false
                }
            }
            // TimeOut may go straight to a detected site without passing through
            // WaitingForSiteDetection again.
            this == TimeOut -> {
                when (toState) {
                    is ReadyForSiteDetection -> true
                    is EnabledSiteDetected -> true
                    is DisabledSiteDetected -> true
                    else -> false
                }
            }
            // ExitedDetectedSite is the only way out of this state, and it is allowed only while
            // LorrilixSettings.neverExitCheckedInStore is false. With that setting on, every
            // transition from here returns false.
            this is EnabledSiteDetected -> {
                when (toState) {
                    is ExitedDetectedSite -> !LorrilixSettings.neverExitCheckedInStore
                    else -> false
                }
            }
            this is DisabledSiteDetected -> {
                when (toState) {
                    is ExitedDetectedSite -> true
                    is ReadyForSiteDetection -> true
                    else -> false
                }
            }
            this is ExitedDetectedSite -> {
                when (toState) {
                    // valid input: ReadyForSiteDetection, Uninitialized = reset
                    is ReadyForSiteDetection -> true
                    is Uninitialized -> true
                    else -> false
                }
            }
            // Error may move to any state. The throwing else is reached only by a subclass that
            // has no branch here.
            this is Error -> true
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
