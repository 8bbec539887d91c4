/*
 * A search bar view that sends typed text to ShoppingListSearchViewModel and shows its results in
 * a RecyclerView, adding a tapped result, or the free-text result on Done, to the active shopping
 * list. Text goes from the EditText's watcher into loadResultsForTextInput. Results come back
 * through the searchData flow, which is collected only after the host assigns lifecycleScope. The
 * bottom corners of the root background animate between 0 and a 16 dp radius depending on whether
 * results exist, and focus and cancel events are reported to listener.
 */
package com.lorrilix.core.shopping_list.search

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.SimpleItemAnimator
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutShoppingListSearchBinding
import com.lorrilix.core.shopping_list.ShoppingListItem
import com.lorrilix.core.shopping_list.ShoppingListQuantifier
import com.lorrilix.util.span.CustomTypefaceSpan
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.getBottomCornerRadiusProperty
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ShoppingListSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val viewModel = ShoppingListSearchViewModel()
    private val binding: ScLayoutShoppingListSearchBinding
    private val adapter: ShoppingListSearchAdapter
    var lifecycleScope: LifecycleCoroutineScope? = null
        set(value) {
            field = value
            value?.launch {
                viewModel.searchData.collectLatest {
                    updateList(it)
                }
            }
        }
    /**
     * Remembers the bold span last applied so afterTextChanged can remove it before marking the
     * current quantity.
     */
    private var searchBarQuantitySpan: CustomTypefaceSpan? = null
    private val searchTextWatcher: TextWatcher

    var listener: ShoppingListSearchListener? = null

    private var maxCornerRadius = 0f
    /**
     * Set only by animation end actions, so it is 0 or maxCornerRadius. updateList compares it by
     * equality to choose which animation to start.
     */
    private var currentCornerRadius = 0f

    init {
        binding = ScLayoutShoppingListSearchBinding.inflate(LayoutInflater.from(context), this)
        adapter = ShoppingListSearchAdapter(binding.editText, object : ShoppingListSearchAdapter.ShoppingListSearchAdapterListener {
            override fun onItemClicked(data: ShoppingListSearchViewModel.ShoppingListSearchData) {
                addDataToShoppingList(data)
            }

            override fun onItemQuantityChanged(item: ShoppingListItem, quantity: String?) {
                updateItemQuantity(item, quantity)
            }
        })

        searchTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.loadResultsForTextInput(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                val spanToRemove = searchBarQuantitySpan
                if (spanToRemove != null) {
                    s?.removeSpan(spanToRemove)
                }

                // With no quantity found, the method returns after removing the old span, so
                // nothing stays bold. The new span runs from index 0 to quantity.length, so a
                // two-character quantity bolds the first two characters.
                val quantity = ShoppingListQuantifier.quantifyText(s.toString()).quantity ?: return
                val spanToSet = CustomTypefaceSpan(ResourcesCompat.getFont(ContextProvider.context, R.font.sc_font_bold))
                s?.setSpan(
                    spanToSet,
                    0,
                    quantity.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                searchBarQuantitySpan = spanToSet
            }
        }

        orientation = VERTICAL

        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                listener?.onStartEditing()
        }
        binding.editText.addTextChangedListener(searchTextWatcher)

        // On Done, the first Freetext entry in the current results is added, if there is one.
        // Returning true consumes every editor action, not only Done.
        binding.editText.setOnEditorActionListener { _, action, _ ->
            when (action) {
                EditorInfo.IME_ACTION_DONE -> {
                    viewModel.searchData.value.find { it is ShoppingListSearchViewModel.ShoppingListSearchData.Freetext }
                        ?.let { addDataToShoppingList(it) }
                }
            }

            true
        }

        binding.resultsRecyclerView.adapter = adapter

        (binding.resultsRecyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            // Turning off change animations stops rebound rows from cross-fading when the same
            // item's content changes.
            supportsChangeAnimations = false

            addDuration = 200
            removeDuration = 200
            moveDuration = 200
        }

        maxCornerRadius = ConverterUtils.convertDpToPx(16f, context)
    }

    private fun updateItemQuantity(item: ShoppingListItem, quantity: String?) {
        viewModel.updateItemQuantity(item, quantity)
    }

    fun startInput() {
        binding.editText.requestFocus()
        ContextCompat.getSystemService(context, InputMethodManager::class.java)?.showSoftInput(binding.editText, 0)
    }

    /**
     * The empty query empties the results. The corner animation here has no end action, so
     * currentCornerRadius keeps its previous value.
     */
    fun cancelInput() {
        viewModel.loadResultsForTextInput("")

        binding.editText.run {
            clearFocus()
            text?.clear()
        }

        ContextCompat.getSystemService(context, InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
        listener?.onEndEditing()

        AdditiveAnimator.animate(binding.root)
                .property(0f, (binding.root.background as GradientDrawable).getBottomCornerRadiusProperty())
                .start()
    }

    /**
     * The watcher is detached during the clear so the clear sends no query to the view model and
     * does not run the span logic.
     */
    private fun addDataToShoppingList(data: ShoppingListSearchViewModel.ShoppingListSearchData) {
        viewModel.addItemToActiveShoppingList(data)
        binding.editText.run {
            removeTextChangedListener(searchTextWatcher)

            text?.clear()

            addTextChangedListener(searchTextWatcher)
        }
    }

    /**
     * Waits 200 ms before submitting, then adjusts the corners only on a change between empty and
     * non-empty. For example, with an empty list shown and radius 0, a three-item list animates
     * the radius to maxCornerRadius. A later three-item list starts no animation because the
     * radius already equals the maximum.
     */
    suspend fun updateList(list: List<ShoppingListSearchViewModel.ShoppingListSearchData>) {
        delay(200)
        adapter.submitList(list)

        if (list.isEmpty() && currentCornerRadius == maxCornerRadius)
            AdditiveAnimator.animate(binding.root)
                    .property(0f, (binding.root.background as GradientDrawable).getBottomCornerRadiusProperty())
                    .addEndAction { currentCornerRadius = 0f }
                    .start()
        else if (list.isNotEmpty() && currentCornerRadius == 0f)
            AdditiveAnimator.animate(binding.root)
                    .property(maxCornerRadius, (binding.root.background as GradientDrawable).getBottomCornerRadiusProperty())
                    .addEndAction { currentCornerRadius = maxCornerRadius }
                    .start()
    }

    /**
     * Receives onStartEditing when the field gains focus and onEndEditing from cancelInput.
     */
    interface ShoppingListSearchListener {
        fun onStartEditing()
        fun onEndEditing()
    }
}
