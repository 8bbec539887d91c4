/*
 * Shows a list of UICoupon items in a RecyclerView, each row wrapping a coupon layout built by
 * whichever factory CouponLayoutFactoryProvider holds when the holder is created. Assigning
 * coupons redraws every row. Each holder builds its layout once and rebinds it to a new coupon on
 * each bind, and the layout passes events to the adapter's listener.
 */
package com.lorrilix.core.coupon

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.databinding.ScLayoutCouponItemBinding
import com.lorrilix.util.util.generateViewIdIfNeeded

open class CouponAdapter(
    private val couponLayoutListener: CouponLayoutListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var coupons: List<UICoupon> = emptyList()
        set(value) {
            field = value
            // Redraws all rows with no diffing between the old and new lists.
            notifyDataSetChanged()
        }

    init {
        // Item ids come from getItemId, so RecyclerView can keep rows matched across the full
        // refresh that follows a change to coupons.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ScLayoutCouponItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CouponHolder(binding, couponLayoutListener)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as CouponHolder).bindTo(getItem(position))
    }

    /**
     * The item id is the coupon id's hash code widened to Long, so it follows the coupon rather
     * than its position.
     */
    override fun getItemId(position: Int) = getItem(position).id.hashCode().toLong()

    override fun getItemCount(): Int {
        return coupons.size
    }

    /**
     * Open so subclasses can map positions differently; both binding and getItemId read coupons
     * through it.
     */
    open fun getItem(position: Int): UICoupon = coupons[position]

    class CouponHolder(
        itemBinding: ScLayoutCouponItemBinding,
        couponLayoutListener: CouponLayoutListener
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Built once per holder with the COUPON_LIST type; the view gets an id first because
         * ConstraintSet addresses views by id.
         */
        private val couponLayout = CouponLayoutFactoryProvider.factory.createCouponLayout(
            itemView.context,
            CouponViewType.COUPON_LIST,
            couponLayoutListener
        )
            .also { couponLayout ->
                couponLayout.view.generateViewIdIfNeeded()
                itemBinding.rootConstraintLayout.addView(
                    couponLayout.view,
                    ConstraintLayout.LayoutParams(MATCH_CONSTRAINT, WRAP_CONTENT)
                )
                // Cloning keeps the root's existing constraints; pinning top, start and end with
                // MATCH_CONSTRAINT width stretches the coupon view across the parent.
                ConstraintSet().let { set ->
                    set.clone(itemBinding.rootConstraintLayout)
                    set.connect(couponLayout.view.id, ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP)
                    set.connect(couponLayout.view.id, ConstraintSet.START, PARENT_ID, ConstraintSet.START)
                    set.connect(couponLayout.view.id, ConstraintSet.END, PARENT_ID, ConstraintSet.END)
                    set.applyTo(itemBinding.rootConstraintLayout)
                }
            }

        fun bindTo(item: UICoupon) {
            couponLayout.bindCoupon(item)
        }
    }
}
