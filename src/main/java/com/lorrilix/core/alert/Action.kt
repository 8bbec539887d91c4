package com.lorrilix.core.alert

import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.LoadingButton

/**
 * represents an action which can be pressed in an alert dialog
 * @param style the [ButtonStyle] which should be used for this action's button
 * @param title the title which should appear on the action's button
 * @param loading whether this action is currently loading.
 * @param action optional closure which will be executed when action's button is pressed.
 * @param dismissOnClick whether the dialog should be dismissed when action's button is pressed.
 * use [Custom] if you want to build your own [Action]
 */
sealed class Action(val style: ButtonStyle, val title: String, val loading: Boolean, val action: (((LoadingButton) -> Unit)?), val dismissOnClick: Boolean = true) {

    /**
     * Neutral is open for subclassing. Its action may be null, and it never starts in a loading
     * state.
     */
    open class Neutral(
        title: String,
        action: ((LoadingButton) -> Unit)? = null,
        dismissOnClick: Boolean = true
    ) : Action(StylesheetProvider.stylesheet.dialogStyle.neutralActionButtonStyle, title, false, action, dismissOnClick) {

        /**
         * Explicit overloads, because Java callers cannot use the primary constructor's default
         * arguments.
         */
        constructor(title: String) : this(title, null, true)

        constructor(title: String, action: (LoadingButton) -> Unit) : this(title, action, true)
    }

    /**
     * Primary is the only predefined action that can start in a loading state. Its style is read
     * from the stylesheet once, when the action is created.
     */
    class Primary(title: String, action: (LoadingButton) -> Unit, isLoading: Boolean = false, dismissOnClick: Boolean = true) : Action(StylesheetProvider.stylesheet.dialogStyle.primaryActionButtonStyle, title, isLoading, action, dismissOnClick) {

        constructor(title: String, action: (LoadingButton) -> Unit) : this(title, action, false, true)
    }

    class Destructive(title: String, action: (LoadingButton) -> Unit, dismissOnClick: Boolean = true) : Action(StylesheetProvider.stylesheet.dialogStyle.destructiveActionButtonStyle, title, false, action, dismissOnClick)

    /**
     * Custom takes the button style from the caller instead of the stylesheet.
     */
    class Custom(style: ButtonStyle, title: String, loading: Boolean, action: (LoadingButton) -> Unit, dismissOnClick: Boolean = true) : Action(style, title, loading, action, dismissOnClick)
}
