/*
 * Review send callback that ignores its text and tag arguments.
 */
package at.quaratro.billa_checkout.home.feedback

internal object NoOpReviewSend : (String, List<String>) -> Unit {
    override fun invoke(
        p1: String,
        p2: List<String>,
    ) {
    }
}
