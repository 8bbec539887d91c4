/*
 * Calls onResume each time the current lifecycle reaches ON_RESUME, for as long as this composable
 * stays in composition.
 */
package at.quaratro.billa_checkout.joe

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun OnResumeListener(onResume: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so a new lifecycle gets a fresh observer, and onDispose removes the
    // old one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                onResume()
            }
        }

        lifecycleOwner.addObserver(observer)
        onDispose { lifecycleOwner.removeObserver(observer) }
    }
}
