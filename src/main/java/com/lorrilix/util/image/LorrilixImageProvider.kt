package com.lorrilix.util.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Provides support for mapping [LorrilixImage] to custom image resource id's.
 */
interface LorrilixImageProvider {
    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException, so it
         * must be set before any image lookup.
         */
        @JvmStatic
        @get:JvmName("instance")
        @set:JvmName("instance")
        lateinit var instance: LorrilixImageProvider

        @JvmStatic
        fun getInstance(): LorrilixImageProvider = instance

        @JvmStatic
        fun setInstance(instance: LorrilixImageProvider) {
            this.instance = instance
        }
    }

    /**
     * Binds [LorrilixImage] values to the resource id's supplied as map values.
     */
    fun setImageResIds(map: Map<LorrilixImage, Int>)

    /**
     * Binds a single [lorrilixImage] enum element to the custom [resId].
     */
    fun setImageResId(lorrilixImage: LorrilixImage, resId: Int)

    /**
     * Returns the custom resource id bound to a [lorrilixImage] enum value.
     */
    fun getImageResId(lorrilixImage: LorrilixImage): Int

}

/**
 * Extension function of [Context] to get an image as [Drawable]
 *
 * @param image the image for which a drawable is desired
 *
 * @return the drawable for the passed image
 */
fun Context.getLorrilixImage(image: LorrilixImage): Drawable {
    // getDrawable returns null when nothing resolves, and the !! turns that into a
    // NullPointerException instead of a null result.
    return ContextCompat.getDrawable(this, LorrilixImageProvider.getInstance().getImageResId(image)) !!
}

/**
 * Extension function of [ImageView] to set a LorrilixImage
 *
 * @param lorrilixImage to set
 */
fun ImageView.setLorrilixImage(lorrilixImage: LorrilixImage) {
    this.setImageResource(LorrilixImageProvider.getInstance().getImageResId(lorrilixImage))
}

/**
 * Extension function of [TextView] to set a [LorrilixImage]
 *
 * @param start  image for setting a [LorrilixImage] on the start.
 * @param top    image for setting a [LorrilixImage] on the top.
 * @param end    image for setting a [LorrilixImage] on the end.
 * @param bottom image for setting a [LorrilixImage] on the bottom.
 */
fun TextView.setLorrilixImages(
    start: LorrilixImage? = null,
    top: LorrilixImage? = null,
    end: LorrilixImage? = null,
    bottom: LorrilixImage? = null
) {
    // All four sides are replaced on each call, so any side left null is cleared; 0 means no
    // drawable. Start and end follow the layout direction.
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        start?.let { LorrilixImageProvider.getInstance().getImageResId(it) } ?: 0,
        top?.let { LorrilixImageProvider.getInstance().getImageResId(it) } ?: 0,
        end?.let { LorrilixImageProvider.getInstance().getImageResId(it) } ?: 0,
        bottom?.let { LorrilixImageProvider.getInstance().getImageResId(it) } ?: 0,
    )
}

/**
 * Same as [Context.getLorrilixImage], with the context passed as an argument.
 */
@JvmName("getLorrilixImageFor")
fun getLorrilixImage(context: Context, image: LorrilixImage): Drawable = context.getLorrilixImage(image)

/**
 * Same as [ImageView.setLorrilixImage], with the view passed as an argument.
 */
@JvmName("setLorrilixImageOn")
fun setLorrilixImage(imageView: ImageView, lorrilixImage: LorrilixImage) {
    imageView.setLorrilixImage(lorrilixImage)
}
