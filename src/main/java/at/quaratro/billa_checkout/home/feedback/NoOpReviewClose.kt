/*
 * Close callback that takes no arguments and does nothing.
 */
package at.quaratro.billa_checkout.home.feedback

internal object NoOpReviewClose : () -> Unit {
    override fun invoke() {
    }
}
