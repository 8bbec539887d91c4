/*
 * ImageView extensions that forward to shared loaders. The two loadImage forms wrap a Uri or a
 * Base64 string as an ImageLoader.Source, and loadProductImage hands a possibly null image and
 * thumbnail to CommonImageLoader. The corner radius is passed on unchanged as pixels, defaulting
 * to 0f, and the optional Glide listener is passed along.
 */
package com.lorrilix.core.support.extensions

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.request.RequestListener
import com.lorrilix.core.networking.image.CommonImageLoader
import com.lorrilix.util.image.ImageLoader

/**
 * No placeholder is supplied for Uri loads.
 */
fun ImageView.loadImage(
    imageUri: Uri,
    cornerRadius: Float = 0f,
    listener: RequestListener<Drawable>? = null
) = ImageLoader.loadImage(
    target = this, imageSource = ImageLoader.Source.Uri(imageUri, placeholder = null), cornerRadiusPx = cornerRadius, listener
)

fun ImageView.loadImage(
    base64: String,
    cornerRadius: Float = 0f,
    listener: RequestListener<Drawable>? = null
) = ImageLoader.loadImage(
    target = this, imageSource = ImageLoader.Source.Base64(base64), cornerRadiusPx = cornerRadius, listener
)

/**
 * Null Uris are forwarded as they are, and CommonImageLoader decides how they are shown.
 */
fun ImageView.loadProductImage(
    imageUri: Uri?,
    thumbnailUri: Uri? = null,
    cornerRadius: Float = 0f,
    listener: RequestListener<Drawable>? = null
) = CommonImageLoader.loadProductImage(
    target = this,
    imageUri = imageUri,
    thumbnailUri = thumbnailUri,
    cornerRadiusPx = cornerRadius,
    callback = listener
)
