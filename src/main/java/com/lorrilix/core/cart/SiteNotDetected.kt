package com.lorrilix.core.cart

import com.lorrilix.core.site.SiteDetectionState

/**
 * True for the states after which no site is detected any more: the detected site was exited or
 * the detection timed out (the states SiteDetectionStateHandler treats as site not detected).
 */
internal val SiteDetectionState.isNotDetected: Boolean
    get() = this is SiteDetectionState.ExitedDetectedSite || this is SiteDetectionState.TimeOut
