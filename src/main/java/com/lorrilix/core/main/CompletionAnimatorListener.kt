/*
 * Animator listener that runs the optional completion only when an animation ends and ignores
 * start, cancel and repeat. A null completion makes it do nothing.
 */
package com.lorrilix.core.main

import android.animation.Animator

class CompletionAnimatorListener(private val completion: Runnable?) : Animator.AnimatorListener {
  override fun onAnimationStart(animator: Animator) {}
  override fun onAnimationEnd(animator: Animator) {
    if (completion != null) {
      completion.run()
    }
  }

  override fun onAnimationCancel(animator: Animator) {}
  override fun onAnimationRepeat(animator: Animator) {}
}
