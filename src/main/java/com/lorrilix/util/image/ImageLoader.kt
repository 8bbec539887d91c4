package com.lorrilix.util.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.lorrilix.util.util.ContextProvider
import java.io.File

/**
 * Util class providing access to functionality that is required to load images using glide.
 */
open class ImageLoader {

    /**
     * Each kind of image a caller can pass to loadImage. The when there has no else branch, so a
     * new subtype also needs a branch there.
     */
    sealed interface Source {
        class Uri(val uri: android.net.Uri, val thumbnail: android.net.Uri? = null, val placeholder: Drawable? = null) : Source
        class Raw(val drawable: Drawable) : Source
        class Asset(val lorrilixImage: LorrilixImage) : Source
        class Base64(val string: String) : Source
    }

    companion object {
        /**
         * file name of the fallback product image (stored in the app's files directory)
         */
        const val FALLBACK_IMAGE = "fallbackImage.jpeg"

        /**
         * holds the fallback product image drawable (already loaded from file)
         */
        private var fallbackDrawable: Drawable? = null

        /**
         * returns the fallback product image drawable (if [fallbackDrawable] is null or reload is true it always
         * reloads the file).
         */
        @JvmStatic
        @JvmOverloads
        fun getProductFallbackDrawable(reload: Boolean = false): Drawable? {
            // A missing or unreadable file makes createFromPath return null, so the file is read
            // again on every call until a load succeeds.
            if (fallbackDrawable == null || reload) {
                fallbackDrawable = Drawable.createFromPath(File(ContextProvider.getContext().filesDir, FALLBACK_IMAGE).path)
            }

            return fallbackDrawable
        }

        @JvmStatic
        fun buildFileUri(file: File): android.net.Uri {
            return android.net.Uri.fromFile(file)
        }

        /**
         * Use this function to get the Uri of an image uploaded to lorrilix CMS, built as
         * `<baseUrl>cms/<imageHash>/<imageSize>/<scale>`.
         */
        @JvmStatic
        @JvmOverloads
        fun buildCMSUri(baseUrl: String, imageHash: String, imageSize: ImageSize, scale: Int = 2): android.net.Uri {
            // No separator is added, so baseUrl must end with "/". For example, base "base/", hash
            // "abc" and THUMBNAIL give "base/cms/abc/THUMBNAIL/2".
            val baseImageUrl = baseUrl + "cms/"
            return android.net.Uri.parse(baseImageUrl + imageHash + "/" + imageSize + "/" + scale)
        }

        @JvmStatic
        @JvmOverloads
        fun loadImage(
            target: ImageView,
            imageSource: Source,
            cornerRadiusPx: Float = 0f,
            listener: RequestListener<Drawable>? = null,
        ) {
            val requestManager = Glide.with(target.context)
            val requestBuilder = when (imageSource) {
                is Source.Uri -> {
                    requestManager.load(imageSource.uri)
                        .thumbnail(Glide.with(target.context).load(imageSource.thumbnail))
                        .placeholder(imageSource.placeholder)
                }

                is Source.Asset -> {
                    requestManager.load(getLorrilixImage(target.context, imageSource.lorrilixImage))
                }

                is Source.Raw -> {
                    requestManager.load(imageSource.drawable)
                }

                is Source.Base64 -> {
                    // The string must be the bare Base64 payload without any "data:" prefix. It is
                    // always labelled as JPEG.
                    requestManager.load("data:image/jpeg;base64,${imageSource.string}")
                }
            }

            requestBuilder.listener(listener)
                .let {
                    // The radius is truncated to whole pixels, so 7.9f rounds the corners by 7 px.
                    // Zero or a negative value leaves the corners square.
                    if (cornerRadiusPx > 0) {
                        it.transform(RoundedCorners(cornerRadiusPx.toInt()))
                    } else {
                        it
                    }
                }
                .into(target)
        }
    }
}
