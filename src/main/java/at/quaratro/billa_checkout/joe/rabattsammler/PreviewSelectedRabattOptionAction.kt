/*
 * A zero-argument callback for previews that does nothing when invoked.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

internal object PreviewSelectedRabattOptionAction : () -> Unit {
    override fun invoke() {
        // Preview no-op
    }
}
