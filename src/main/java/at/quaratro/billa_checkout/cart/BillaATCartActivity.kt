/*
 * Cart screen that extends the core cart activity with coupon handling and a toolbar badge showing
 * the points the evaluated cart earns. Each cart state is passed to the adapter, then to the base
 * class, then to the badge logic. Coupon actions either remove a coupon through the view model,
 * open the coupon list for a result, or open coupon details. Returning from the coupon list
 * re-evaluates the cart only when a benefit was toggled and the evaluation strategy is AUTOMATIC.
 */
package at.quaratro.billa_checkout.cart

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.viewModels

import at.quaratro.billa_checkout.R

import com.lorrilix.core.IntentProvider
import com.lorrilix.core.cart.Cart
import com.lorrilix.core.cart.CartActivity
import com.lorrilix.core.cart.CartRepository
import com.lorrilix.core.cart.CartWithCouponsListener
import com.lorrilix.core.cart.evaluation.CartEvaluation
import com.lorrilix.core.coupon.CouponActivityResultContract
import com.lorrilix.core.coupon.CouponLayoutListener
import com.lorrilix.core.coupon.CouponRepositoryProvider
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.util.ConverterUtils

class BillaATCartActivity : CartActivity(), CartWithCouponsListener, CouponLayoutListener {

    private val viewModel: BillaAtCartViewModel by viewModels()

    init {
        // Runs at construction, before onCreate, so loading of available coupons starts as soon as
        // the activity object exists.
        CouponRepositoryProvider.repository.loadAvailableCoupons()
    }

    override val cartAdapter: BillaAtCartAdapter by lazy {
        BillaAtCartAdapter(this, this, supportFragmentManager)
    }

    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * as the activity result API requires.
     */
    private val startCouponActivityForResult =
            registerForActivityResult(CouponActivityResultContract()) { isBenefitToggled ->
                if (isBenefitToggled && LorrilixSettings.cartEvaluationStrategy == CartRepository.CartEvaluationStrategy.AUTOMATIC) {
                    cartViewModel.evaluateCart()
                }
            }

    /**
     * With an evaluation result and a non-empty cart, the first loyalty points entry sets the
     * badge. If that list is empty, the badge is left as it is. While the evaluation is loading
     * the badge is also kept. In every other case, such as no result or no products, the badge is
     * set to 0, which removes it.
     */
    override fun processCartState(cartState: Cart) {
        cartAdapter.items = cartState.cartItems
        super.processCartState(cartState)

        val evaluationResult = cartState.evaluation.getCartEvaluationResult()
        if (evaluationResult != null && !cartState.products.isEmpty()) {
            val loyaltyPointsItem = evaluationResult.loyaltyPointsList.firstOrNull()
            if (loyaltyPointsItem != null) {
                updateJoeCreditBadge(loyaltyPointsItem.earnedPoints)
            }
        } else if (cartState.evaluation is CartEvaluation.Loading) {
            // keep the current badge while the evaluation is loading
        } else {
            updateJoeCreditBadge(0)
        }
    }

    private var joeBadgeView: JoeBadgeView? = null

    /**
     * A value below 1 removes the badge view and clears the field, so the next positive value
     * creates a new one. Otherwise the view is created once, added at the vertical centre and end
     * of the toolbar with a height of 30dp, and then updated. For example, 5 shows 5, and the
     * click message uses the plural resource with quantity 5.
     */
    private fun updateJoeCreditBadge(joeCredit: Int) {
        if (joeCredit < 1) {
            if (joeBadgeView != null) {
                binding.acToolbarContainer.removeView(joeBadgeView)
                joeBadgeView = null
            }
            return
        }
        if (joeBadgeView == null) {
            joeBadgeView = JoeBadgeView(this)

            val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ConverterUtils.convertDpToPx(30f).toInt()).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
                marginEnd = resources.getDimensionPixelSize(R.dimen.sc_default_margin)
            }
            binding.acToolbarContainer.addView(joeBadgeView, layoutParams)
        }

        joeBadgeView?.setCredit(joeCredit)

        val joeCoinInfo = resources.getQuantityString(R.plurals.sc_earning_joe_coins_info, joeCredit, joeCredit)
        joeBadgeView?.setOnClickMessage(joeCoinInfo)
    }

    override fun onActionButtonClick(coupon: UICoupon) {
        viewModel.removeCoupon(coupon.id)
        Track.action(TrackingEvent.Action.TapRemoveCoupon(coupon))
    }

    override fun onShowCoupons() {
        // The coupon contract is launched with null as its input.
        startCouponActivityForResult.launch(null)
    }

    override fun onCouponViewClick(coupon: UICoupon) {
        startActivity(IntentProvider.couponDetailsIntentFactory.createIntent(this, coupon))
    }
}
