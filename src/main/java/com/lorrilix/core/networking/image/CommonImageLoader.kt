/*
 * Helpers that choose an image source and pass it to the shared ImageLoader.loadImage, along with
 * a corner radius and an optional Glide listener. Product images resolve to a Uri for the
 * requested size, or to a local fallback file. CMS images are addressed by hash against the
 * current API base URL. Base64 strings are wrapped as a Base64 source.
 */
package com.lorrilix.core.networking.image

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.request.RequestListener
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.image.ImageLoader
import com.lorrilix.util.image.ImageSize
import com.lorrilix.util.util.ContextProvider
import java.io.File

class CommonImageLoader : ImageLoader() {

    companion object {

        /**
         * Picks the Uri for the requested size from the product's main image. If mainImage or the
         * chosen Uri is null, the result is fallbackImage.jpeg in the app's files directory.
         */
        @JvmStatic
        fun buildProductUri(product: UIProduct, size: ImageSize): Uri {
            return product.mainImage?.run {
                // This when is an expression, so adding an ImageSize constant will not compile
                // until it gets a branch here.
                when (size) {
                    ImageSize.MAP_ICON -> icon
                    ImageSize.THUMBNAIL -> thumbnail
                    ImageSize.DETAIL_IMAGE -> detail
                }
            } ?: ImageLoader.buildFileUri(File(ContextProvider.getContext().filesDir, "fallbackImage.jpeg"))
        }

        /**
         * With an image Uri, loads it together with the optional thumbnail and the product
         * fallback drawable. JvmOverloads gives Java callers overloads that omit trailing
         * defaulted arguments.
         */
        @JvmStatic
        @JvmOverloads
        fun loadProductImage(target: ImageView,
                             imageUri: Uri?,
                             thumbnailUri: Uri? = null,
                             cornerRadiusPx: Float = 0f,
                             callback: RequestListener<Drawable>? = null) {

            if (imageUri != null) {
                ImageLoader.loadImage(
                    target,
                    ImageLoader.Source.Uri(
                        imageUri,
                        thumbnailUri,
                        ImageLoader.getProductFallbackDrawable()
                    ),
                    cornerRadiusPx,
                    callback
                )
            } else {
                // Without a Uri, the fallback drawable is loaded directly. If that drawable is
                // also null, loadImage is never called and the view keeps its current content.
                ImageLoader.getProductFallbackDrawable()?.let {
                    ImageLoader.loadImage(target, ImageLoader.Source.Raw(it), cornerRadiusPx, callback)
                }
            }
        }

        @JvmStatic
        @JvmOverloads
        fun loadImage(target: ImageView,
                      imageHash: String?,
                      imageSize: ImageSize,
                      cornerRadiusPx: Float = 0f,
                      scale: Int = 2,
                      callback: RequestListener<Drawable>? = null) {

            // Null or empty hashes are ignored. Otherwise the Uri is built from the API caller's
            // current base URL, the hash, the size and the scale, which is 2 unless given.
            if (!imageHash.isNullOrEmpty()) {
                val baseUrl = APICallerProvider.getApiCaller().baseUrl
                val uri =
                    ImageLoader.buildCMSUri(
                        baseUrl,
                        imageHash,
                        imageSize,
                        scale
                    )
                // Unlike product images, no thumbnail or fallback drawable is passed.
                ImageLoader.loadImage(target, ImageLoader.Source.Uri(uri, null, null), cornerRadiusPx, callback)
            }
        }

        /**
         * There is no JvmOverloads here, so Java callers must pass every argument. Only null is
         * skipped, so an empty string still reaches loadImage.
         */
        @JvmStatic
        fun loadBase64Image(target: ImageView,
                            base64Image: String?,
                            cornerRadiusPx: Float = 0f,
                            callback: RequestListener<Drawable>? = null) {
            if (base64Image != null) {
                ImageLoader.loadImage(target, ImageLoader.Source.Base64(base64Image), cornerRadiusPx, callback)
            }
        }
    }
}
