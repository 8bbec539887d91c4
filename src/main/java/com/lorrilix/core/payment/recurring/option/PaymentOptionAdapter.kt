/*
 * Shows payment methods in a RecyclerView: the recurring methods first, one row each, then one
 * extra row for all addable methods when any exist. setPaymentMethods splits the incoming list by
 * the addable flag and keeps the addable choice by id. Row count, view type, item lookup and
 * selection lookup all use the recurring count as the boundary between the two lists.
 * Pay-at-cash-register rows and the addable row get their own holders, and other rows go to the
 * base adapter. Clicks go to onPaymentMethodClick, while a new addable choice is stored here and
 * then passed to addablePaymentOptionListener.
 */
package com.lorrilix.core.payment.recurring.option

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutAddablePaymentMethodCardBinding
import at.quaratro.common.databinding.ScLayoutPayAtCashRegisterPaymentMethodCardBinding
import com.lorrilix.core.networking.payment.AvailableCashRegisterTypes
import com.lorrilix.core.networking.payment.PaymentType
import com.lorrilix.core.payment.methods.PayAtCashRegisterPaymentMethod
import com.lorrilix.core.payment.methods.PaymentMethod
import com.lorrilix.core.payment.methods.RecurringPaymentMethodAdapter
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.image.setLorrilixImage

/**
 * onPaymentMethodClick defaults to a no-op; it is handed to the base adapter and is also called by
 * both holders below.
 */
