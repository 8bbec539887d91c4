/*
 * Models entries of a discount list: plain coupons with a redeemed flag, and collector entries
 * whose state (available with options, not enough points, or no options) carries a points balance.
 * Collector options come from a coupon whose type string holds points and percentage. The
 * companion's helpers check and parse that string, and the secondary constructor needs a type that
 * passed the check, since parsing otherwise throws.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import com.lorrilix.core.coupon.UICoupon

sealed interface RabattItem {

    data class Regular(
        val coupon: UICoupon,
        val isRedeemed: Boolean
    ) : RabattItem

    sealed interface Sammler : RabattItem {

        val balance: Int

        data class Available(
            override val balance: Int,
            val options: List<Option>,
            val selectedOption: Option? = null
        ) : Sammler

        sealed interface Unavailable : Sammler {
            data class NotEnoughPoints(
                override val balance: Int,
                val options: List<Option>
            ) : Unavailable

            data class NoOptions(
                override val balance: Int
            ) : Unavailable
        }

        data class Option(
            val coupon: UICoupon,
            val points: Int,
            val percentage: Int
        ) {

            internal companion object {

                private const val TYPE_PREFIX = "RABATTSAMMLER_"

                // Matches valid type "RABATTSAMMLER_<points>_<percentage>"
                private const val TYPE_REGEX = "^${TYPE_PREFIX}(\\d+)_(\\d+)$"

                // Extracts <points> from type "RABATTSAMMLER_<points>_<percentage>"
                private const val POINTS_EXTRACTOR_REGEX = "^${TYPE_PREFIX}(\\d+)_\\d+$"

                // Extracts <percentage> from type "RABATTSAMMLER_<points>_<percentage>"
                private const val PERCENTAGE_EXTRACTOR_REGEX = "^${TYPE_PREFIX}\\d+_(\\d+)$"

                /**
                 * True only for a full match with both numbers above zero, so
                 * "RABATTSAMMLER_500_10" passes and "RABATTSAMMLER_0_10" fails. runCatching turns
                 * a toInt overflow from a long digit run into false.
                 */
                fun String.isRabattSammlerOption(): Boolean {
                    if (!TYPE_REGEX.toRegex().matches(this)) return false
                    return runCatching { extractPoints() > 0 && extractPercentage() > 0 }.getOrNull() == true
                }

                /**
                 * Throws on a non-matching string, so callers check isRabattSammlerOption first.
                 */
                fun String.extractPoints(): Int {
                    return POINTS_EXTRACTOR_REGEX.toRegex().find(this)!!.groups[1]!!.value.toInt()
                }

                fun String.extractPercentage(): Int {
                    return PERCENTAGE_EXTRACTOR_REGEX.toRegex().find(this)!!.groups[1]!!.value.toInt()
                }
            }

            /**
             * For type "RABATTSAMMLER_500_10" this gives points 500 and percentage 10.
             */
            constructor(coupon: UICoupon) : this(
                coupon = coupon,
                points = coupon.type.extractPoints(),
                percentage = coupon.type.extractPercentage()
            )
        }
    }
}
