/*
 * Suspends for 100 milliseconds, then triggers a light vibration on the activity.
 */
package com.lorrilix.core.main

import com.lorrilix.util.util.VibrationUtils
import kotlinx.coroutines.delay

internal suspend fun BaseScanAndGoActivity.delayAndLightVibrate() {
  delay(100)
  VibrationUtils.lightVibrate(this, true)
}
