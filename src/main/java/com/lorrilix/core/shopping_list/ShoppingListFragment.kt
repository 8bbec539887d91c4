/*
 * Shows the active shopping list's items with a search bar, plus a switcher panel that slides down
 * from under the title to pick, add, rename or delete lists. Data flows one way: the view model's
 * shoppingLists and activeShoppingList flows feed the switcher and the items adapter. User actions
 * come back through the two adapter callback interfaces and go either straight to the view model
 * or through a confirmation dialog built from ShoppingListDialogData. The flags
 * isSwitcherViewHidden and searchViewHasFocus are shared between the search listener, the switcher
 * toggle and back handling, and they decide who owns the darkening overlay.
 */
package com.lorrilix.core.shopping_list

import android.animation.LayoutTransition
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.databinding.ScFragmentShoppingListBinding
import com.lorrilix.core.shopping_list.search.ShoppingListSearchView
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset
import kotlinx.coroutines.launch

internal class ShoppingListFragment : Fragment(), ShoppingListAdapter.ActionCallback, ShoppingListUiElementAdapter.ShoppingListItemActionListener {

    /**
     * Id of the last active list seen from activeShoppingList. It lets adapter focus be cleared
     * only when a different list becomes active, not on every item update. It starts as null, so
     * the first emission with a non-null id counts as a change.
     */
    private var currentShoppingListId: String? = null
    /**
     * True between the search listener's onStartEditing and onEndEditing. A back press then
     * cancels the search input instead of leaving the screen.
     */
    private var searchViewHasFocus = false
    private var binding by viewLifecycleValues<ScFragmentShoppingListBinding>()
    internal val viewModel by viewModels<ShoppingListViewModel>()
    /**
     * Starts true to match the 180° title icon rotation set at the end of onViewCreated.
     * setSwitcherViewHidden compares against it to skip calls that would not change anything.
     */
    private var isSwitcherViewHidden = true
    internal val adapter: ShoppingListUiElementAdapter by lazy {
        ShoppingListUiElementAdapter(ShoppingListUiMode.Standard, this)
    }

