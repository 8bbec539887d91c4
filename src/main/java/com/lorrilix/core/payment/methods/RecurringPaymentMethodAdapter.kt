/*
 * Shows saved payment methods in a RecyclerView and gives Google Pay entries a different row
 * layout from card-like entries. Assigning recurringPaymentMethods hands the list to the
 * ListAdapter differ, which matches rows by id. getItemViewType then picks a row kind from the
 * payment type, onCreateViewHolder inflates the matching binding, and onBindViewHolder casts the
 * holder and binds it. The inner holders read the adapter's listener, feature flags and click
 * lambda directly. Callers can animate the selection checkmark through the shared base holder.
 */
package com.lorrilix.core.payment.methods

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutGooglePayPaymentMethodItemBinding
import at.quaratro.common.databinding.ScLayoutRecurringPaymentMethodItemBinding

import com.lorrilix.core.networking.image.CommonImageLoader
import com.lorrilix.core.networking.payment.PaymentMethodValidity
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.ImageSize
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.ViewUtils

/**
 * A null listener means delete and mark-primary taps are ignored, and onPaymentMethodClick
 * defaults to doing nothing. primarySupported and deletionSupported only affect normal rows.
 */
open class RecurringPaymentMethodAdapter(private val listener: RecurringPaymentMethodListener?,
                                    private val primarySupported: Boolean,
                                    private val deletionSupported: Boolean,
                                    private val onPaymentMethodClick: (PaymentMethod) -> Unit = {}) :
    ListAdapter<PaymentMethod, RecyclerView.ViewHolder>(paymentMethodDiffCallback) {

    // Only RecurringPaymentMethodViewHolder calls these callbacks; Google Pay rows never do.
    interface RecurringPaymentMethodListener {
        fun onDeleteClick(paymentMethod: PaymentMethod)
        fun onMarkPrimaryClick(paymentMethod: PaymentMethod)
    }

    // This class's own position lookups read the list the differ has committed (getItem,
    // currentList), so they match what it has announced while a new list is still being diffed.
    var recurringPaymentMethods: List<PaymentMethod> = listOf()
        set(value) {
            // The backing field takes the new list at once, but currentList only changes after the
            // differ commits, so the two can differ for a moment.
            field = value
            // submitList diffs against the previous list and then posts granular change events
            // instead of a full refresh.
            submitList(value)
        }

    companion object {
        /**
         * getItemViewType only returns these two values; onCreateViewHolder treats any type other
         * than the Google Pay one as a normal row.
         */
        protected const val NORMAL_RECURRING_PAYMENT_VIEW_TYPE = 13
        protected const val GOOGLEPAY_RECURRING_PAYMENT_VIEW_TYPE = 14

        /**
         * Items with the same id count as the same row, so an edited method is animated as a
         * change rather than a remove plus insert. Contents are compared with equals, so any
         * difference equals reports causes a rebind.
         */
        private val paymentMethodDiffCallback = object : DiffUtil.ItemCallback<PaymentMethod>() {
            override fun areItemsTheSame(oldItem: PaymentMethod, newItem: PaymentMethod) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PaymentMethod, newItem: PaymentMethod) = oldItem == newItem
        }
    }

    init {
        // RecyclerView rejects this call once observers are registered, so it has to run here,
        // before the adapter is attached. The ids come from getItemId.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == GOOGLEPAY_RECURRING_PAYMENT_VIEW_TYPE) {
            val binding = ScLayoutGooglePayPaymentMethodItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            GooglePayPaymentMethodViewHolder(binding)
        } else {
            val binding = ScLayoutRecurringPaymentMethodItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            RecurringPaymentMethodViewHolder(binding)
        }

    override fun getItemViewType(position: Int): Int =
        if (getItem(position).type == PaymentType.GOOGLEPAY) {
            GOOGLEPAY_RECURRING_PAYMENT_VIEW_TYPE
        } else {
            NORMAL_RECURRING_PAYMENT_VIEW_TYPE
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // The type is worked out again from the item, so each cast matches the holder class that
        // onCreateViewHolder built for that type.
        when (getItemViewType(position)) {
            GOOGLEPAY_RECURRING_PAYMENT_VIEW_TYPE -> {
                val googlePayPaymentMethodViewHolder = holder as GooglePayPaymentMethodViewHolder
                googlePayPaymentMethodViewHolder.bind(item)
            }
            NORMAL_RECURRING_PAYMENT_VIEW_TYPE -> {
                val paymentMethodViewHolder = holder as RecurringPaymentMethodViewHolder
                paymentMethodViewHolder.bind(item, listener, primarySupported, deletionSupported)
            }
        }
    }

    // Uses the differ's committed list, which keeps the count in step with getItem.
    override fun getItemCount(): Int = currentList.count()

    /**
     * Stable id derived from the payment method's id, used for recurring and google pay payment methods alike.
     */
    override fun getItemId(position: Int): Long = getItem(position).id.hashCode().toLong()

    // Each holder resolves its dimension lazily, once, on first use. parentView supplies the
    // context used for the dp-to-pixel conversion in setLogoImage.
    abstract inner class PaymentMethodViewHolder(private val parentView: View) : RecyclerView.ViewHolder(parentView) {

        protected val smallPadding by lazy {
            itemView.context.resources.getDimensionPixelSize(R.dimen.sc_small_padding)
        }

        protected val cardRadius by lazy {
            itemView.context.resources.getDimension(R.dimen.sc_card_radius)
        }

        /**
         * Returns the checkmark image view that marks the selected payment method
         */
        abstract protected fun getSelectedPaymentMethodCheckmark() : ImageView

        // Sources are tried in order: base64 string, then a resource id (0 means none), then an
        // image hash loaded as a thumbnail with 2dp converted to pixels. With none of these,
        // resource 0 clears the view, so a recycled row does not keep the previous logo.
        protected fun setLogoImage(item: PaymentMethod, logoImageView: ImageView) {
            when {
                item.base64ImageString != null -> CommonImageLoader.loadBase64Image(logoImageView, item.base64ImageString)
                item.imageResource != 0 -> logoImageView.setImageResource(item.imageResource)
                item.imageHash != null -> CommonImageLoader.loadImage(logoImageView, item.imageHash, ImageSize.THUMBNAIL, ConverterUtils.convertDpToPx(2f, parentView.context))
                else -> logoImageView.setImageResource(0)
            }
        }

        // A drawable resource wins over gradient colors. If neither is set, the background is left
        // as it was, so a recycled view keeps whatever it had before. Each gradient color string
        // goes through Color.parseColor, which throws on a string it cannot parse; the colors are
        // drawn as a rectangle with card-radius corners.
        protected fun setBackground(item: PaymentMethod, backgroundView: ViewGroup) {
            when {
                item.background != null -> backgroundView.background = AppCompatResources.getDrawable(itemView.context, item.background!!)
                item.gradientColors != null -> {
                    val colors = item.gradientColors?.map { Color.parseColor(it) }?.toIntArray()
                    backgroundView.background = GradientDrawable(item.gradientDrawableOrientation, colors).apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = cardRadius
                    }
                }
            }
        }

        // Sets the primary image, makes the view visible and plays a 1.1 bounce, lasting 150 ms by
        // default. The view is returned so the caller can work with it further.
        fun showSelectedPaymentCheckmark(duration: Long = 150L): ImageView {
            val selectedPaymentMethodCheckmark = getSelectedPaymentMethodCheckmark()
            selectedPaymentMethodCheckmark.setLorrilixImage(LorrilixImage.PRIMARY_METHOD_PRIMARY)
            selectedPaymentMethodCheckmark.visibility = VISIBLE
            CommonAnimator(duration).targets(selectedPaymentMethodCheckmark)
                .bounce(1.1f)
                .start()
            return selectedPaymentMethodCheckmark
        }

        // Shrinks the view to 0.01 scale with an accelerating curve and only makes it INVISIBLE in
        // the end action, so the row keeps its space.
        fun hideSelectedPaymentCheckmark(duration: Long = 150L) {
            AdditiveAnimator(duration).addEndAction {
                getSelectedPaymentMethodCheckmark().visibility = View.INVISIBLE
            }.target(getSelectedPaymentMethodCheckmark())
                .setInterpolator(AccelerateInterpolator())
                .scale(0.01f)
                .start()
        }
    }

    inner class RecurringPaymentMethodViewHolder(private val binding: ScLayoutRecurringPaymentMethodItemBinding) :
        PaymentMethodViewHolder(binding.root) {
        /**
         * The images are set again on every bind because recycled views may hold another item's
         * state.
         */
        fun bind(item: PaymentMethod, listener: RecurringPaymentMethodListener?, primarySupported: Boolean, deletionSupported: Boolean) {
            binding.primaryCheckmarkFrameImage.setLorrilixImage(LorrilixImage.PAYMENT_METHOD_NOT_PRIMARY)
            binding.primaryCheckmarkImage.setLorrilixImage(LorrilixImage.PRIMARY_METHOD_PRIMARY)
            binding.deleteButton.setLorrilixImage(LorrilixImage.PAYMENT_METHOD_REMOVE)
            setLogoImage(item, binding.logoImage)

            // The checkmark shows only for a method that is both primary and valid. For example,
            // an expired primary method shows no checkmark.
            if (primarySupported) {
                binding.primaryCheckmarkImage.visibility = if (item.primary && item.isValid) {
                    VISIBLE
                } else {
                    GONE
                }

                // Taps only act on a valid method that is not already primary. They notify the
                // listener first, then bounce the checkmark at 1.3.
                binding.primaryCheckmarkFrameImage.setOnClickListener {
                    // mark as primary listener
                    if (!item.primary && item.isValid) {
                        listener?.onMarkPrimaryClick(item)
                        CommonAnimator(150L).targets(binding.primaryCheckmarkImage)
                            .bounce(1.3f)
                            .start()
                    }
                }
                // The checkmark's tap area is widened by smallPadding inside itemView.
                ViewUtils.expandTouchArea(itemView, binding.primaryCheckmarkImage, smallPadding)
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same as when primary is
                // supported.
                binding.primaryCheckmarkImage.visibility = INVISIBLE
            }

            // set texts
            binding.cardMaskTxt.text = item.maskedPan
            binding.validityTxt.text = item.validUntil

            // VALID shows the expires-soon text only when isExpiringSoon is true and otherwise
            // hides the line. EXPIRED shows the expired text. Every other validity value falls
            // through to the invalid text.
            when (item.validity) {
                PaymentMethodValidity.VALID -> {
                    if (item.isExpiringSoon) {
                        binding.validityErrorTxt.setText(R.string.sc_payment_methods_validity_expires_soon)
                        binding.validityErrorTxt.visibility = VISIBLE
                    } else {
                        binding.validityErrorTxt.visibility = GONE
                    }
                }
                PaymentMethodValidity.EXPIRED -> {
                    binding.validityErrorTxt.setText(R.string.sc_payment_methods_validity_expired)
                    binding.validityErrorTxt.visibility = VISIBLE
                }
                else -> {
                    binding.validityErrorTxt.setText(R.string.sc_payment_methods_validity_invalid)
                    binding.validityErrorTxt.visibility = VISIBLE
                }
            }

            binding.titleText.text = item.title
            // A null title hides its view instead of leaving an empty gap; the subtitle below
            // works the same way.
            binding.titleText.visibility = if (item.title != null) VISIBLE else GONE

            binding.subtitleText.text = item.subtitle
            binding.subtitleText.visibility = if (item.subtitle != null) VISIBLE else GONE

            // The delete tap is passed straight to the listener, and its touch area is widened the
            // same way as the checkmark's.
            if (deletionSupported) {
                binding.deleteButton.visibility = VISIBLE
                binding.deleteButton.setOnClickListener {
                    listener?.onDeleteClick(item)
                }
                ViewUtils.expandTouchArea(itemView, binding.deleteButton, smallPadding)
            } else {
                binding.deleteButton.visibility = GONE
            }

            // Colors are only changed when a foreground color is present. Without one, the texts
            // and tints keep whatever the view last had. parseColor throws on an unparseable
            // string.
            if (item.foregroundColor != null) {
                val foregroundColor = Color.parseColor(item.foregroundColor)

                binding.cardMaskTxt.setTextColor(foregroundColor)
                binding.validityTxt.setTextColor(foregroundColor)
                binding.validityErrorTxt.setTextColor(foregroundColor)
                binding.titleText.setTextColor(foregroundColor)
                binding.subtitleText.setTextColor(foregroundColor)

                binding.primaryCheckmarkImage.setColorFilter(foregroundColor)
                binding.primaryCheckmarkFrameImage.setColorFilter(foregroundColor)
                binding.deleteButton.setColorFilter(foregroundColor)
            }

            setBackground(item, binding.contentLayout)

            // The tap is taken on the card view rather than the whole item view.
            binding.paymentMethodCard.setOnClickListener {
                onPaymentMethodClick(item)
            }

        }

        override fun getSelectedPaymentMethodCheckmark(): ImageView = binding.primaryCheckmarkImage
    }

    inner class GooglePayPaymentMethodViewHolder(private val binding: ScLayoutGooglePayPaymentMethodItemBinding) :
        PaymentMethodViewHolder(binding.root) {
        /**
         * Google Pay rows use a fixed logo, show no text and have no delete or primary controls.
         * Only the background, the tints and the card click depend on the item.
         */
        fun bind(item: PaymentMethod) {
            binding.primaryCheckmarkFrameImage.setLorrilixImage(LorrilixImage.PAYMENT_METHOD_NOT_PRIMARY)
            binding.logoImage.setLorrilixImage(LorrilixImage.LOGO_GOOGLEPAY)

            item.foregroundColor?.let {
                val foregroundColor = Color.parseColor(it)

                binding.primaryCheckmarkFrameImage.setColorFilter(foregroundColor)
                getSelectedPaymentMethodCheckmark().setColorFilter(foregroundColor)
            }

            setBackground(item, binding.contentLayout)
            binding.root.setOnClickListener {
                onPaymentMethodClick(item)
            }
        }

        /**
         * The selection animations in the base holder act on this checkmark view.
         */
        override fun getSelectedPaymentMethodCheckmark(): ImageView = binding.checkmark
    }
}
