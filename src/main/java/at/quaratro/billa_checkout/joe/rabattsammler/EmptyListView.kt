/*
 * Builds the empty-list placeholder view from the shared empty-view factory, in the
 * Context-to-View shape an AndroidView factory takes.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import android.content.Context
import android.view.View
import com.lorrilix.core.coupon.CouponListEmptyViewFactory
import com.lorrilix.core.coupon.CouponListEmptyViewFactoryProvider

object EmptyListView : (Context) -> View {
    override fun invoke(context: Context): View {
        return CouponListEmptyViewFactoryProvider
            .factory
            .createEmptyView(context, CouponListEmptyViewFactory.EmptyViewType.EmptyList).apply {
                // Removes any background drawable the factory set, so the container behind it
                // shows through.
                background = null
            }
    }
}
