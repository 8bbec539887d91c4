/*
 * Exposes the rating stored under "user_rating_extra" in saved state as read-only LiveData, which
 * is null when none was stored.
 */
package com.lorrilix.core.user.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

internal class UserFeedbackViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val mutableUserRating = MutableLiveData<UserRating?>(
        savedStateHandle["user_rating_extra"]
    )
    val rating: LiveData<UserRating?> = mutableUserRating
}
