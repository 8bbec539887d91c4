/*
 * Turns a list of receipts into a sectioned RecyclerView list. The first receipt becomes a large
 * card with a QR code under a "last purchase" header, and the rest are grouped under month
 * headers, optionally followed by a loading or error row. setReceipts builds the ReceiptItem list
 * and hands it to ListAdapter, which diffs it with diffCallback. getItemViewType returns layout
 * resource ids that onCreateViewHolder maps back to view holders, and onBindViewHolder casts by
 * item type. Both receipt holders share binding, click handling and press animation through
 * ViewHolderWithReceipt.
 */
package com.lorrilix.core.receipts

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutLastReceiptItemBinding
import at.quaratro.common.databinding.ScLayoutReceiptHeaderItemBinding
import at.quaratro.common.databinding.ScLayoutReceiptItemBinding
import at.quaratro.common.databinding.ScLayoutReceiptPageLoadingBinding
import at.quaratro.common.databinding.ScLayoutReceiptPageLoadingErrorBinding

import com.google.zxing.BarcodeFormat
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.util.CodeGenerationUtils
import com.lorrilix.util.util.ContextProvider

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * onReceiptClick is passed into every receipt view holder and receives the receipt whose row was
 * tapped.
 */
class ReceiptsAdapter(
    private val onReceiptClick: (ReceiptRepository.ReceiptsPage.Receipt) -> Unit
) : ListAdapter<ReceiptsAdapter.ReceiptItem, RecyclerView.ViewHolder>(
    diffCallback
) {
    init {
        // Stable ids require getItemId to return the same id for the same item across submissions;
        // ids are hashes of header titles or transaction ids.
        setHasStableIds(true)
    }

    /**
     * An empty list submits an empty list and returns early, so no header or tailing row is shown
     * even when tailingElement is given, and onListSubmit is not invoked in that case.
     */
    fun setReceipts(receipts: List<ReceiptRepository.ReceiptsPage.Receipt>, tailingElement: TailingElement? = null, onListSubmit: (() -> Unit)? = null) {
        if (receipts.isEmpty()) {
            submitList(emptyList())
            return
        }

        val items = buildList<ReceiptItem> {
            add(ReceiptItem.Header(ContextProvider.context.getString(R.string.sc_digital_receipt_last_purchase)))
            add(ReceiptItem.LastReceipt(receipts.first()))
            // For receipts A, B, C, D: A becomes the LastReceipt card, and B, C, D are grouped by
            // dateTitle. groupBy keeps keys in first-seen order and elements in input order, so
            // receipts of the same month that are not adjacent still end up under one header.
            val simpleReceipts = receipts.drop(1)
            simpleReceipts
                .groupBy { dateTitle(it) }
                .forEach { (title, receipts) ->
                    add(ReceiptItem.Header(title))
                    addAll(receipts.map { ReceiptItem.SimpleReceipt(it) })
                }
            // The loading or error row always comes last, after every grouped receipt.
            when (tailingElement) {
                TailingElement.Loading -> add(ReceiptItem.PageLoading)
                is TailingElement.Error -> add(ReceiptItem.PageLoadingError(tailingElement.error))
                null -> {}
            }
        }
        // ListAdapter diffs in the background; the Runnable runs only after the new list has been
        // committed.
        submitList(items, onListSubmit?.let { Runnable { it.invoke() } })
    }

    /**
     * A PageLoading id is constant because it is a data object. A PageLoadingError id depends on
     * the error's hash, since the data class hashCode includes its error.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return when (item) {
            is ReceiptItem.Header -> item.title.hashCode().toLong()
            is ReceiptItem.LastReceipt -> item.receipt.transactionId.hashCode().toLong()
            is ReceiptItem.SimpleReceipt -> item.receipt.transactionId.hashCode().toLong()
            is ReceiptItem.PageLoading -> item.hashCode().toLong()
            is ReceiptItem.PageLoadingError -> item.hashCode().toLong()
            // Falls back to RecyclerView's default id when no item is returned.
            null -> super.getItemId(position)
        }
    }

    /**
     * Layout resource ids double as view types, so onCreateViewHolder can switch on them directly
     * and each type stays distinct.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ReceiptItem.Header -> R.layout.sc_layout_receipt_header_item
            is ReceiptItem.SimpleReceipt -> R.layout.sc_layout_receipt_item
            is ReceiptItem.LastReceipt -> R.layout.sc_layout_last_receipt_item
            ReceiptItem.PageLoading -> R.layout.sc_layout_receipt_page_loading
            is ReceiptItem.PageLoadingError -> R.layout.sc_layout_receipt_page_loading_error
            null -> super.getItemViewType(position)
        }
    }

    /**
     * The casts rely on getItemViewType and onCreateViewHolder pairing each item type with its
     * holder class; changing one without the other causes a ClassCastException. PageLoading has
     * nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is ReceiptItem.Header -> (holder as HeaderViewHolder).bind(item)
            is ReceiptItem.LastReceipt -> (holder as LastReceiptViewHolder).bind(item)
            is ReceiptItem.PageLoadingError -> (holder as PageLoadingErrorViewHolder).bind(item)
            ReceiptItem.PageLoading, null -> {}
            is ReceiptItem.SimpleReceipt -> (holder as ReceiptViewHolder).bind(item)
        }
    }

    /**
     * Each holder inflates its layout without attaching it to parent, which RecyclerView requires;
     * any view type not produced by getItemViewType throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.sc_layout_receipt_header_item -> HeaderViewHolder(
                ScLayoutReceiptHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            R.layout.sc_layout_receipt_item -> ReceiptViewHolder(
                ScLayoutReceiptItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onReceiptClick
            )

            R.layout.sc_layout_last_receipt_item -> LastReceiptViewHolder(
                ScLayoutLastReceiptItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onReceiptClick
            )

            R.layout.sc_layout_receipt_page_loading -> PageLoadingViewHolder(
                ScLayoutReceiptPageLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )

            R.layout.sc_layout_receipt_page_loading_error -> PageLoadingErrorViewHolder(
                ScLayoutReceiptPageLoadingErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )

            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Data classes and data objects make areContentsTheSame a plain equals check over every field.
     */
    sealed interface ReceiptItem {
        data class Header(val title: String) : ReceiptItem
        data class SimpleReceipt(val receipt: ReceiptRepository.ReceiptsPage.Receipt) : ReceiptItem
        data class LastReceipt(val receipt: ReceiptRepository.ReceiptsPage.Receipt) : ReceiptItem
        data object PageLoading : ReceiptItem
        data class PageLoadingError(val error: ResourceError) : ReceiptItem
    }

    class HeaderViewHolder(private val binding: ScLayoutReceiptHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(header: ReceiptItem.Header) {
            binding.lrhiTitleTxt.setText(header.title)
        }
    }

    /**
     * Maps its binding's views onto the abstract properties, so the shared bind fills them in.
     */
    class ReceiptViewHolder(
        binding: ScLayoutReceiptItemBinding,
        onReceiptClick: (ReceiptRepository.ReceiptsPage.Receipt) -> Unit
    ) : ViewHolderWithReceipt(binding.root, onReceiptClick) {
        override val icon: AppCompatImageView = binding.icon
        override val showReceiptArrow: AppCompatImageView = binding.showReceiptArrow
        override val titleTextView: TextView = binding.title
        override val descriptionTextView: TextView = binding.description
        override val sumMoneyTextView: TextView = binding.sumMoney
        override val savedMoneyTextView: TextView = binding.savedMoney

        fun bind(item: ReceiptItem.SimpleReceipt) {
            bind(item.receipt)
        }
    }

    class LastReceiptViewHolder(
        private val binding: ScLayoutLastReceiptItemBinding,
        onReceiptClick: (ReceiptRepository.ReceiptsPage.Receipt) -> Unit,
    ) : ViewHolderWithReceipt(binding.root, onReceiptClick) {
        /**
         * Remembers the content last encoded into this holder's QR image, so rebinding the same
         * receipt skips regenerating the bitmap.
         */
        private var qrCodeContent: String? = null

        override val icon: AppCompatImageView = binding.icon
        override val showReceiptArrow: AppCompatImageView = binding.showReceiptArrow
        override val titleTextView: TextView = binding.title
        override val descriptionTextView: TextView = binding.description
        override val sumMoneyTextView: TextView = binding.sumMoney
        override val savedMoneyTextView: TextView = binding.savedMoney

        fun bind(item: ReceiptItem.LastReceipt) {
            bind(item.receipt)
            showQr(item.receipt.transactionId)
        }

        private fun showQr(qrContent: String) {
            // When the content is unchanged, only alpha is reset to 1 and the existing bitmap is
            // kept.
            if (qrCodeContent == qrContent)
                return binding.qrCode.run { alpha = 1f } // Same content, only change alpha

            qrCodeContent = qrContent
            // The bitmap is square, sized in pixels from a dimension resource.
            val qrSize = binding.root.context.resources.getDimensionPixelSize(R.dimen.sc_2D_code_size)
            val qrBitmap = CodeGenerationUtils.createBarcodeBitmap(qrContent, BarcodeFormat.QR_CODE, width = qrSize, height = qrSize)
            binding.qrCode.setImageBitmap(qrBitmap)
        }
    }

    class PageLoadingErrorViewHolder(binding: ScLayoutReceiptPageLoadingErrorBinding) : RecyclerView.ViewHolder(binding.root) {
        private val binding = binding

        fun bind(item: ReceiptItem.PageLoadingError) {
            binding.icon.setLorrilixImage(LorrilixImage.RECEIPT_PAGE_LOADING_NETWORK_ERROR)
            // The error supplies its own message, using the unknown-error string when it has none.
            binding.description.setText(item.error.getMessage(R.string.sc_receipts_unknown_error_message))
        }
    }

    /**
     * The loading row has no data, so this holder binds nothing.
     */
    class PageLoadingViewHolder(binding: ScLayoutReceiptPageLoadingBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * This caller-facing input for the list end is mapped by setReceipts to PageLoading or
     * PageLoadingError.
     */
    sealed interface TailingElement {
        data object Loading : TailingElement
        data class Error(val error: ResourceError) : TailingElement
    }

    /**
     * Subclasses provide the views, and this class fills them and wires up click and press
     * animation.
     */
    abstract class ViewHolderWithReceipt(
        itemView: View,
        private val onReceiptClick: (ReceiptRepository.ReceiptsPage.Receipt) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        abstract val icon: AppCompatImageView
        abstract val showReceiptArrow: AppCompatImageView
        abstract val titleTextView: TextView
        abstract val descriptionTextView: TextView
        abstract val sumMoneyTextView: TextView
        abstract val savedMoneyTextView: TextView

        /**
         * Listeners are set on every bind and replace the previous ones, so a recycled holder's
         * closures always refer to the receipt it currently shows.
         */
        fun bind(receipt: ReceiptRepository.ReceiptsPage.Receipt) {

            icon.setLorrilixImage(LorrilixImage.RECEIPT)
            showReceiptArrow.setLorrilixImage(LorrilixImage.RECEIPT_SHOW_ARROW)
            titleTextView.text = dateString(receipt)
            descriptionTextView.text = receipt.addressLine
            sumMoneyTextView.text = PriceFormatter.format(receipt.sum)

            // Savings are shown only when non-null and greater than zero; zero or null hides the
            // view. The explicit hide matters because recycled holders may still be visible from
            // an earlier receipt.
            if (receipt.moneySaved != null && receipt.moneySaved!! > 0) {
                savedMoneyTextView.isVisible = true
                savedMoneyTextView.text = savedMoneyTextView.context.getString(
                    R.string.sc_digital_receipt_saved, PriceFormatter.format(receipt.moneySaved!!)
                )
            } else
                savedMoneyTextView.isVisible = false

            // Only reached through performClick from the touch listener, because that listener
            // consumes all touch events.
            itemView.setOnClickListener {
                onReceiptClick(receipt)
            }
            // Press feedback: shrink on touch, restore on release and click once restoring starts
            itemView.setOnTouchListener { _, event ->
                when (event.action) {
                    // Other actions, such as ACTION_MOVE, leave the scale unchanged.
                    MotionEvent.ACTION_DOWN -> scaleDown(this)
                    MotionEvent.ACTION_UP -> {
                        resetScale(this) { itemView.performClick() }
                    }

                    MotionEvent.ACTION_CANCEL -> resetScale(this)
                }
                // Returning true consumes every event, so the view's own click detection never
                // fires; the click comes only from ACTION_UP.
                true
            }
        }

        /**
         * Shrinks the row to 95% of its size.
         */
        private fun scaleDown(receipt: ViewHolderWithReceipt) {
            AdditiveAnimator.animate(receipt.itemView)
                .scale(0.95f)
                .start()
        }

        /**
         * addStartAction runs action as soon as the scale-back animation starts, not when it ends;
         * with no action it only restores size 1.
         */
        private fun resetScale(receipt: ViewHolderWithReceipt, action: (() -> Unit)? = null) {
            AdditiveAnimator.animate(receipt.itemView)
                .scale(1f)
                .addStartAction { action?.invoke() }
                .start()
        }

        private fun dateString(receipt: ReceiptRepository.ReceiptsPage.Receipt): String {
            // Formats as abbreviated weekday plus day.month.year in the default locale; a new
            // formatter is created per call.
            return SimpleDateFormat("EEE dd.MM.yyyy", Locale.getDefault()).format(receipt.date)
        }
    }

    companion object {
        /**
         * Items of different subtypes are never the same, so a receipt moving from LastReceipt to
         * SimpleReceipt is treated as a remove plus an insert. PageLoading and PageLoadingError
         * always compare as different items, so they are replaced rather than updated in place.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ReceiptItem>() {
            override fun areItemsTheSame(oldItem: ReceiptItem, newItem: ReceiptItem): Boolean {
                return when {
                    oldItem is ReceiptItem.Header && newItem is ReceiptItem.Header -> {
                        oldItem.title == newItem.title
                    }

                    oldItem is ReceiptItem.SimpleReceipt && newItem is ReceiptItem.SimpleReceipt -> {
                        oldItem.receipt.transactionId == newItem.receipt.transactionId
                    }

                    oldItem is ReceiptItem.LastReceipt && newItem is ReceiptItem.LastReceipt -> {
                        oldItem.receipt.transactionId == newItem.receipt.transactionId
                    }

                    else -> false
                }
            }

            // Relies on data class equality, so any change to a receipt's fields triggers a
            // rebind.
            override fun areContentsTheSame(oldItem: ReceiptItem, newItem: ReceiptItem): Boolean {
                return oldItem == newItem
            }
        }

        /**
         * Uses the default time zone from Calendar.getInstance for the year comparison and the
         * default locale for month names. A receipt from the current year gets only the month
         * name, while one from an earlier year gets the month name and year, so same-named months
         * of different years get separate headers.
         */
        private fun dateTitle(receipt: ReceiptRepository.ReceiptsPage.Receipt): String {
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val receiptYear = Calendar.getInstance().apply {
                time = receipt.date
            }.get(Calendar.YEAR)

            val dateFormat = if (currentYear == receiptYear) "MMMM" else "MMMM yyyy"
            return SimpleDateFormat(dateFormat, Locale.getDefault()).format(receipt.date)
        }
    }
}
