/*
 * Runs the pointer-tracking loop inside this pointer input scope, so that while one pointer is
 * held down, changes from any other pointer get consumed.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.disableMultipleClicks(pointerInput: PointerInputScope) {
    // Holds the id of the pointer currently allowed through, or null when no pointer is down.
    val currentId = Ref.ObjectRef<PointerId?>()

    with(pointerInput) {
        awaitPointerEventScope {
            trackPointerEvents(this@disableMultipleClicks, currentId)
        }
    }
}
