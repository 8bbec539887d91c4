/*
 * When invoked, asks the activity to recover from the exited-detected-site state.
 */
package com.lorrilix.core.main

class RecoverFromExitedDetectedSiteAction(private val activity: BaseScanAndGoActivity) :
  () -> Unit {
  override fun invoke() {
    activity.recoverFromExitedDetectedSiteState()
  }
}
