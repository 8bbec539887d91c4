/*
 * Shows how long until a coupon expires, with the time-left part in bold, or hides itself when a
 * whole year or more remains. The expiry instant becomes a calendar day in the device's zone and
 * is compared with today. The same Period picks both the text color and the wording.
 */
package com.lorrilix.core.coupon

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import at.quaratro.common.R
import com.lorrilix.util.util.TextStyleUtil
import java.util.Date
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.Period
import org.threeten.bp.ZoneId

class CouponExpirationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setExpirationDate(expirationDate: Date) {

        val expirationLocalDate = Instant.ofEpochMilli(expirationDate.time)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()

        // Period.between splits the gap into years, months and days. A past date gives zero or
        // negative parts and so ends in the expiring-today text.
        val periodTilExpiration = Period.between(LocalDate.now(), expirationLocalDate)

        // For example, 1 year and 2 days ahead hides the view and nothing else is set.
        if (periodTilExpiration.years > 0) {
            visibility = View.GONE
            return
        } else if (periodTilExpiration.years == 0 &&
            periodTilExpiration.months == 0 &&
            periodTilExpiration.days < 7) {

            // Under a week with no whole months: 6 days gets sc_payment, but 1 month 3 days does
            // not.
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.sc_payment
                )
            )
        } else {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.sc_coupon_label
                )
            )
        }
        // Set back to visible because an earlier call on this view may have hidden it.
        visibility = View.VISIBLE

        // Yields the full sentence and its time-left part so makeSectionsBold can bold that part.
        // Months are tested before days, so 2 months 10 days reads as months left.
        val (validToString, timeLeftString) = when {
            periodTilExpiration.years > 0 -> resources
                .getQuantityString(
                    R.plurals.sc_coupons_valid_to_years_left,
                    periodTilExpiration.years,
                    periodTilExpiration.years
                )
                .let { timeLeftString ->
                    resources.getString(R.string.sc_coupons_expiring, timeLeftString) to timeLeftString
                }
            periodTilExpiration.months > 0 -> resources
                .getQuantityString(
                    R.plurals.sc_coupons_valid_to_months_left,
                    periodTilExpiration.months,
                    periodTilExpiration.months
                )
                .let { timeLeftString ->
                    resources.getString(R.string.sc_coupons_expiring, timeLeftString) to timeLeftString
                }
            // Seven or more days uses the plain expiring wording; 1 to 6 days below share the day
            // plural but use the expiring-soon wording.
            periodTilExpiration.days >= 7 -> resources
                .getQuantityString(
                    R.plurals.sc_coupons_valid_to_days_left,
                    periodTilExpiration.days,
                    periodTilExpiration.days
                )
                .let { timeLeftString ->
                    resources.getString(R.string.sc_coupons_expiring, timeLeftString) to timeLeftString
                }
            // Zero days, or any negative period, skips this branch and gets the expiring-today
            // text.
            periodTilExpiration.days > 0 -> resources
                .getQuantityString(
                    R.plurals.sc_coupons_valid_to_days_left,
                    periodTilExpiration.days,
                    periodTilExpiration.days
                )
                .let { timeLeftString ->
                    resources.getString(R.string.sc_coupons_expiring_soon, timeLeftString) to timeLeftString
                }
            else -> resources.getString(R.string.sc_coupons_expiring_today).let { timeLeftString ->
                resources.getString(R.string.sc_coupons_expiring_soon, timeLeftString) to timeLeftString
            }
        }

        text = TextStyleUtil.makeSectionsBold(validToString, timeLeftString)
    }
}
