/*
 * Rating handler that never prompts: it hands RatingOnly straight to the submission callback.
 */
package com.lorrilix.core.user.feedback

internal class FallbackUserRatingHandler() : UserRatingHandler {

    override fun handleUserRating(
        rating: UserRating,
        ratingSubmissionHandler: (UserRatingSubmissionContent) -> Unit
    ) {
        ratingSubmissionHandler.invoke(UserRatingSubmissionContent.RatingOnly)
    }
}
