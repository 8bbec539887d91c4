/*
 * Draws one row of a lazy coupon list, chosen by index. A regular item becomes an embedded Android
 * coupon layout, built by CouponListLayout and rebound by BindCouponLayout. The Sammler item
 * becomes the Compose Sammler widget, whose option toggles go to the same listener.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.lorrilix.core.coupon.CouponLayoutListener

class CouponItemContent(
    private val items: List<RabattItem>,
    private val couponLayoutListener: CouponLayoutListener
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // The index must fall inside items; otherwise this throws IndexOutOfBoundsException.
        val item = items[index]

        RabattItemView(item = item, listener = couponLayoutListener)
    }
}

/**
 * One row of the coupon list: the coupon layout for a regular item, the Sammler for the Sammler
 * item.
 */
@Composable
internal fun RabattItemView(item: RabattItem, listener: CouponLayoutListener) {
    when (item) {
        is RabattItem.Regular -> {
            // The factory creates and binds the view once. Update runs again on recomposition, so
            // a reused view shows this item's coupon.
            AndroidView(
                factory = CouponListLayout(listener, item),
                modifier = Modifier.fillMaxWidth(),
                update = BindCouponLayout(item)
            )
        }

        is RabattItem.Sammler -> {
            // Option toggles are turned into action-button clicks by SammlerOptionClick.
            RabattSammler(
                modifier = Modifier.fillMaxWidth(),
                sammler = item,
                onOptionToggle = SammlerOptionClick(listener)
            )
        }
    }
}
