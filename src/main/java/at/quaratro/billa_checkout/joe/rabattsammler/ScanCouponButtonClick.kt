package at.quaratro.billa_checkout.joe.rabattsammler

import kotlin.Unit

/**
 * A shared object, so every caller gets the same do-nothing handler.
 */
object ScanCouponButtonClick : () -> Unit {
    override fun invoke() {
        // No action on click
    }
}
