/*
 * Turns MoreItem titles into rows and reports taps through MoreListener, which MoreActivity
 * implements after filling the list.
 */
package com.lorrilix.core.more

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.databinding.ScLayoutMoreItemBinding
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImages

class MoreAdapter(val listener: MoreListener) : RecyclerView.Adapter<MoreAdapter.MoreHolder>() {

    /**
     * Setting a new list redraws every row, with no item-level diffing.
     */
    var moreItems: List<MoreItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreHolder {
        val binding = ScLayoutMoreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MoreHolder(binding)
    }

    override fun onBindViewHolder(holder: MoreHolder, position: Int) {
        holder.bind(moreItems[position])
    }

    override fun getItemCount(): Int {
        return moreItems.size
    }

    /**
     * The holder is inner so it can reach the adapter's listener.
     */
    inner class MoreHolder(private val binding: ScLayoutMoreItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MoreItem) {
            binding.lmiTitleTxt.setLorrilixImages(end = LorrilixImage.CHEVRON_GRAY)
            binding.lmiTitleTxt.text = item.title
            // The click listener is set again on each bind, so a recycled row reports the item it
            // now shows, not the one it was created for.
            binding.root.setOnClickListener {
                listener.onSelected(item)
            }
        }
    }

    interface MoreListener {
        fun onSelected(item: MoreItem)
    }
}
