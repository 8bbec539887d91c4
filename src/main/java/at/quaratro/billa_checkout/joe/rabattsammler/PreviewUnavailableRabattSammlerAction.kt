/*
 * A callback for previews that takes a Sammler option and ignores it.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

internal object PreviewUnavailableRabattSammlerAction : (RabattItem.Sammler.Option) -> Unit {
    override fun invoke(option: RabattItem.Sammler.Option) {
        // Preview no-op
    }
}
