/*
 * When invoked, plays the activity's circular animation from startRadius to endRadius around
 * animationAnchor, which is read at call time. Once the animation finishes it vibrates, hides the
 * root view and then calls onComplete. So the callback runs after the screen is already gone.
 */
package com.lorrilix.core.main

import android.view.View
import com.lorrilix.util.util.VibrationUtils

class AnimateScanAndGoActivityDisappearanceAction(
  private val activity: BaseScanAndGoActivity,
  private val startRadius: Float,
  private val endRadius: Float,
  private val onComplete: () -> Unit
) : () -> Unit {
  override fun invoke() {
    val point = activity.animationAnchor
    activity.doScanAndGoActivityCircularAnimation(
      startRadius, endRadius, point
    ) {
      VibrationUtils.confirmVibrate(activity)
      activity.rootView.visibility = View.GONE
      onComplete()
    }
  }
}
