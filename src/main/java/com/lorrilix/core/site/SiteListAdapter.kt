/*
 * Shows a list of sites in a RecyclerView, one row per SiteResponse. Each row shows the street as
 * its title and a subtitle about self-checkout. Assigning storeItems replaces the data and redraws
 * every row. The adapter reads that list for the item count and for each bind. A tap on a row
 * hands that row's SiteResponse to the SiteListListener given to the constructor.
 */
package com.lorrilix.core.site

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutStoreItemBinding

import com.lorrilix.core.networking.site.SiteResponse

internal class SiteListAdapter(private val mSiteListListener: SiteListListener) : RecyclerView.Adapter<SiteListAdapter.StoreHolder>() {

    /**
     * The setter calls notifyDataSetChanged, so the list must be replaced by assignment for the
     * view to refresh.
     */
    var storeItems : List<SiteResponse> = ArrayList<SiteResponse>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreHolder {
        val binding = ScLayoutStoreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StoreHolder(binding)
    }

    override fun onBindViewHolder(holder: StoreHolder, position: Int) {
        holder.bindTo(getItem(position), mSiteListListener)
    }

    override fun getItemCount(): Int {
        return storeItems.size
    }

    /**
     * Positions come from RecyclerView and stay below getItemCount, so the index is within
     * storeItems.
     */
    private fun getItem(position: Int): SiteResponse {
        return storeItems[position]
    }

    interface SiteListListener {
        fun onStoreClick(store : SiteResponse)
    }

    inner class StoreHolder(private val binding : ScLayoutStoreItemBinding): RecyclerView.ViewHolder(binding.root) {

        fun bindTo(item: SiteResponse, siteListListener: SiteListListener) {

            binding.lsiTitleTxt.text = item.street

            val subtitle = StringBuilder()
            val boldTextLength : Int
            // When self-checkout is available, the colored span length is the full length of the
            // available text, so the whole subtitle is tinted. Otherwise the length is 0, and the
            // text is shown without a span.
            if (item.isSelfCheckoutEnabled) {
                subtitle.append(itemView.context.getString(R.string.sc_store_list_self_checkout_available))
                boldTextLength = itemView.context.getString(R.string.sc_store_list_self_checkout_available).length
            } else {
                subtitle.append(itemView.context.getString(R.string.sc_store_list_self_checkout_not_available))
                boldTextLength = 0
            }

            // The subtitle row is hidden only when the chosen text has no characters.
            if (subtitle.isNotEmpty()) {
                binding.lsiSubtitleTxt.visibility = View.VISIBLE

                if (boldTextLength > 0) {
                    val spannable = SpannableString(subtitle)
                    // The span covers characters 0 up to, but not including, boldTextLength. For
                    // example, a 20-character message is colored over indexes 0 through 19.
                    spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.sc_success)), 0, boldTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding.lsiSubtitleTxt.text = spannable
                } else {
                    binding.lsiSubtitleTxt.text = subtitle
                }

            } else {
                binding.lsiSubtitleTxt.visibility = View.GONE
            }

            // The click listener is set again on every bind, so a recycled row reports its current
            // item and not the one it showed before.
            itemView.setOnClickListener { siteListListener.onStoreClick(item) }

        }

    }

}
