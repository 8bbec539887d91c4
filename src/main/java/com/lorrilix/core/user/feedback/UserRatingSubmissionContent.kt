/*
 * Says whether a submission carries only the rating or also written feedback.
 */
package com.lorrilix.core.user.feedback

sealed class UserRatingSubmissionContent {
    object RatingOnly : UserRatingSubmissionContent()

    data class RatingAndWrittenFeedback(
        val feedback: String,
    ) : UserRatingSubmissionContent()
}
