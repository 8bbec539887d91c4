package com.lorrilix.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * Notifies when the keyboard is about to be dismissed (when the user presses the BACK button)
 * the keyboard will be dismissed, iff [onKeyboardWantsToDismiss] returns `true`.
 */
class KeyboardDismissNotifyingEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): AppCompatEditText(context, attrs) {

    /**
     * The default allows every dismissal.
     */
    var onKeyboardWantsToDismiss: () -> Boolean = { true }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming BACK here keeps it from the keyboard, so the keyboard stays open; other keys
        // always take the default path.
        if(keyCode == KeyEvent.KEYCODE_BACK && !onKeyboardWantsToDismiss())
            return true
        return super.onKeyPreIme(keyCode, event)
    }
}
