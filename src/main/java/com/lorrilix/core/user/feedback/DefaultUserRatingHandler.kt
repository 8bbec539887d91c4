/*
 * Routes a user rating. A negative rating opens a feedback dialog that receives the submission
 * callback. A positive rating does the same when the setting asks for a text prompt. Otherwise the
 * callback gets RatingOnly at once.
 */
package com.lorrilix.core.user.feedback

import androidx.fragment.app.FragmentManager
import com.lorrilix.core.support.preference.LorrilixSettings

internal class DefaultUserRatingHandler(private val fragmentManager: FragmentManager) : UserRatingHandler {

    override fun handleUserRating(
        rating: UserRating,
        ratingSubmissionHandler: (UserRatingSubmissionContent) -> Unit
    ) {
        // Example: a positive rating with the setting off skips the dialog.
        val showSubmissionDialog = !rating.isPositive
                || LorrilixSettings.positiveUserFeedbackShowsTextPrompt

        if (showSubmissionDialog) {
            UserFeedbackFragment.newInstance(
                userRating = rating,
                ratingSubmissionHandler = ratingSubmissionHandler
            ).show(fragmentManager, "UserFeedbackFragment")
        } else {
            ratingSubmissionHandler.invoke(UserRatingSubmissionContent.RatingOnly)
        }
    }
}
