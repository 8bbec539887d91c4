/*
 * Turns a per-item key function into an index-based lookup over the given list.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

class ItemKeys(private val key: (RabattItem) -> Any, private val items: List<RabattItem>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
