/*
 * Builds and manages a row of quantity chips for one shopping list item: one free-text custom chip
 * followed by one chip per entry in LorrilixSettings.quantitiesForShoppingListItem. The current
 * selection lives in local variables captured by every listener, and the local setSelected
 * function is the only place that changes chip styling, the title text and that calls
 * onItemQuantityChange. Click handlers always deselect the previously selected chip before
 * selecting the new one. Custom text edits are debounced by 200 ms on the process lifecycle scope
 * before they are reported, while preset chips report at once. hideQuantities only hides the row.
 */
package com.lorrilix.core.shopping_list

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutShoppingListItemBinding
import at.quaratro.common.databinding.ScLayoutShoppingListItemQuantityBinding
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.util.VibrationUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Rebuilds all chips on every call and picks the initial selection from item.quantity;
 * previousFocus, when given, gets focus and the keyboard back once the custom input is left.
 */
fun ScLayoutShoppingListItemBinding.showQuantities(
    item: ShoppingListItem,
    onItemQuantityChange: (ShoppingListItem, String?) -> Unit,
    previousFocus: View? = null
) {
    this.quantitiesScrollView.visibility = View.VISIBLE

    val defaultCardBackgroundColor = ContextCompat.getColor(this.root.context, R.color.sc_shopping_list_quantity)
    val defaultCardForegroundColor = ContextCompat.getColor(this.root.context, R.color.sc_shopping_list_on_quantity)
    val selectedCardBackgroundColor = ContextCompat.getColor(this.root.context, R.color.sc_primary)
    val selectedCardForegroundColor = ContextCompat.getColor(this.root.context, R.color.sc_high_contrast_on_primary)

    // Clearing first means a repeated call replaces the earlier chips instead of appending a
    // second set.
    this.quantitiesLinearLayout.removeAllViews()

    val quantities = LorrilixSettings.quantitiesForShoppingListItem
    var currentlySelectedQuantity: String? = item.quantity
    var currentlySelectedQuantityBinding: ScLayoutShoppingListItemQuantityBinding? = null
    // Only a starting guess; setSelected overwrites it whenever a chip is selected or the custom
    // chip is deselected.
    var currentlySelectedQuantityIsCustom: Boolean = !quantities.contains(item.quantity)
    var quantityUpdatingJob: Job? = null

    val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Cancelling the pending job means only the last edit in a burst is reported: typing
            // "2" then "25" within 200 ms reports just "25".
            quantityUpdatingJob?.cancel()

            currentlySelectedQuantity = s?.toString()
            titleTextView.text = ShoppingListQuantifier.formatText(
                    item.title,
                    currentlySelectedQuantity
            )

            // The process-wide scope is not tied to this view, so a pending report can still run
            // after the row is hidden.
            quantityUpdatingJob = (ProcessLifecycleOwner.get().lifecycleScope).launch {
                // Debounce quantity updates while the user is typing
                delay(200)

                // Null or blank text is reported as null, which clears the item's quantity.
                if (currentlySelectedQuantity != null && currentlySelectedQuantity!!.isNotBlank()) {
                    onItemQuantityChange(item, currentlySelectedQuantity)
                } else {
                    onItemQuantityChange(item, null)
                }
            }
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }
    }

    // Does not deselect the other chips itself, so callers must deselect the current binding
    // before selecting a new one to keep at most one chip selected.
    fun setSelected(
            quantity: ScLayoutShoppingListItemQuantityBinding,
            selected: Boolean,
            showCustomQuantity: Boolean
    ) {
        if (selected) {
            currentlySelectedQuantityBinding = quantity
            currentlySelectedQuantityIsCustom = showCustomQuantity

            quantity.root.setCardBackgroundColor(selectedCardBackgroundColor)
            quantity.removeIcon.visibility = View.VISIBLE

            if (showCustomQuantity) {
                quantity.customQuantityImage.visibility = View.GONE
                quantity.customQuantityInput.visibility = View.VISIBLE

                // The keyboard only opens for an empty input, so reselecting a custom chip that
                // already holds text does not pop it up.
                if (quantity.customQuantityInput.text.isNullOrBlank()) {
                    quantity.customQuantityInput.requestFocus()
                    ContextCompat.getSystemService(
                            quantity.root.context,
                            InputMethodManager::class.java
                    )?.showSoftInput(quantity.customQuantityInput, 0)
                }

                // The watcher is attached only while the custom chip is selected. Text set before
                // that, such as the prefill below, is never reported.
                quantity.customQuantityInput.addTextChangedListener(textWatcher)
            } else {
                quantity.predefinedQuantity.setTextColor(selectedCardForegroundColor)

                currentlySelectedQuantity = quantity.predefinedQuantity.text?.toString()
                titleTextView.text = ShoppingListQuantifier.formatText(
                        item.title,
                        currentlySelectedQuantity
                )

                // Preset chips report immediately, with no debounce.
                onItemQuantityChange(item, currentlySelectedQuantity)
            }
        } else {
            currentlySelectedQuantity = null
            titleTextView.text = item.title.trim()
            quantity.root.setCardBackgroundColor(defaultCardBackgroundColor)
            quantity.removeIcon.visibility = View.GONE

            if (showCustomQuantity) {
                quantity.customQuantityImage.visibility = View.VISIBLE
                // The watcher is still attached here and is removed only further down. Clearing
                // the text therefore fires afterTextChanged and schedules a debounced null report
                // for the custom quantity.
                quantity.customQuantityInput.setText(null)
                quantity.customQuantityInput.clearFocus()

                if (previousFocus != null) {
                    previousFocus.requestFocus()
                    ContextCompat.getSystemService(
                            quantity.root.context,
                            InputMethodManager::class.java
                    )?.showSoftInput(previousFocus, 0)
                } else {
                    ContextCompat.getSystemService(
                            quantity.root.context,
                            InputMethodManager::class.java
                    )?.hideSoftInputFromWindow(quantity.customQuantityInput.windowToken, 0)
                }

                quantity.customQuantityInput.visibility = View.GONE

                currentlySelectedQuantityIsCustom = false

                quantity.customQuantityInput.removeTextChangedListener(textWatcher)
            } else {
                quantity.predefinedQuantity.setTextColor(defaultCardForegroundColor)
                // currentlySelectedQuantity was nulled above, so deselecting a preset reports null
                // right away.
                onItemQuantityChange(item, currentlySelectedQuantity)
            }

            currentlySelectedQuantityBinding = null
        }
    }

    val quantityBindings: MutableList<ScLayoutShoppingListItemQuantityBinding> = mutableListOf()

    // The custom chip is added to the list first, so it appears at the start of the row.
    val customQuantity = ScLayoutShoppingListItemQuantityBinding.inflate(
            LayoutInflater.from(this.root.context)
    )
    customQuantity.customQuantityImage.visibility = View.VISIBLE
    // Returning true consumes every editor action, not only Done.
    customQuantity.customQuantityInput.setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            customQuantity.customQuantityInput.clearFocus()

            if (previousFocus != null) {
                previousFocus.requestFocus()
            } else {
                ContextCompat.getSystemService(
                        customQuantity.root.context,
                        InputMethodManager::class.java
                )?.hideSoftInputFromWindow(customQuantity.customQuantityInput.windowToken, 0)
            }
        }

        true
    }
    // Leaving an empty custom input deselects its chip, so an abandoned custom entry does not stay
    // highlighted.
    customQuantity.customQuantityInput.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
        if (!b) {
            if (customQuantity.customQuantityInput.text.isNullOrBlank()) {
                setSelected(customQuantity, false, true)
            }
        }
    }
    // Prefills only values that are not presets, so a preset quantity is later matched by its own
    // chip instead of the custom one.
    customQuantity.customQuantityInput.setText(
            if (!quantities.contains(item.quantity)) {
                item.quantity
            } else {
                null
            }
    )
    customQuantity.root.setOnClickListener {
        VibrationUtils.lightVibrate(customQuantity.root.context)

        if (customQuantity == currentlySelectedQuantityBinding) {
            setSelected(customQuantity, false, true)
        } else {
            // The previous selection can only be a preset chip here, because the custom chip is
            // the only custom one, so false is passed.
            if (currentlySelectedQuantityBinding != null) {
                setSelected(
                        currentlySelectedQuantityBinding!!,
                        false,
                        false
                )
            }

            setSelected(customQuantity, true, true)
        }
    }
    quantityBindings.add(customQuantity)

    quantities.forEach { quantity ->
        val quantityBinding = ScLayoutShoppingListItemQuantityBinding.inflate(
                LayoutInflater.from(this.root.context)
        )
        quantityBinding.predefinedQuantity.visibility = View.VISIBLE
        quantityBinding.predefinedQuantity.text = quantity
        quantityBinding.root.setOnClickListener {
            VibrationUtils.lightVibrate(quantityBinding.root.context)

            if (quantityBinding == currentlySelectedQuantityBinding) {
                setSelected(quantityBinding, false, false)
            } else {
                if (currentlySelectedQuantityBinding != null) {
                    setSelected(
                            currentlySelectedQuantityBinding!!,
                            false,
                            currentlySelectedQuantityIsCustom
                    )
                }

                setSelected(quantityBinding, true, false)
            }
        }

        quantityBindings.add(quantityBinding)
    }

    val defaultMargin = this.root.context.resources.getDimension(R.dimen.sc_default_margin).toInt()

    // Sets the initial selection by a case-insensitive comparison. The custom chip is checked
    // first, and a preset matches only if nothing is selected yet. For example, with presets ["1
    // kg"] and item quantity "1 KG", contains fails, so the custom input holds "1 KG" and the
    // custom chip is selected. A matching preset is selected through setSelected, so
    // onItemQuantityChange fires once during setup.
    quantityBindings.forEach { quantity ->
        val customQuantityText = quantity.customQuantityInput.text?.toString()
        val predefinedQuantityText = quantity.predefinedQuantity.text?.toString()

        if (customQuantityText != null && !customQuantityText.isBlank() && customQuantityText.equals(
                        currentlySelectedQuantity,
                        true
                )) {
            setSelected(quantity, true, true)
        } else {
            if (currentlySelectedQuantityBinding == null && predefinedQuantityText != null && !predefinedQuantityText.isBlank() && predefinedQuantityText.equals(
                            currentlySelectedQuantity,
                            true
                    )) {
                setSelected(quantity, true, false)
            }
        }

        // The view must be added before the cast below, because an inflated view without a parent
        // has no layout params until addView supplies LinearLayout ones.
        this.quantitiesLinearLayout.addView(quantity.root)

        val layoutParams =
                quantity.root.layoutParams as LinearLayout.LayoutParams
        // Only the start margin keeps its value; the other three sides get the default margin.
        layoutParams.marginStart = layoutParams.marginStart
        layoutParams.topMargin = defaultMargin
        layoutParams.marginEnd = defaultMargin
        layoutParams.bottomMargin = defaultMargin
        quantity.root.layoutParams = layoutParams
    }
}

/**
 * Only hides the row. The chips and their selection stay until the next showQuantities call
 * rebuilds them.
 */
fun ScLayoutShoppingListItemBinding.hideQuantities() {
    this.quantitiesScrollView.visibility = View.GONE
}
