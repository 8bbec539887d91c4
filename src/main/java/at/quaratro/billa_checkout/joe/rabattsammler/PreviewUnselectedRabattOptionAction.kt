/*
 * Another zero-argument callback for previews, and invoking it does nothing.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

internal object PreviewUnselectedRabattOptionAction : () -> Unit {
    override fun invoke() {
        // Preview no-op
    }
}
