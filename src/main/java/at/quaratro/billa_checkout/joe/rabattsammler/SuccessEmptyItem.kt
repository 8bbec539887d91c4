/*
 * Provides a lazy-list item that draws the EmptyView stretched to the full available width.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object SuccessEmptyItem {
    @Composable
    fun LazyItemScope.Item() {
        EmptyView(Modifier.fillMaxWidth())
    }
}
