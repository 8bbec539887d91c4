/*
 * Builds one item view per payment method and keeps their selection in step. When an unselected
 * item is tapped, every child is re-marked by comparing ids and the chosen method is passed to
 * this view's listener. A tap on the already selected item passes its method to onClick instead.
 */
package com.lorrilix.core.payment.recurring.option

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.lorrilix.core.payment.methods.PaymentMethod

class AddablePaymentMethodsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var listener: AddablePaymentMethodsListener? = null

    fun setContent(methods: List<PaymentMethod>, selection: PaymentMethod) {

        // Clears earlier items so that repeated calls replace the rows rather than add to them.
        removeAllViews()

        methods.forEach { pm ->
            val itemView = AddablePaymentMethodItemView(context)
            itemView.setContent(pm)
            // Selection is matched by id, not by object identity.
            itemView.select(pm.id == selection.id)
            // With only one method there is nothing to choose, so its check mark is hidden.
            itemView.showSelection = methods.size > 1

            itemView.listener = object : AddablePaymentMethodItemView.AddablePaymentMethodItemListener {
                override fun onClick(paymentMethodId: String) {
                    listener?.onClick(pm)
                }

                override fun onSelected(paymentMethodId: String) {
                    // The cast assumes every child is an item view added by setContent.
                    children.forEach {
                        (it as AddablePaymentMethodItemView).select(it.paymentMethodId == paymentMethodId)
                    }
                    listener?.onSelect(pm)
                }

            }
            // Zero width with weight 1 gives each item an equal share, so three methods each get a
            // third.
            addView(itemView, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }

    }

    interface AddablePaymentMethodsListener {
        fun onClick(method: PaymentMethod)

        fun onSelect(method: PaymentMethod)
    }

}
