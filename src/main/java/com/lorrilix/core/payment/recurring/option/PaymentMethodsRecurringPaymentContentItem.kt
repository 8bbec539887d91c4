/*
 * Builds a horizontal card carousel for picking a payment method on the recurring payment screen.
 * It keeps a page indicator, an addable-option indicator image and a selection checkmark in step
 * with the current card. init inflates the layout and sets up the discrete scroll view with a
 * PaymentOptionAdapter. It then collects the view model's recurringPaymentState while the fragment
 * view is started, loading each state into the adapter and scrolling to its selection. Swipes and
 * clicks go back to the view model through onSelectPaymentMethod, and getView needs init to have
 * assigned binding first.
 */
package com.lorrilix.core.payment.recurring.option

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutRecurringOptionBinding
import com.lorrilix.core.payment.CardDiscreteScrollItemTransformer
import com.lorrilix.core.payment.methods.PaymentMethod
import com.lorrilix.core.payment.methods.RecurringPaymentMethodAdapter
import com.lorrilix.core.payment.methods.RecurringPaymentMethodAdapter.PaymentMethodViewHolder
import com.lorrilix.core.payment.recurring.RecurringPaymentFragment
import com.lorrilix.core.payment.recurring.RecurringPaymentViewModel
import com.lorrilix.core.views.discrete_scrollview.DSVOrientation
import com.lorrilix.core.views.page_indicator.animation.type.PageIndicatorAnimationType
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

internal class PaymentMethodsRecurringPaymentContentItem {
    private var viewModel: RecurringPaymentViewModel? = null
    lateinit var binding: ScLayoutRecurringOptionBinding
    /**
     * Holds the card whose checkmark is shown, so it can be hidden when another card becomes
     * current. It is null while the current card is not a PaymentMethodViewHolder.
     */
    private var previousSelectedRecurringPaymentMethodViewHolder: PaymentMethodViewHolder? = null

