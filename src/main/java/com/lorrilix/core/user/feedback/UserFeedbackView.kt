/*
 * Shows four rating buttons and turns the first tap into a one-shot animation and submission. Each
 * button's click runs animateSuccessFromButton, which fades the other buttons and moves the tapped
 * one and the success icon to the icon's center. When that animation ends, every button is hidden
 * and userRatingHandler receives the rating along with a callback that submits and logs it.
 */
package com.lorrilix.core.user.feedback

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutRateViewBinding
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.util.AppInfo

private const val TAG = "UserFeedbackView"

@Deprecated("RatingView is deprecated", replaceWith = ReplaceWith("UserFeedbackView"))
typealias RatingView = UserFeedbackView

class UserFeedbackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ScLayoutRateViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read only when the animation ends; if it is null then, the rating is neither submitted nor
     * logged.
     */
    var userRatingHandler: UserRatingHandler? = null
    /**
     * Set on the first tap and never cleared, so a view accepts one rating for its lifetime.
     */
    private var hasSubmittedRating = false

    /**
     * Rebuilt from the binding on every access.
     */
    private val ratingToButtonMapping: Map<UserRating, AppCompatImageView>
        get() = mapOf(
            UserRating.POOR to binding.lrvPoorButton,
            UserRating.FAIR to binding.lrvFairButton,
            UserRating.GOOD to binding.lrvGoodButton,
            UserRating.EXCELLENT to binding.lrvExcellentButton,
        )

    private val allSmileButtons: Collection<AppCompatImageView>
        get() = ratingToButtonMapping.values

    init {
        // Set success icon.
        binding.lrvSuccessImage.setLorrilixImage(LorrilixImage.CHECKMARK_LIGHT)

        // Set rating icons.
        ratingToButtonMapping.forEach { ratingButton ->
            ratingButton.value.setImageResource(ratingButton.key.icon)
            ratingButton.value.setOnClickListener {
                animateSuccessFromButton(ratingButton.value, ratingButton.key)
            }
        }

        clipChildren = false
        clipToPadding = false
    }

    private fun animateSuccessFromButton(button: AppCompatImageView, rating: UserRating) {
        if (hasSubmittedRating) {
            // Rating already submitted - don't do anything.
            return
        }
        hasSubmittedRating = true

        // Start the success icon over the tapped rating button, then move it to its original center.
        val resPosX = getCenterPointF(binding.lrvSuccessImage).x
        // resPosX is read before this move, so it holds the icon's laid-out center. The icon is
        // then shifted so its center sits over the tapped button; for example, a button center of
        // 300 and an icon width of 48 give x = 276.
        binding.lrvSuccessImage.x = getCenterPointF(button).x - (binding.lrvSuccessImage.width / 2)

        // The first step has zero duration, so the other buttons vanish and the title changes at
        // once. then() chains the 400 ms step that moves the tapped button and the icon together.
        AdditiveAnimator
            .animate(allSmileButtons - button, 0L)
            .alpha(0f)
            .addEndAction { binding.lrvTitleTxt.setText(R.string.sc_user_feedback_rating_given) }
            .then()
            .setDuration(400L)
            .target(button)
            .centerX(resPosX)
            .alpha(0f)
            .target(binding.lrvSuccessImage)
            .centerX(resPosX)
            .alpha(1f)
            .addEndAction {
                allSmileButtons.forEach {
                    it.visibility = View.INVISIBLE
                }
                // Submission waits until the handler invokes this callback, and RatingOnly yields
                // a null feedback.
                userRatingHandler?.handleUserRating(rating) { content ->
                    val writtenFeedback =
                        (content as? UserRatingSubmissionContent.RatingAndWrittenFeedback)?.feedback

                    UserFeedbackRepository.submitRating(
                        rating,
                        writtenFeedback,
                        AppInfo.get(context)
                    )

                    LorrilixLogger.i(
                        TAG,
                        buildString {
                            append("User rated: ${rating.name}\n")
                            if (!writtenFeedback.isNullOrBlank()) {
                                append("Feedback: $writtenFeedback\n")
                            }
                        },
                        true
                    )
                }
            }.start()
    }

    /**
     * Width and height are halved with integer division, so a width of 49 adds 24.
     */
    private fun getCenterPointF(view: View) =
        PointF(view.x + (view.width / 2), view.y + (view.height / 2))
}
