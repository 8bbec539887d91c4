/*
 * Extends the cart screen with a coupon section. It swaps in a coupon-aware adapter and view
 * model, and copies the repository's redeemed coupons into the adapter. Adapter callbacks are
 * routed to coupon removal, the coupon picker and coupon details. When the picker returns true
 * under automatic evaluation, the cart is evaluated again.
 */
package com.lorrilix.core.cart

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.coupon.CouponActivityResultContract
import com.lorrilix.core.coupon.CouponLayoutListener
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent

internal open class CartWithCouponsActivity : CartActivity(), CartWithCouponsListener, CouponLayoutListener {
    protected val startCouponActivityForResult: ActivityResultLauncher<Void?> = registerForActivityResult(CouponActivityResultContract()) {
        // Only a true result under the automatic strategy triggers evaluation; a false result
        // leaves the cart unchanged.
        if (it!! && LorrilixSettings.cartEvaluationStrategy == CartRepository.CartEvaluationStrategy.AUTOMATIC) {
            cartViewModel.evaluateCart()
        }
    }

    override val cartAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CartWithCouponsAdapter(this, this) }
    override val cartViewModel by viewModels<CartWithCouponsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null list becomes empty, so each emission replaces the adapter's coupon rows.
        cartViewModel.redeemedCoupons.observe(this) { cartAdapter.couponItems = it ?: listOf() }
    }

    override fun onActionButtonClick(coupon: UICoupon) {
        cartViewModel.removeCoupon(coupon.id)
        Track.action(TrackingEvent.Action.TapRemoveCoupon(coupon))
    }

    override fun onShowCoupons() {
        startCouponActivityForResult.launch(null)
    }

    override fun onCouponViewClick(coupon: UICoupon) {
        startActivity(IntentProvider.couponDetailsIntentFactory.createIntent(this, coupon))
    }
}
