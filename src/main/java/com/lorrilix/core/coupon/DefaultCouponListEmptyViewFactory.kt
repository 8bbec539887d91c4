/*
 * Builds the placeholder view that stands in for a coupon list, picking its content from the
 * EmptyViewType it receives. Each case creates a new EmptyContentView and binds a title, a message
 * and an image. Only the Error case also shows the action button and wires it to the callback
 * carried by that type.
 */
package com.lorrilix.core.coupon

import android.content.Context
import android.view.View
import at.quaratro.common.R
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.getLorrilixImage
import com.lorrilix.util.view.EmptyContentView

class DefaultCouponListEmptyViewFactory : CouponListEmptyViewFactory {
    override fun createEmptyView(
        context: Context,
        type: CouponListEmptyViewFactory.EmptyViewType
    ): View {
        return when (type) {
            is CouponListEmptyViewFactory.EmptyViewType.Error -> {
                EmptyContentView(context).apply {
                    bind(
                        context.getString(R.string.sc_coupons_error_title),
                        type.error.getMessage(R.string.sc_coupons_unknown_error_message),
                        context.getLorrilixImage(LorrilixImage.GENERIC_ERROR)
                    )
                    with(actionButton) {
                        // The action button is made visible only in this branch, and the EmptyList
                        // branch never sets it.
                        visibility = View.VISIBLE
                        contentTxt.text = context.getString(R.string.sc_try_again)
                        setOnClickListener {
                            // The callback comes from the Error instance this view was built from,
                            // so a tap runs the handler passed with that error.
                            type.onActionClick.invoke()
                        }
                    }
                }
            }
            is CouponListEmptyViewFactory.EmptyViewType.EmptyList -> {
                EmptyContentView(context).apply {
                    bind(
                        context.getString(R.string.sc_coupons_empty_title),
                        context.getString(R.string.sc_coupons_empty_message),
                        context.getLorrilixImage(LorrilixImage.COUPON_LIST_EMPTY)
                    )
                }
            }
        }
    }
}
