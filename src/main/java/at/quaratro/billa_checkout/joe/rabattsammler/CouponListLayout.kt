/*
 * Creates the view for a regular coupon row. The shared factory builds a coupon-list style layout
 * wired to the listener, binds the item's coupon at once, and returns its underlying view.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import android.content.Context
import android.view.View
import com.lorrilix.core.coupon.CouponLayoutFactoryProvider
import com.lorrilix.core.coupon.CouponLayoutListener
import com.lorrilix.core.coupon.CouponViewType

class CouponListLayout(
    private val couponLayoutListener: CouponLayoutListener,
    private val item: RabattItem
) : (Context) -> View {
    override fun invoke(context: Context): View {
        return CouponLayoutFactoryProvider
            .factory
            .createCouponLayout(context, CouponViewType.COUPON_LIST, couponLayoutListener).apply {
                // Throws ClassCastException for a Sammler item; RabattItemView only uses this for
                // Regular items.
                bindCoupon((item as RabattItem.Regular).coupon)
            }.view
    }
}
