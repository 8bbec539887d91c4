/*
 * Shows payment methods the user can add as a RecyclerView list of single-type rows. Assigning
 * addablePaymentMethods replaces the list and redraws every row. onBindViewHolder hands each item
 * and the shared listener to AddablePaymentMethodHolder.bindTo, which sets the icon, title and
 * arrow and sends row taps back to the listener.
 */
package com.lorrilix.core.payment.methods

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import at.quaratro.common.databinding.ScLayoutAddablePaymentMethodListItemBinding

import com.lorrilix.core.networking.image.CommonImageLoader
import com.lorrilix.util.image.ImageSize
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.ConverterUtils

open class AddablePaymentMethodsAdapter(
        private val addablePaymentMethodListener: AddablePaymentMethodListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    init {
        // getItemId supplies these ids, derived from the hash code of each method's id.
        setHasStableIds(true)
    }

    var addablePaymentMethods: List<PaymentMethod> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws all rows, even when the new list equals the old one.
            notifyDataSetChanged()
        }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AddablePaymentMethodHolder(ScLayoutAddablePaymentMethodListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AddablePaymentMethodHolder).bindTo(getItem(position), addablePaymentMethodListener)
    }
    override fun getItemId(position: Int): Long {
        return getItem(position).id.hashCode().toLong()
    }
    override fun getItemCount(): Int {
        return addablePaymentMethods.size
    }
    protected fun getItem(position: Int): PaymentMethod {
        return addablePaymentMethods[position]
    }
    override fun getItemViewType(position: Int): Int {
        return PAYMENT_METHOD_TYPE
    }
    interface AddablePaymentMethodListener {
        fun onMethodClick(paymentMethod: PaymentMethod)
    }
    open class AddablePaymentMethodHolder(private val binding: ScLayoutAddablePaymentMethodListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun getIconImg(): AppCompatImageView {
            return binding.lapmiIconImg
        }
        fun getTitleTxt(): AppCompatTextView {
            return binding.lapmiTitleTxt
        }
        fun getArrowImg(): AppCompatImageView {
            return binding.lapmiArrowImg
        }

        /**
         * Subclasses may override this to change how a row is filled.
         */
        open fun bindTo(item: PaymentMethod, listener: AddablePaymentMethodListener) {
            setLorrilixImage(getArrowImg(), LorrilixImage.CHEVRON_GRAY)

            // The icon source is checked in a fixed order: a non-zero bundled resource, then a
            // base64 string, then an image hash loaded as a thumbnail with 2dp converted to
            // pixels, and otherwise the fallback resource. For example, imageResource 0 with
            // base64ImageString null and an imageHash set takes the loadImage branch.
            if(item.imageResource != 0) {
                getIconImg().setImageResource(item.imageResource)
            } else if(item.base64ImageString != null) {
                CommonImageLoader.loadBase64Image(getIconImg(), item.base64ImageString)
            } else if (item.imageHash != null) {
                CommonImageLoader.loadImage(getIconImg(), item.imageHash, ImageSize.THUMBNAIL, ConverterUtils.convertDpToPx(2f, itemView.context))
            } else {
                getIconImg().setImageResource(item.fallbackImageResource)
            }
            getTitleTxt().text = item.title
            // The listener is replaced on each bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener { listener.onMethodClick(item) }
        }
    }
    companion object {
        const val PAYMENT_METHOD_TYPE = 0
    }
}
