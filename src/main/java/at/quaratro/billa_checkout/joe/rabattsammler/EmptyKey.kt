/*
 * Supplies a fixed key string, the same on every call.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

object EmptyKey : () -> String {
    override fun invoke() = "empty"
}
