/*
 * Turns coupon, cart and user data into a state flow for the discount screen, and passes user
 * actions to the repositories. The state flow combines three repository flows, and each emission
 * maps the coupon loading state to Loading, Error or Success. On success, coupons are split into
 * Sammler options and regular items. Logged-in members get one Sammler entry placed before the
 * regular items. The toggle and reload methods only call the repositories and never build state
 * themselves.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import androidx.lifecycle.ViewModel

import at.quaratro.rewe.onboarding.login.ReweUserRepository

import com.lorrilix.core.cart.Cart
import com.lorrilix.core.cart.CartRepositoryProvider
import com.lorrilix.core.coupon.CouponLoadingState
import com.lorrilix.core.coupon.CouponRepositoryProvider
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.util.resource.ResourceError

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class RabattSammlerViewModel : ViewModel() {

    /**
     * Sealed, so consumers can handle Loading, Error and Success exhaustively.
     */
    sealed interface State {

        data object Loading : State

        data class Error(
            val resourceError: ResourceError
        ) : State

        data class Success(
            val items: List<RabattItem>
        ) : State

    }

    /**
     *
     * Emits a new [State] whenever the coupons, the cart or the user change.
     *
     */
    val state: Flow<State> = combine(
        CouponRepositoryProvider.repository.availableCoupons,
        CartRepositoryProvider.repository.cartStateFlow,
        ReweUserRepository.user,
    ) { couponData: CouponLoadingState, cart: Cart, reweUserState: ReweUserRepository.User ->
        when (couponData) {
            // The cart value is never read in this mapping, so a cart emission only re-runs it
            // with the latest coupons and user.
            CouponLoadingState.Loading -> State.Loading
            is CouponLoadingState.Error -> State.Error(couponData.resourceError)
            is CouponLoadingState.Success -> {
                run {
                    val clickableOptions = mutableListOf<RabattItem.Sammler.Option>()
                    val remainingPromotions = mutableListOf<RabattItem>()
                    // Each list keeps the repository's order, so options and regular items stay in
                    // their relative order.
                    couponData.value.forEach { coupon ->
                        if (with(RabattItem.Sammler.Option) { coupon.type.isRabattSammlerOption() }) {
                            clickableOptions.add(RabattItem.Sammler.Option(coupon))
                        } else {
                            remainingPromotions.add(
                                RabattItem.Regular(
                                    coupon = coupon,
                                    isRedeemed = coupon.isRedeemed,
                                )
                            )
                        }
                    }
                    // The Sammler entry, if there is one, comes first, followed by all regular
                    // items.
                    val items = buildList<RabattItem> {
                        // Only a logged-in user whose membership flag is true gets a Sammler
                        // entry, so guests and non-members see only regular items.
                        if (reweUserState is ReweUserRepository.User.LoggedIn.ReweUser && reweUserState.joeMembership?.joeMember == true) {
                            // A missing coin count is treated as zero.
                            val availablePoints = reweUserState.joeMembership?.joeCoins ?: 0
                            // Members with no Sammler options still get an entry showing their
                            // balance.
                            if (clickableOptions.isEmpty()) {
                                // no unlockable (and redeemable) coupon items
                                val lastJoeCoinsUse: RabattItem.Sammler.Unavailable =
                                    RabattItem.Sammler
                                        .Unavailable
                                        .NoOptions(
                                            balance = availablePoints
                                        )
                                add(lastJoeCoinsUse)
                            } else {
                                // minBy throws on an empty list, and the isEmpty check above rules
                                // that case out.
                                val cheapestOption = clickableOptions.minBy { it.points }

                                // Example: 120 coins with options costing 100 and 300 gives
                                // Available, while 80 coins gives NotEnoughPoints. The selected
                                // option is the first redeemed option the balance still covers, or
                                // null if there is none.
                                if (availablePoints >= cheapestOption.points) {
                                    // At least one option is clickable and redeemable
                                    add(
                                        RabattItem.Sammler.Available(
                                            balance = availablePoints,
                                            options = clickableOptions,
                                            selectedOption = clickableOptions.firstOrNull { it.coupon.isRedeemed && availablePoints >= it.points }
                                        )
                                    )
                                } else {
                                    // Not enough points for any option
                                    add(
                                        RabattItem.Sammler.Unavailable.NotEnoughPoints(
                                            availablePoints,
                                            clickableOptions,
                                        )
                                    )
                                }
                            }
                        }
                        addAll(remainingPromotions)
                    }
                    State.Success(items)
                }
            }
        }
    }

    /**
     * Only delegates to the cart repository and does not update state directly.
     */
    fun toggleState(coupon: UICoupon) {
        CartRepositoryProvider.repository.toggleState(coupon)
    }

    /**
     * Asks the coupon repository to reload, and emits no state itself.
     */
    fun reloadPromotions() {
        CouponRepositoryProvider.repository.loadAvailableCoupons()
    }

}