internal class PaymentOptionAdapter(
    private val addablePaymentOptionListener: AddablePaymentOptionListener,
    private val onPaymentMethodClick: Function1<PaymentMethod, Unit> = {},
) :
    RecurringPaymentMethodAdapter(
        null,
        false,
        false,
        onPaymentMethodClick,
    ) {

    // Starts empty, so getItemCount adds no addable row until setPaymentMethods runs.
    private var addablePaymentMethods: List<PaymentMethod> = mutableListOf()
    // Null while no addable methods are present; the addable row reads it when bound, and
    // getSelectedPaymentMethod returns it for that row.
    private var selectedAddablePaymentMethod: PaymentMethod? = null

    init {
        // With stable ids, rows are keyed by getItemId below, which for the addable row uses the
        // first addable method, not the selection.
        setHasStableIds(true)
    }

    // Example: given recurring A, B and addable C, D, the rows become A, B and one addable row, so
    // getItemCount returns 3.
    fun setPaymentMethods(paymentMethods: List<PaymentMethod>) {
        addablePaymentMethods = paymentMethods.filter {
            it.addable
        }
        // A new list keeps the addable selection while it still holds that method; otherwise the
        // selection resets to its first entry, or to null when no methods are addable.
        selectedAddablePaymentMethod = selectedAddablePaymentMethod?.let { selected ->
            addablePaymentMethods.firstOrNull { it.id == selected.id }
        } ?: addablePaymentMethods.firstOrNull()
        // The recurring list is the one submitted (the addable row follows it in getItemCount); a
        // second submit of the whole list would announce the addable row again when its diff arrives.
        recurringPaymentMethods = paymentMethods.filter {
            !it.addable
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ADDABLE_TYPE -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding =
                    ScLayoutAddablePaymentMethodCardBinding.inflate(inflater, parent, false)
                AddablePaymentOptionHolder(binding)
            }
            PAY_AT_CASH_REGISTER_TYPE -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding =
                    ScLayoutPayAtCashRegisterPaymentMethodCardBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                PayAtCashRegisterPaymentOptionHolder(binding)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // This row is counted only when addablePaymentMethods is non-empty, so the [0]
            // fallback always has an entry to read.
            ADDABLE_TYPE -> {
                (holder as AddablePaymentOptionHolder).bindTo(
                    addablePaymentMethods,
                    selectedAddablePaymentMethod ?: addablePaymentMethods[0],
                    object : AddablePaymentOptionListener {
                        // The wrapper stores the choice first, so a later bind and
                        // getSelectedPaymentMethod see it, then forwards it to the constructor's
                        // listener.
                        override fun setSelectedAddablePaymentOption(paymentMethod: PaymentMethod) {
                            selectedAddablePaymentMethod = paymentMethod

                            addablePaymentOptionListener.setSelectedAddablePaymentOption(
                                paymentMethod
                            )
                        }
                    })
            }
            // This view type is returned only for positions inside the recurring list, so the
            // position indexes recurringPaymentMethods directly.
            PAY_AT_CASH_REGISTER_TYPE -> {
                (holder as PayAtCashRegisterPaymentOptionHolder).bindTo(
                    recurringPaymentMethods[position]
                )
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    // Example: with 2 recurring methods, positions 0 and 1 take the first branch, and position 2
    // or any later one yields ADDABLE_TYPE.
    override fun getItemViewType(position: Int) =
        when {
            (recurringPaymentMethods.size - 1) >= position -> {
                if (recurringPaymentMethods[position].type == PaymentType.PAY_AT_CASH_REGISTER) {
                    PAY_AT_CASH_REGISTER_TYPE
                } else {
                    super.getItemViewType(position)
                }
            }
            else -> ADDABLE_TYPE
        }

    override fun getItemId(position: Int): Long {
        // Example: with 3 recurring methods, position 3 resolves to the first addable method, and
        // its id hash becomes the addable row's id.
        val item = getItem(position)

        return item.id.hashCode().toLong()
    }

    // All addable payment methods share a single row
    override fun getItemCount(): Int = recurringPaymentMethods.size + addablePaymentMethods.let {
        if (!it.isNullOrEmpty()) 1 else 0
    }

    // Positions below the recurring count index the recurring list; later positions are shifted
    // down by that count into the addable list.
    override fun getItem(position: Int): PaymentMethod {
        val paymentToLookForm: List<PaymentMethod>
        val properPosition: Int

        if (isRecurringMethod(position)) {
            paymentToLookForm = recurringPaymentMethods
            properPosition = position
        } else {
            paymentToLookForm = addablePaymentMethods
            properPosition = getAddableTypeIndex(position)
        }

        return paymentToLookForm[properPosition]
    }

    // Unlike getItem, the addable row answers with the current selection, which is null only when
    // no addable methods exist.
    fun getSelectedPaymentMethod(position: Int): PaymentMethod? {
        return if (isRecurringMethod(position)) {
            recurringPaymentMethods[position]
        } else {
            selectedAddablePaymentMethod
        }
    }

    // Example: with 3 recurring methods, raw position 3 gives 0 and position 1 gives -2.
    private fun getAddableTypeIndex(rawPosition: Int) = rawPosition - recurringPaymentMethods.size

    // A negative offset means the position lies before the addable row.
    private fun isRecurringMethod(position: Int) = getAddableTypeIndex(position) < 0

    inner class AddablePaymentOptionHolder(
        private val binding: ScLayoutAddablePaymentMethodCardBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * items is the whole addable list, and selection is the entry shown as chosen.
         */
        fun bindTo(
            items: List<PaymentMethod>,
            selection: PaymentMethod,
            listener: AddablePaymentOptionListener
        ) {
            with(binding) {
                lapoiAddableView.setContent(items, selection)

                lapoiAddableView.listener = object : AddablePaymentMethodsView.AddablePaymentMethodsListener {
                    override fun onClick(method: PaymentMethod) {
                        // A tap counts as choosing a method only when there is a single addable
                        // entry, which is then sent to onPaymentMethodClick; with several entries,
                        // a choice arrives through onSelect instead.
                        if (items.size == 1) {
                            onPaymentMethodClick(items.first())
                        }
                    }

                    // This listener is the wrapper built in onBindViewHolder, which stores the
                    // selection before forwarding it.
                    override fun onSelect(method: PaymentMethod) {
                        listener.setSelectedAddablePaymentOption(method)
                    }

                }
            }
        }
    }

    // Called each time a different addable method is picked in the addable row.
    interface AddablePaymentOptionListener {
        fun setSelectedAddablePaymentOption(paymentMethod: PaymentMethod)
    }

    inner class PayAtCashRegisterPaymentOptionHolder(
        private val binding: ScLayoutPayAtCashRegisterPaymentMethodCardBinding
    ) :
        PaymentMethodViewHolder(binding.root) {

        /**
         * Sets the cash-register background at creation, so the card has one before bindTo runs
         * and for items that are not PayAtCashRegisterPaymentMethod.
         */
        init {
            LorrilixImageProvider.getInstance()
                .getImageResId(LorrilixImage.PAY_AT_CASH_REGISTER_PAYMENT_METHOD).run {
                    binding.containerFrameLayout.setBackgroundResource(this)
                }
        }

        /**
         * Hands this layout's checkmark view to the PaymentMethodViewHolder base.
         */
        override fun getSelectedPaymentMethodCheckmark(): ImageView = binding.checkmark

        fun bindTo(item: PaymentMethod) {
            val paymentMethod = item

            // Background, title and title colour all follow availableCashRegisterTypes, and they
            // change only for this subtype.
            if (paymentMethod is PayAtCashRegisterPaymentMethod) {
                LorrilixImageProvider.getInstance()
                    .getImageResId(getBackgroundImage(paymentMethod.availableCashRegisterTypes))
                    .run {
                        binding.containerFrameLayout.setBackgroundResource(this)
                    }

                binding.titleTextView
                    .setText(getTitle(paymentMethod.availableCashRegisterTypes))

                binding.titleTextView
                    .setTextColor(getTitleColor(paymentMethod.availableCashRegisterTypes))
            }
            // The primary frame shows the not-primary image on every bind of these cards.
            setLorrilixImage(
                binding.primaryCheckmarkFrameImage,
                LorrilixImage.PAYMENT_METHOD_NOT_PRIMARY
            )

            // The listener is set on every bind, so a recycled holder reports the item it now
            // shows.
            binding.pacCard.setOnClickListener {
                onPaymentMethodClick(item)
            }
        }

        /**
         * Only ONLY_CASH_REGISTER uses the themed title colour; both POS variants get white text.
         */
        private fun getTitleColor(titleColor: AvailableCashRegisterTypes): Int {
            return ContextCompat.getColor(
                binding.root.context,
                when (titleColor) {
                    AvailableCashRegisterTypes.ONLY_CASH_REGISTER -> R.color.sc_pay_at_cash_register_payment_method_title
                    else -> android.R.color.white
                }
            )
        }

        @StringRes
        private fun getTitle(title: AvailableCashRegisterTypes): Int {
            // This when has no else branch, so every AvailableCashRegisterTypes value must be
            // listed for it to compile; the same holds in getBackgroundImage.
            return when (title) {
                AvailableCashRegisterTypes.ONLY_CASH_REGISTER -> R.string.sc_payment_type_pay_at_cash_register
                AvailableCashRegisterTypes.ONLY_LORRILIX_POS -> R.string.sc_payment_type_pay_at_lorrilix_pos
                AvailableCashRegisterTypes.LORRILIX_POS_AND_CASH_REGISTER -> R.string.sc_payment_type_pay_at_lorrilix_pos_or_cash_register
            }
        }

        private fun getBackgroundImage(backgroundImage: AvailableCashRegisterTypes): LorrilixImage {
            return when (backgroundImage) {
                AvailableCashRegisterTypes.ONLY_CASH_REGISTER -> LorrilixImage.PAY_AT_CASH_REGISTER_PAYMENT_METHOD
                AvailableCashRegisterTypes.ONLY_LORRILIX_POS -> LorrilixImage.PAY_AT_LORRILIX_POS_PAYMENT_METHOD
                AvailableCashRegisterTypes.LORRILIX_POS_AND_CASH_REGISTER -> LorrilixImage.PAY_AT_LORRILIX_POS_OR_CASH_REGISTER_PAYMENT_METHOD
            }
        }
    }

    companion object {
        /**
         * onCreateViewHolder and onBindViewHolder handle these two view types here and pass every
         * other view type to the base adapter.
         */
        const val ADDABLE_TYPE = 1
        const val PAY_AT_CASH_REGISTER_TYPE = 2
    }
}
