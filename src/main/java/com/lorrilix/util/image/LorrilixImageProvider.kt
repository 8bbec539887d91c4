package com.lorrilix.util.image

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
        lateinit var instance: LorrilixImageProvider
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
