/*
 * Builds reusable target states for views as lists of property animations, plus optional start or
 * end actions, for the additive animator library. visible returns a view to full alpha with zero
 * translation and makes it VISIBLE before animating, so the fade-in can be seen. invisible, gone
 * and goneScaleDownAndFade animate the view away and set its visibility only in their end action,
 * so the view stays laid out and drawn while it moves. Offsets are given in dp and converted to
 * pixels each time getAnimations runs.
 */
package com.lorrilix.util.animation

import android.view.View
import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationAction
import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationState
import com.lorrilix.util.util.ConverterUtils
import kotlin.jvm.JvmStatic

object CommonAnimationStates {

    @JvmStatic
    fun visible(): AnimationState<View> {
        return object : AnimationState<View>() {
            override fun getAnimations(): List<AnimationAction.Animation<View>> {
                return listOf(
                    AnimationAction.Animation(View.ALPHA, 1.0f),
                    AnimationAction.Animation(View.TRANSLATION_Y, 0.0f),
                    AnimationAction.Animation(View.TRANSLATION_X, 0.0f)
                )
            }

            override fun getAnimationStartAction(): AnimationStartAction<View> {
                return AnimationStartAction { view: View ->
                    view.clearAnimation()
                    // Setting VISIBLE at the start matters, because a GONE or INVISIBLE view would
                    // otherwise animate unseen.
                    view.visibility = View.VISIBLE
                }
            }
        }
    }

    @JvmOverloads
    @JvmStatic
    fun invisible(translationDp: Float = 20f): AnimationState<View> {
        // Only a vertical offset: invisible() fades out while shifting 20 dp on Y and keeping X at
        // zero.
        return invisible(0f, translationDp)
    }

    @JvmStatic
    fun invisible(translationXDp: Float, translationYDp: Float): AnimationState<View> {
        return object : AnimationState<View>() {
            override fun getAnimations(): List<AnimationAction.Animation<View>> {
                return listOf(
                    AnimationAction.Animation(View.ALPHA, 0f),
                    AnimationAction.Animation(View.TRANSLATION_X, ConverterUtils.convertDpToPx(translationXDp)),
                    AnimationAction.Animation(View.TRANSLATION_Y, ConverterUtils.convertDpToPx(translationYDp))
                )
            }

            override fun getAnimationEndAction(): AnimationEndAction<View> {
                // The canceled flag is ignored here, so the view ends INVISIBLE even when the
                // animation is interrupted.
                return AnimationEndAction { view: View, _: Boolean ->
                    view.clearAnimation()
                    view.visibility = View.INVISIBLE
                }
            }
        }
    }

    @JvmOverloads
    fun gone(translationYDp: Float? = 20f, translationXDp: Float? = null, fadeOut: Boolean = true): AnimationState<View> {
        return object : AnimationState<View>() {
            override fun getAnimations(): List<AnimationAction.Animation<View>> {
                val animations = mutableListOf<AnimationAction.Animation<View>>()
                // With the defaults the view fades to alpha 0 and slides 20 dp along Y. A null
                // offset leaves that axis as it was rather than animating it to zero.
                if (fadeOut) {
                    animations += AnimationAction.Animation(View.ALPHA, 0f)
                }
                translationYDp?.let { animations += AnimationAction.Animation(View.TRANSLATION_Y, ConverterUtils.convertDpToPx(it)) }
                translationXDp?.let { animations += AnimationAction.Animation(View.TRANSLATION_X, ConverterUtils.convertDpToPx(it)) }
                return animations
            }

            override fun getAnimationEndAction(): AnimationEndAction<View> {
                return AnimationEndAction { view: View, canceled: Boolean ->
                    if (!canceled) {
                        view.clearAnimation()
                        view.visibility = View.GONE
                    }
                }
            }
        }
    }

    @JvmOverloads
    fun goneScaleDownAndFade(fadeOut : Boolean, scaleFactor : Float, animationEndAction: (() -> Unit)? = null): AnimationState<View> {
        return object: AnimationState<View>() {
            override fun getAnimations(): MutableList<AnimationAction.Animation<View>> {
                return mutableListOf<AnimationAction.Animation<View>>().apply {
                    if(fadeOut) {
                        add(AnimationAction.Animation(View.ALPHA, 0f))
                    }

                    // Both axes go to the same scaleFactor; for example, 0.8 shrinks the view to
                    // 80 percent of its width and height.
                    add(AnimationAction.Animation(View.SCALE_X, scaleFactor))
                    add(AnimationAction.Animation(View.SCALE_Y, scaleFactor))
                }
            }

            override fun getAnimationEndAction(): AnimationEndAction<View> {
                return AnimationEndAction { view: View , canceled: Boolean ->

                    if(!canceled){
                        view.clearAnimation()
                        view.visibility = View.GONE

                        // The callback runs only after an uncanceled end, once the view is already
                        // GONE.
                        animationEndAction?.invoke()
                    }
                }
            }

        }
    }

}
