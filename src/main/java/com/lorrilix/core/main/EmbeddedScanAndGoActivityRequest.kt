/*
 * The launch request for the embedded Scan&Go activity, carrying only animation options.
 */
package com.lorrilix.core.main

open class EmbeddedScanAndGoActivityRequest(
    animationOptions: ScanAndGoActivityTransitionOptions
) : BaseScanAndGoActivityRequest(animationOptions)
