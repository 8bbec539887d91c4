/*
 * Sorts a deserialized add-to-cart description into a closed set of input kinds. Callers can
 * branch on the subtype and still read the shared info through the base class.
 */
package com.lorrilix.core.networking.product

sealed class AddToCartAction(val info: AddToCartActionInfo) {

    class Unknown(addToCartActionInfo: AddToCartActionInfo) : AddToCartAction(addToCartActionInfo)

    class WeightInput(addToCartActionInfo: AddToCartActionInfo) : AddToCartAction(addToCartActionInfo)

    class AreaInput(addToCartActionInfo: AddToCartActionInfo) : AddToCartAction(addToCartActionInfo)

    class LengthInput(addToCartActionInfo: AddToCartActionInfo) : AddToCartAction(addToCartActionInfo)

    companion object {
        const val TYPE_WEIGHT_INPUT = "WEIGHT_INPUT"
        const val TYPE_AREA_INPUT = "AREA_INPUT"
        const val TYPE_LENGTH_INPUT = "LENGTH_INPUT"
        const val TYPE_NONE = "NONE"

        @JvmStatic
        fun from(info: AddToCartActionInfo?): AddToCartAction? {
            // A null info yields null. Any type string other than the three input constants, NONE
            // included, becomes Unknown.
            return info?.let { info ->
                when (info.type) {
                    TYPE_WEIGHT_INPUT -> WeightInput(info)
                    TYPE_AREA_INPUT -> AreaInput(info)
                    TYPE_LENGTH_INPUT -> LengthInput(info)
                    else -> Unknown(info)
                }
            }
        }
    }

}
