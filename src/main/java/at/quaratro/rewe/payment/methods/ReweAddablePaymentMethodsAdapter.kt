/*
 * Extends the base addable-payment-methods adapter so that credit card entries get their own view
 * type and holder, while every other entry is handled by the base class. getItemViewType maps
 * CCARD to the custom type, and onCreateViewHolder and onBindViewHolder check for that type and
 * otherwise delegate to super, so all three must agree on the same constant. The custom holder
 * fills in the icon, title and arrow and forwards clicks to the listener given to the constructor.
 */
package at.quaratro.rewe.payment.methods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import at.quaratro.common.databinding.ScLayoutAddablePaymentMethodListItemBinding

import com.lorrilix.core.networking.image.CommonImageLoader
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.payment.methods.AddablePaymentMethodsAdapter
import com.lorrilix.core.payment.methods.PaymentMethod
import com.lorrilix.util.image.ImageSize

/**
 * The listener is also kept here so that onBindViewHolder can hand it to the credit card holder.
 */
class ReweAddablePaymentMethodsAdapter(private val addablePaymentMethodListener: AddablePaymentMethodsAdapter.AddablePaymentMethodListener)
    : AddablePaymentMethodsAdapter(addablePaymentMethodListener) {

    companion object {
        /**
         * Must differ from every type super.getItemViewType returns, or a base row would be built
         * and bound with the credit card holder.
         */
        private const val ADD_CREDIT_CARD_PAYMENT_METHOD_TYPE = 10
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ADD_CREDIT_CARD_PAYMENT_METHOD_TYPE) {
            val binding = ScLayoutAddablePaymentMethodListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AddCreditCardAddablePaymentMethodHolder(binding)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the position, and the cast below relies on
        // onCreateViewHolder having built the matching holder for that same type.
        if (getItemViewType(position) == ADD_CREDIT_CARD_PAYMENT_METHOD_TYPE) {
            (holder as AddCreditCardAddablePaymentMethodHolder).bindTo((addablePaymentMethods[position] as PaymentMethod), addablePaymentMethodListener)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each entry is cast to PaymentMethod, and an element of any other type throws
        // ClassCastException.
        val paymentMethod = (addablePaymentMethods[position] as PaymentMethod)
        return if (paymentMethod.type == PaymentType.CCARD) ADD_CREDIT_CARD_PAYMENT_METHOD_TYPE else super.getItemViewType(position)
    }

    class AddCreditCardAddablePaymentMethodHolder(binding: ScLayoutAddablePaymentMethodListItemBinding) : AddablePaymentMethodsAdapter.AddablePaymentMethodHolder(binding) {

        /**
         * The icon source is the first one available, in this order: a nonzero resource, a base64
         * string, an image hash loaded as a thumbnail, then the fallback resource. For example,
         * resource 0, no base64 and a hash set means the hash is loaded.
         */
        override fun bindTo(item: PaymentMethod, listener: AddablePaymentMethodsAdapter.AddablePaymentMethodListener) {
            when {
                item.imageResource != 0 -> getIconImg().setImageResource(item.imageResource)
                item.base64ImageString != null -> CommonImageLoader.loadBase64Image(getIconImg(), item.base64ImageString)
                item.imageHash != null -> CommonImageLoader.loadImage(getIconImg(), item.imageHash, ImageSize.THUMBNAIL)
                else -> getIconImg().setImageResource(item.fallbackImageResource)
            }
            getTitleTxt().setText(item.title)
            // Set explicitly on every bind so that a recycled view never keeps a hidden arrow.
            getArrowImg().visibility = View.VISIBLE
            // The click passes the item bound at this moment, so a recycled row reports its
            // current entry.
            itemView.setOnClickListener { listener.onMethodClick(item) }
        }
    }
}
