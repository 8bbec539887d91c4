/*
 * Lets callers take a rating and decide when to submit it.
 */
package com.lorrilix.core.user.feedback

fun interface UserRatingHandler {
    fun handleUserRating(
        rating: UserRating,
        ratingSubmissionHandler: (UserRatingSubmissionContent) -> Unit
    )
}
