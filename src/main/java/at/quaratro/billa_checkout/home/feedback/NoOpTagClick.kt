/*
 * Tag click callback that takes no arguments and does nothing.
 */
package at.quaratro.billa_checkout.home.feedback

internal object NoOpTagClick : () -> Unit {
    override fun invoke() {
    }
}
