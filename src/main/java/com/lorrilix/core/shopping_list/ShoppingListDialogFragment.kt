/*
 * Shows a shopping-list dialog built from a ShoppingListDialogData. getInstance attaches the data,
 * then onViewCreated sets the title, turns each button's ButtonActionType into an Action and, when
 * text input is configured, uses an EditText as the content. Text edits are forwarded to the input
 * callback. The keyboard Done key runs the primary button's onClick and dismisses the dialog only
 * when that call returns true.
 */
package com.lorrilix.core.shopping_list

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import at.quaratro.common.R
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog

class ShoppingListDialogFragment : CustomDialog() {

    companion object {
        /**
         * Assigns data before the fragment is shown. A dialog the system recreates has none and
         * dismisses itself.
         */
        fun getInstance(data: ShoppingListDialogData): ShoppingListDialogFragment = ShoppingListDialogFragment().also {
            it.data = data
        }
    }

    /**
     * Set by getInstance before the dialog is shown; onViewCreated dismisses the dialog without it.
     */
    lateinit var data: ShoppingListDialogData

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A dialog recreated by the system has no data and its callbacks cannot be restored.
        if (!::data.isInitialized) {
            dismiss()
            return
        }

        setTitle(data.title)

        // Each ButtonActionType selects the Action style: DEFAULT becomes Primary, DESTRUCTIVE
        // becomes Destructive and CANCEL becomes Neutral. The lambdas read the data property when
        // clicked, not when built.
        val secondaryAction = when (data.secondaryButtonData.actionType) {
            ButtonActionType.DEFAULT -> Action.Primary(data.secondaryButtonData.title) { data.secondaryButtonData.onClick.invoke() }
            ButtonActionType.DESTRUCTIVE -> Action.Destructive(data.secondaryButtonData.title, { data.secondaryButtonData.onClick.invoke() })
            ButtonActionType.CANCEL -> Action.Neutral(data.secondaryButtonData.title) { data.secondaryButtonData.onClick.invoke() }
        }
        val primaryAction = when (data.primaryButtonData.actionType) {
            ButtonActionType.DEFAULT -> Action.Primary(data.primaryButtonData.title) { data.primaryButtonData.onClick.invoke() }
            ButtonActionType.DESTRUCTIVE -> Action.Destructive(data.primaryButtonData.title, { data.primaryButtonData.onClick.invoke() })
            ButtonActionType.CANCEL -> Action.Neutral(data.primaryButtonData.title) { data.primaryButtonData.onClick.invoke() }
        }
        // The primary action is placed before the secondary one in the list handed to setActions.
        setActions(listOf(primaryAction, secondaryAction))

        data.textInputData?.let { textInputData ->
            val editText = (LayoutInflater.from(requireContext()).inflate(R.layout.sc_layout_shopping_list_title_edit_text, null) as EditText).apply {
                hint = textInputData.hint
                setText(textInputData.text)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // The watcher is added after setText, so the prefilled text does not
                        // trigger the callback. A null Editable is forwarded as null.
                        textInputData.textInputCallback?.invoke(s?.toString())
                    }
                })

                setOnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Here onClick returns a Boolean. False keeps the dialog open.
                        val closeDialog = data.primaryButtonData.onClick.invoke()
                        if (closeDialog) {
                            dismiss()
                        }
                        // consume the action
                        true
                    } else {
                        false
                    }
                }
            }

            setContent(editText)

            // Focus and the keyboard are requested 100 ms later rather than inside onViewCreated.
            // The cursor is then moved to the end of any prefilled text: for "Milk" the selection
            // becomes 4.
            editText.postDelayed({
                if (editText.requestFocus()) {
                    // If the fragment has been detached during the delay, context is null and no
                    // keyboard is shown.
                    val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                    editText.setSelection(editText.length())
                }
            }, 100)
        }
    }
}
