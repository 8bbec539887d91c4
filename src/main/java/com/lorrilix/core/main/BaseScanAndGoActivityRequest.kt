package com.lorrilix.core.main

/**
 * Carries the transition options used when showing the scan&go screen
 */
open class BaseScanAndGoActivityRequest(val animationOptions: ScanAndGoActivityTransitionOptions)