    companion object {
        const val TAG = "ShoppingListFragment"
        private const val TOOLBAR_BACK_ICON = "TOOLBAR_BACK_ICON"

        /**
         * The icon is stored in the arguments Bundle, so it is restored with the fragment.
         * onViewCreated reads it back and falls back to BACK_ARROW_COLORED when it is absent.
         */
        fun newInstance(toolbarBackIcon: LorrilixImage): ShoppingListFragment {
            return ShoppingListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TOOLBAR_BACK_ICON, toolbarBackIcon)
                }
            }
        }
    }

    /**
     * Enabled from construction. When search has focus, back only cancels input and is consumed
     * here; otherwise it is passed on to the activity.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (searchViewHasFocus) {
                binding.searchView.cancelInput()
            } else {
                // The callback must be disabled and removed before calling onBackPressed. If it
                // stayed registered, the dispatcher would route the same back press to this
                // callback again instead of to the activity.
                isEnabled = false
                remove()

                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Lazy and held by the fragment rather than the view, so the same instance outlives a view
     * recreation. It starts hidden; setEmptyPlaceholderState fades it in.
     */
    private val emptyListView by lazy {
        ShoppingListEmptyViewFactoryProvider.factory.createEmptyView(
            requireContext(),
            ShoppingListEmptyViewsFactory.EmptyViewType.EmptyList,
        ).apply {
            isVisible = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): CoordinatorLayout {
        binding = ScFragmentShoppingListBinding.inflate(inflater, container, false)
        (emptyListView.parent as? ViewGroup)?.removeView(emptyListView)
        binding.emptyPlaceholder.addView(emptyListView)

        // Lets the content draw behind the status and navigation bars; setupInsets then pads the
        // views so nothing ends up under them.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        setupInsets(binding)

        return binding.root
    }

    private fun setupInsets(binding: ScFragmentShoppingListBinding) {
        // The app bar gets the top inset so it sits below the status bar. The list gets the bottom
        // system bar inset so its last item can scroll above the navigation bar. Returning
        // CONSUMED stops the insets from being passed on to child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            binding.appBarLayout.updatePadding(
                top = insets.topInset(resources)
            )

            binding.itemsRecyclerView.updatePadding(
                bottom = insets.getSystemBars().bottom
            )

            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            root.background = ContextCompat.getDrawable(
                requireContext(),
                at.quaratro.common.R.color.sc_low_contrast_background_on_neutral_background
            )

            toolbar.setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }

            // API 33 (TIRAMISU) offers the typed getParcelable; older versions only have the
            // deprecated untyped one.
            val backImage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable(TOOLBAR_BACK_ICON, LorrilixImage::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getParcelable(TOOLBAR_BACK_ICON)
            } ?: LorrilixImage.BACK_ARROW_COLORED

            toolbar.setNavigationIcon(LorrilixImageProvider.instance.getImageResId(backImage))

            titleButton.applyButtonStyle(StylesheetProvider.stylesheet.shoppingListSwitcherButtonStyle)
            titleButton.setOnClickListener {
                setSwitcherViewHidden(!isSwitcherViewHidden)
            }

            // Animates the search view's children resizing over 200 ms when the view changes from
            // its idle to its editing layout.
            searchView.layoutTransition = LayoutTransition().apply {
                enableTransitionType(LayoutTransition.CHANGING)
                setDuration(200L)
            }

            switcherView.setAddListButtonCallback { showShoppingListCreationDialog() }

            searchView.listener = object : ShoppingListSearchView.ShoppingListSearchListener {
                // Fades the overlay to 0.5 alpha and makes a tap on it cancel the search. That
                // cancel in turn triggers onEndEditing.
                override fun onStartEditing() {
                    AdditiveAnimator(250L)
                        .target(binding.darkeningView)
                        .alpha(0.5f)
                        .start()
                    darkeningView.setOnClickListener {
                        searchView.cancelInput()
                    }

                    searchViewHasFocus = true
                }

                override fun onEndEditing() {
                    // The overlay is faded out only when the switcher is closed. If the switcher
                    // is open, the overlay belongs to it and must stay dimmed.
                    if (isSwitcherViewHidden) {
                        AdditiveAnimator(250L)
                            .target(binding.darkeningView)
                            .alpha(0f)
                            .start()
                        // setOnClickListener makes the view clickable, so clickability is cleared
                        // explicitly to stop the transparent overlay from swallowing touches.
                        darkeningView.isClickable = false
                    }

                    searchViewHasFocus = false
                }

            }
            searchView.lifecycleScope = viewLifecycleOwner.lifecycleScope

            itemsRecyclerView.adapter = adapter
            itemsRecyclerView.setHasFixedSize(true)
            (itemsRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            // onDestroyView disables and removes the callback, so each new view re-enables it and
            // registers it again. It is added without a lifecycle owner, which makes that manual
            // removal necessary.
            backPressedCallback.isEnabled = true
            requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)

            binding.searchInputStartingView.setOnClickListener { startSearch() }
        }

        // Both collectors run in the view lifecycle scope, so they stop when the view is destroyed
        // and start again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.shoppingLists.collect {
                binding.switcherView.submitShoppingLists(it, this@ShoppingListFragment)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.activeShoppingList.collect {
                if (currentShoppingListId != it.id) {
                    currentShoppingListId = it.id
                    adapter.clearFocus()
                }

                binding.titleButton.setText(it.title)
                // Called on every emission; setEmptyPlaceholderState returns early when the
                // visibility is already right.
                setEmptyPlaceholderState(it.items.isEmpty())

                // The commit callback runs after the diff has been applied. If the list was at the
                // top (first visible position 0), it scrolls back to 0 so items inserted at the
                // top stay in view. Without a LinearLayoutManager, firstPos is null and nothing
                // scrolls.
                adapter.submitList(it.items) {
                    with(binding.itemsRecyclerView) {
                        val layoutManager = layoutManager as? LinearLayoutManager
                        val firstPos = layoutManager?.findFirstVisibleItemPosition()
                        if (firstPos == 0) {
                            scrollToPosition(0)
                        }
                    }
                }
            }
        }

        binding.titleButton.contentIcon.rotation = 180f
    }

    /**
     * Reads binding, so it must only be called while the fragment's view exists.
     */
    fun startSearch() {
        binding.searchView.startInput()
    }

    override fun onDestroyView() {
        backPressedCallback.isEnabled = false
        backPressedCallback.remove()
        super.onDestroyView()
    }

    /**
     * The early return avoids replaying the 300 ms animation when the state has not changed. An
     * empty list shows the placeholder and the search starting view and hides the list; a
     * non-empty list does the reverse.
     */
    internal fun setEmptyPlaceholderState(visible: Boolean) {
        if (emptyListView.isVisible == visible) return

        if (visible) {
            CommonAnimator(300L)
                .showViews(emptyListView, binding.searchInputStartingView)
                .hideViews(binding.itemsRecyclerView)
                .start()
        } else {
            CommonAnimator(300L)
                .hideViews(emptyListView, binding.searchInputStartingView)
                .showViews(binding.itemsRecyclerView)
                .start()
        }
    }

    /**
     * Hiding moves the container up by its own height, for example 400 px gives translationY -400,
     * and showing returns it to 0. In the same 250 ms, the overlay fades to 0 or 0.5 and the title
     * icon turns to 180° or 0°.
     */
    private fun setSwitcherViewHidden(isHidden: Boolean) {
        if (isSwitcherViewHidden == isHidden) {
            return
        }
        isSwitcherViewHidden = isHidden

        AdditiveAnimator(250L)
            .target(binding.switcherViewContainer)
            .translationY(if (isHidden) -binding.switcherViewContainer.height.toFloat() else 0f)
            .target(binding.darkeningView)
            .alpha(if (isHidden) 0f else 0.5f)
            .target(binding.titleButton.contentIcon)
            .rotation(if (isHidden) 180f else 0f)
            .start()

        binding.darkeningView.isClickable = !isHidden

        // Opening the switcher cancels any search input. It also replaces the overlay's click
        // action, so a tap now closes the switcher instead of cancelling search.
        if (!isHidden) {
            binding.searchView.cancelInput()
            binding.darkeningView.setOnClickListener {
                setSwitcherViewHidden(true)
            }
        }
    }

    /**
     * The typed text reaches the local title through textInputCallback. Confirm creates a list
     * only for a non-blank title and returns false otherwise. That boolean is handed to the dialog
     * through ButtonData.
     */
    private fun showShoppingListCreationDialog() {
        var title: String? = null
        val data = ShoppingListDialogData(
            title = getString(at.quaratro.common.R.string.sc_shopping_list_add_new_list),
            confirmButton = ButtonData(
                title = getString(at.quaratro.common.R.string.sc_done),
                onClick = {
                    if (!title.isNullOrBlank()) {
                        // title is a captured var, so it cannot be smart-cast; the blank check
                        // just above ensures it is non-null.
                        viewModel.createShoppingList(title!!)

                        return@ButtonData true
                    }

                    return@ButtonData false
                },
                actionType = ButtonActionType.DEFAULT,
            ),
            dismissButton = ButtonData(
                title = getString(at.quaratro.common.R.string.sc_button_cancel),
                onClick = { true },
                actionType = ButtonActionType.CANCEL
            ),
            textInput = TextInputData(
                text = null,
                hint = getString(at.quaratro.common.R.string.sc_shopping_list_new_list_placeholder),
                textInputCallback = { title = it }
            ),
        )

        showShoppingListDialog(data)
    }

    private fun showShoppingListRenamingDialog(shoppingList: ShoppingList) {
        // Starts as the current title, so confirming without typing renames the list to the same
        // title.
        var inputTitle: String? = shoppingList.title
        val data = ShoppingListDialogData(
            title = getString(at.quaratro.common.R.string.sc_shopping_list_rename_title),
            confirmButton = ButtonData(
                title = getString(at.quaratro.common.R.string.sc_done),
                onClick = {
                    if (!inputTitle.isNullOrBlank()) {
                        viewModel.renameShoppingList(shoppingList, inputTitle!!)
                        return@ButtonData true
                    }

                    return@ButtonData false
                },
                actionType = ButtonActionType.DEFAULT,
            ),
            dismissButton = ButtonData(
                title = getString(at.quaratro.common.R.string.sc_button_cancel),
                onClick = { true },
                actionType = ButtonActionType.CANCEL,
            ),
            textInput = TextInputData(
                text = shoppingList.title,
                hint = getString(at.quaratro.common.R.string.sc_shopping_list_new_list_placeholder),
                textInputCallback = { inputTitle = it }
            )
        )

        showShoppingListDialog(data)
    }

    /**
     * Has no text input; confirm always deletes the given list and returns true.
     */
    private fun showShoppingListDeletionDialog(shoppingList: ShoppingList) {
        val data = ShoppingListDialogData(
            title = getString(at.quaratro.common.R.string.sc_shopping_list_delete_title),
            confirmButton = ButtonData(
                title = getString(at.quaratro.common.R.string.sc_shopping_list_delete),
                onClick = {
                    viewModel.deleteShoppingList(shoppingList)
                    return@ButtonData true
                },
                actionType = ButtonActionType.DESTRUCTIVE,
            ),
            dismissButton = ButtonData(
                title = getString(at.quaratro.common.R.string.sc_button_cancel),
                onClick = { true },
                actionType = ButtonActionType.CANCEL,
            ),
            textInput = null,
        )

        showShoppingListDialog(data)
    }

    /**
     * Confirm asks the view model to delete the checked items of the active list and returns true.
     */
    private fun showCheckedItemsDeletionDialog() {
        val data = ShoppingListDialogData(
            title = getString(at.quaratro.common.R.string.sc_shopping_list_clear_all_items_alert_title),
            confirmButton = ButtonData(
                title = getString(at.quaratro.common.R.string.sc_shopping_list_clear_all_items_alert_clear_button),
                onClick = {
                    viewModel.deleteCheckedItems()
                    return@ButtonData true
                },
                actionType = ButtonActionType.DESTRUCTIVE
            ),
            dismissButton = ButtonData(
                title = getString(at.quaratro.common.R.string.sc_shopping_list_clear_all_items_alert_cancel_button),
                onClick = { true },
                actionType = ButtonActionType.CANCEL,
            ),
            textInput = null,
        )

        showShoppingListDialog(data)
    }

    override fun onShoppingListAction(action: ShoppingListAdapter.Action) {
        when (action) {
            is ShoppingListAdapter.Action.SetActive -> {
                // The switcher is closed first. The new active list then arrives through
                // activeShoppingList, which updates the title, the items and the adapter focus.
                setSwitcherViewHidden(true)
                viewModel.setShoppingListAsActive(action.shoppingList)
            }
            is ShoppingListAdapter.Action.Delete -> {
                showShoppingListDeletionDialog(action.shoppingList)
            }
            is ShoppingListAdapter.Action.Rename -> {
                showShoppingListRenamingDialog(action.shoppingList)
            }
        }
    }

    private fun showShoppingListDialog(data: ShoppingListDialogData) {
        // Shown on childFragmentManager, so the dialog is tied to this fragment. It is tagged with
        // the dialog class's simple name.
        ShoppingListDialogFragment.getInstance(data)
            .show(childFragmentManager, ShoppingListDialogFragment::class.simpleName)
    }

    /**
     * Item edits from the adapter go straight to the view model, with no dialog; the updated list
     * comes back through activeShoppingList.
     */
    override fun onItemCheckStateChange(item: ShoppingListItem, isChecked: Boolean) {
        viewModel.updateItemCheckState(item, isChecked)
    }

    override fun onItemQuantityChange(item: ShoppingListItem, quantity: String?) {
        viewModel.updateItemQuantity(item, quantity)
    }

    override fun onDeleteCheckedItemsClick() {
        showCheckedItemsDeletionDialog()
    }

    override fun onAllItemsCheckedPlacedholderClick() {
    }
}
