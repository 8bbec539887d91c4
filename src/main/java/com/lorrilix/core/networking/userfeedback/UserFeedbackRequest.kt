/*
 * JSON body for app feedback, with keys taken from the SerializedName annotations. Only feedback
 * is nullable, so a rating can be sent without text, while shoppingSessionId and the version
 * fields must be given. The rating is a plain Int with no range checked here, and unlike the other
 * request models this class is public.
 */
package com.lorrilix.core.networking.userfeedback

import com.google.gson.annotations.SerializedName

data class UserFeedbackRequest(
        @field:SerializedName("appVersion") val appVersion: String,
        @field:SerializedName("buildNumber") val buildNumber: String,
        @field:SerializedName("platform") val platform: String,
        @field:SerializedName("osVersion") val osVersion: String,
        @field:SerializedName("rating") val rating: Int,
        @field:SerializedName("feedback") val feedback: String?,
        @field:SerializedName("shoppingSessionId") val shoppingSessionId: String
) {
}
