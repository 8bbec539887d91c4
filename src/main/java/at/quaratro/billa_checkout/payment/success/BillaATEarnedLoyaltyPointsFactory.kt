/*
 * Builds the view shown after payment for earned loyalty points. It inflates the layout and sets
 * the badge to the point count without a bounce animation. It also attaches a pluralized message
 * that the badge shows on click.
 */
package at.quaratro.billa_checkout.payment.success

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.databinding.LayoutEarnedLoyaltyPointsBinding

import com.lorrilix.core.payment.success.EarnedLoyaltyPointsFactory

class BillaATEarnedLoyaltyPointsFactory : EarnedLoyaltyPointsFactory {

    override fun getEarnedLoyaltyPointsView(context: Context, points: Int): View {
        val binding = LayoutEarnedLoyaltyPointsBinding.inflate(LayoutInflater.from(context))
        binding.billaJoeBadgeView.setCredit(points, bounceOnUpdated = false)
        binding.billaJoeBadgeView.setOnClickMessage(
            context.resources.getQuantityString(
                R.plurals.sc_earned_joe_coins_info,
                points,
                points
            )
        )

        return binding.root
    }
}
