/*
 * Holds a replaceable, process-wide EarnedLoyaltyPointsFactory. It is created lazily on first
 * read, and until another is assigned the default returns null for every request, so no points
 * view is produced.
 */
package com.lorrilix.core.payment.success

import android.content.Context
import android.view.View
import com.lorrilix.util.util.mutableLazy
import kotlin.jvm.JvmStatic

class EarnedLoyaltyPointsProvider {

    companion object {
        @JvmStatic
        var earnedLoyaltyPointsFactory: EarnedLoyaltyPointsFactory by mutableLazy {
            object : EarnedLoyaltyPointsFactory {
                override fun getEarnedLoyaltyPointsView(context: Context, points: Int): View? {
                    return null
                }
            }
        }
    }
}
