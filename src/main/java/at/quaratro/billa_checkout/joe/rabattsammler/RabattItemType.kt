/*
 * Sorts items into two string types, "regular" or "sammler", with no other values.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

object RabattItemType : (RabattItem) -> String {
    override fun invoke(item: RabattItem) = when (item) {
        is RabattItem.Regular -> "regular"
        is RabattItem.Sammler -> "sammler"
    }

}