    fun init(fragment: RecurringPaymentFragment) {
        // Returning here leaves binding unassigned, so a later getView call throws
        // UninitializedPropertyAccessException.
        val context = fragment.context ?: return

        val paymentOptionAdapter =
            PaymentOptionAdapter(
                object : PaymentOptionAdapter.AddablePaymentOptionListener {
                    override fun setSelectedAddablePaymentOption(paymentMethod: PaymentMethod) {
                        viewModel?.onSelectPaymentMethod(paymentMethod)
                    }
                },
                { clickedPaymentMethod ->
                    val isAlreadySelected =
                        clickedPaymentMethod.id == viewModel?.recurringPaymentState?.value?.selectedPaymentMethod?.id

                    // if payment method is already selected we do not scroll to it but instead we bounce our pay button
                    if (isAlreadySelected) {
                        fragment.bouncePayButton()
                    } else {
                        // Rebuilds the adapter order, with non-addable methods first and addable
                        // ones last, to find the card position. For example, [A addable, B, C]
                        // becomes [B, C, A], so clicking A gives index 2. A missing view model or
                        // state gives null, and an unknown id gives -1; both skip the scroll.
                        val index =
                            viewModel?.recurringPaymentState?.value?.paymentMethods?.let { paymentMethods ->
                                paymentMethods.filterNot { it.addable } // addable payment options appear last
                                    .plus(paymentMethods.filter { it.addable })
                                    .indexOfFirst { clickedPaymentMethod.id == it.id }
                            }

                        if (index != null && index != -1) {
                            binding.lroCardDiscreteScrollView.smoothScrollToPosition(index)
                        }
                    }
                }
            )

        // Inflated with no parent, so the root is not attached here; callers add it through
        // getView.
        binding = ScLayoutRecurringOptionBinding.bind(LayoutInflater.from(context).inflate(R.layout.sc_layout_recurring_option, null))

        binding.lroAddableCardPageIndicatorImg.setLorrilixImage(LorrilixImage.ADDABLE_PAYMENT_METHOD_INDICATOR_INACTIVE)
        binding.lroCardDiscreteScrollView.let {
            (it.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            it.setOrientation(DSVOrientation.HORIZONTAL)
            it.setOffscreenItems(3)
            it.setOverScrollEnabled(false)
            it.setItemTransitionTimeMillis(it.resources.getInteger(R.integer.sc_discrete_scrollview_item_transition_time_millis))
            it.setItemTransformer(CardDiscreteScrollItemTransformer())

            // Runs when the current card changes. It moves the indicator dot, swaps the addable
            // indicator image by holder type, moves the checkmark and reports the card's method as
            // selected.
            it.addOnItemChangedListener { viewHolder, adapterPosition ->
                binding.lroCardPageIndicator.selection = adapterPosition
                if (viewHolder is RecurringPaymentMethodAdapter.RecurringPaymentMethodViewHolder) {
                    binding.lroAddableCardPageIndicatorImg.setLorrilixImage(LorrilixImage.ADDABLE_PAYMENT_METHOD_INDICATOR_INACTIVE)
                } else if (viewHolder is PaymentOptionAdapter.AddablePaymentOptionHolder) {
                    binding.lroAddableCardPageIndicatorImg.setLorrilixImage(LorrilixImage.ADDABLE_PAYMENT_METHOD_INDICATOR_ACTIVE)
                }

                if (viewHolder != null) {
                    handleSelectedPaymentMethodCheckmarkVisibility(viewHolder)
                }

                // called when user swipes / clicks going from one page to another
                paymentOptionAdapter.getSelectedPaymentMethod(adapterPosition)?.let { paymentMethod ->
                    // set new selected payment method in view model
                    viewModel?.onSelectPaymentMethod(paymentMethod)
                }
            }
            it.setAdapter(paymentOptionAdapter)
        }

        // Assigned after the adapter callbacks are built, which read viewModel only when they
        // fire; until then they do nothing.
        viewModel = fragment.viewModel
        fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel?.recurringPaymentState?.collect { state ->
                val paymentMethods = state.paymentMethods
                paymentOptionAdapter.setPaymentMethods(paymentMethods)

                // Maps the selection to a carousel position. For [A addable, B, C] with A selected
                // the index is 2, the count of non-addable methods; with C selected it is 1. With
                // no selection it is 0.
                val initialPageIndex = state.selectedPaymentMethod?.let {
                    if (it.addable) {
                        // addable options follow the non-addable ones
                        paymentMethods.filterNot { pm -> pm.addable }.size
                    } else {
                        paymentMethods.filterNot { it.addable }.indexOf(it)
                    }
                } ?: 0

                binding.lroCardPageIndicator.count = paymentOptionAdapter.itemCount
                // The indicator jumps without animation to the restored position. WORM is set
                // again afterwards so that later user swipes animate.
                binding.lroCardPageIndicator.setAnimationType(PageIndicatorAnimationType.NONE)
                binding.lroCardPageIndicator.setSelected(initialPageIndex)
                binding.lroCardPageIndicator.setAnimationType(PageIndicatorAnimationType.WORM)

                binding.lroCardDiscreteScrollView.scrollToPosition(initialPageIndex)
                // With one card or none there is nothing to page through, so the indicator is
                // hidden.
                binding.lroCardPageIndicator.visibility = if (paymentOptionAdapter.itemCount > 1) View.VISIBLE else View.GONE

                // only shown if at least one addable payment method exists
                binding.lroAddableCardPageIndicatorImg.visibility = if (paymentOptionAdapter.itemCount > 1 && paymentMethods.any { it.addable }) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Compares by reference and acts only when the current card changes. The old checkmark is
     * hidden, and the new card's checkmark is shown only if it is a PaymentMethodViewHolder.
     * Otherwise the tracked holder is cleared, so an addable card shows no checkmark.
     */
    private fun handleSelectedPaymentMethodCheckmarkVisibility(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder != previousSelectedRecurringPaymentMethodViewHolder) {
            previousSelectedRecurringPaymentMethodViewHolder?.hideSelectedPaymentCheckmark()
            previousSelectedRecurringPaymentMethodViewHolder = if (viewHolder is PaymentMethodViewHolder) {
                viewHolder.also { it.showSelectedPaymentCheckmark() }
            } else {
                null
            }
        }
    }

    fun getView(): View {
        return binding.root
    }
}
