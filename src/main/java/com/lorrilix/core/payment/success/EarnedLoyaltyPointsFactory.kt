/*
 * Supplies an optional view showing a number of earned loyalty points.
 */
package com.lorrilix.core.payment.success

import android.content.Context
import android.view.View

interface EarnedLoyaltyPointsFactory {
    fun getEarnedLoyaltyPointsView(context: Context, points: Int): View?
}
