/*
 * Loops over pointer events while the coroutine stays active. It remembers the first pressed
 * pointer and consumes changes from every other pointer until that one is released.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun AwaitPointerEventScope.trackPointerEvents(
    coroutineScope: CoroutineScope,
    currentId: Ref.ObjectRef<PointerId?>
) {
    while (coroutineScope.isActive) {
        // The Initial pass reaches this element before its children, so a change consumed here is
        // already consumed when the children see it.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        event.changes.forEach { change ->
            when {
                change.pressed && currentId.element == null -> {
                    currentId.element = change.id
                }
                !change.pressed && currentId.element == change.id -> {
                    currentId.element = null
                }
                // Example: finger A is held and finger B touches down, so B's changes are consumed
                // until A lifts.
                change.id != currentId.element && currentId.element != null -> {
                    change.consume()
                }
            }
        }
    }
}
