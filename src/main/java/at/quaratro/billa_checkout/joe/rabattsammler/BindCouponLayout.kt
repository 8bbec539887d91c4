/*
 * Adapts a regular item's coupon onto an existing coupon layout view, so the view can be rebound
 * each time it is updated.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import android.view.View
import com.lorrilix.core.coupon.DefaultCouponListCouponLayout
import kotlin.Unit

class BindCouponLayout(private val item: RabattItem) : (View) -> Unit {
    override fun invoke(view: View) {
        (view as DefaultCouponListCouponLayout).bindCoupon(
            (item as RabattItem.Regular).coupon
        )
    }
}
