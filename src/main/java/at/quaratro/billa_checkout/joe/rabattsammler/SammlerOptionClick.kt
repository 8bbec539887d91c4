/*
 * Forwards a toggle on a Sammler option to the coupon listener as an action-button click on that
 * option's coupon.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import com.lorrilix.core.coupon.CouponLayoutListener
import kotlin.Unit

class SammlerOptionClick(private val couponLayoutListener: CouponLayoutListener) : (RabattItem.Sammler.Option) -> Unit {
    override fun invoke(option: RabattItem.Sammler.Option) {
        couponLayoutListener.onActionButtonClick(option.coupon)
    }
}
