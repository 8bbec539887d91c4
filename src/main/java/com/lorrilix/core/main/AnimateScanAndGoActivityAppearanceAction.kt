/*
 * When invoked, starts the scanner through the activity's scan controller; it plays no animation
 * itself.
 */
package com.lorrilix.core.main

class AnimateScanAndGoActivityAppearanceAction(private val activity: BaseScanAndGoActivity) :
  () -> Unit {
  override fun invoke() {
    activity.scanAndGoController.scanController.startScanner()
  }
}
