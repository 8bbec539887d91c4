/*
 * Gives each item a string identity: the coupon id for a regular item, or the fixed "sammler" for
 * any Sammler item.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

object RabattItemId : (RabattItem) -> String {
    override fun invoke(item: RabattItem) = when (item) {
        is RabattItem.Regular -> item.coupon.id
        is RabattItem.Sammler -> "sammler"
    }
}
