/*
 * Sets up a coupon scanner fragment so that closing it runs the given back-pressed callback.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import com.lorrilix.core.coupon.scanner.CouponScannerFragment
import kotlin.Unit

internal class CouponScannerSetOnClose(private val onBackPressed: () -> Unit) : (CouponScannerFragment) -> Unit {
    override fun invoke(fragment: CouponScannerFragment) {
        // Overwrites any close handler already set on the fragment.
        fragment.onClose = onBackPressed
    }
}
