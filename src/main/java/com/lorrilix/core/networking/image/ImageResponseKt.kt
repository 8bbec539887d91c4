/*
 * Converts an ImageResponse's three URL strings into ImageUris; JvmName fixes the Java class name.
 */
@file:JvmName("ImageResponseKt")

package com.lorrilix.core.networking.image

import android.net.Uri

fun ImageResponse.toImageUris(): ImageUris {
    return ImageUris(
            Uri.parse(iconImageUrl),
            Uri.parse(thumbnailImageUrl),
            Uri.parse(detailImageUrl)
    )
}
