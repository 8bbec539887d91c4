/*
 * Shows a styled alert as a dialog fragment whose content is collected by a fluent Builder.
 * Builder.show() creates a CustomDialog, hands it the builder and shows it if the fragment manager
 * is still alive. onCreateView inflates the binding and applies the stylesheet's dialog style.
 * onViewCreated then copies the builder's values into the views through the public setters. Those
 * setters write straight into the binding, so they only work while the view exists. setActions
 * turns each Action into a styled loading button and stacks the buttons vertically with a
 * ConstraintSet.
 */
package com.lorrilix.core.alert

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.FragmentManager
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentCustomDialogBinding
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.views.StyleableLoadingButton
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.ButtonStyle
import com.lorrilix.util.view.LoadingButton
import com.lorrilix.util.view.style.LorrilixColor
import com.lorrilix.util.view.style.TextStyle

open class CustomDialog: AppCompatDialogFragment() {
    /**
     * Assigned in onCreateView; every setter below reads it, so calling one before the view is
     * created has no binding to write to.
     */
    protected var binding by viewLifecycleValues<ScFragmentCustomDialogBinding>()

    /**
     * Read lazily, on first use in onCreateView, where the dialog style is applied.
     */
    private val stylesheet by lazy { StylesheetProvider.stylesheet }

    /**
     * Height given to every action button; lazy because resources are only reachable once the
     * fragment is attached.
     */
    private val defaultHeight by lazy {
        resources.getDimensionPixelSize(R.dimen.sc_alert_button_height)
    }
    /**
     * Vertical gap between stacked action buttons.
     */
    private val smallMargin by lazy {
        resources.getDimensionPixelSize(at.quaratro.common.util.R.dimen.sc_small_margin)
    }

    /**
     * Stays null when the fragment is created without Builder.show(), and onViewCreated then
     * configures nothing.
     */
    private var builder: Builder? = null

    /**
     * Each setter returns the builder for chaining and overwrites the earlier value, except
     * addAction, which appends.
     */
    class Builder(val context: Context, private val fragmentManager: FragmentManager) {
        internal var title: Int? = null
        /**
         * The three message fields can all be set; onViewCreated applies the resource, then the
         * String, then the Spannable, so the last non-null one in that order is what the view
         * shows.
         */
        internal var messageResId: Int? = null
        internal var message: String? = null
        internal var spannableMessage: Spannable? = null
        internal var iconResId: Int? = null
        internal var iconTintResId: Int? = null
        /**
         * List order is button order, top to bottom.
         */
        internal var actions = mutableListOf<Action>()
        internal var isCancelable = true
        internal var onShowListener: Runnable? = null
        /**
         * In the shown code this runs only when an action with dismissOnClick is clicked, just
         * before dismissal.
         */
        internal var onDismissListener: Runnable? = null

        fun setTitle(resId: Int) = apply {
            title = resId
        }

        fun setMessage(resId: Int) = apply {
            messageResId = resId
        }

        fun setMessage(message: String) = apply {
            this.message = message
        }

        fun setMessage(message: Spannable) = apply {
            spannableMessage = message
        }

        fun addAction(action: Action) = apply {
            actions.add(action)
        }

        fun setCancelable(isCancelable: Boolean) = apply {
            this.isCancelable = isCancelable
        }

        fun setOnShowListener(listener: Runnable?) = apply {
            onShowListener = listener
        }

        fun setOnDismissListener(listener: Runnable?) = apply {
            onDismissListener = listener
        }

        fun setIcon(iconResId: Int) = apply {
            this.iconResId = iconResId
        }

        fun setIconTint(colorResId: Int) = apply {
            this.iconTintResId = colorResId
        }

        /**
         * Builds a new dialog on every call; if the fragment manager is already destroyed, the
         * dialog is returned without being shown.
         */
        fun show(): CustomDialog {
            val dialog = CustomDialog()

            dialog.setBuilder(this)

            if (!fragmentManager.isDestroyed) {
                dialog.show(fragmentManager, "foo")
            }

            return dialog
        }
    }

    fun getBuilder(): Builder? {
        return builder
    }

    fun setBuilder(builder: Builder?) {
        this.builder = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Asks for no window title; it is set here so it is in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.SC_DialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ScFragmentCustomDialogBinding.inflate(inflater, container, false).apply {
        binding = this
        // A transparent window lets only the card, with its own background and corner radius, be
        // drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Hides the highlight that link text in a spannable message would otherwise get when
        // tapped.
        message.highlightColor = Color.TRANSPARENT
        binding.applyStyle(stylesheet.dialogStyle)
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Example: setMessage(R.string.x) followed by setMessage("hi") on the builder first sets
        // the resource text and then replaces it with "hi".
        builder?.let { builder ->
            setTitle(builder.title)
            builder.messageResId?.let {
                setMessage(it)
            }
            builder.message?.let {
                setMessage(it)
            }
            builder.spannableMessage?.let {
                setSpannableMessage(it)
            }
            // Decides whether back press and taps outside the dialog close it.
            isCancelable = builder.isCancelable
            setActions(builder.actions)
            // Set during onViewCreated, so it is in place by the time the dialog is shown.
            builder.onShowListener?.let { listener ->
                dialog?.setOnShowListener { listener.run() }
            }
            builder.iconResId?.let {
                setIconResource(it)
            }
            builder.iconTintResId?.let {
                setIconTint(it)
            }
        }
    }

    /**
     * Supplies its own AppCompatDialog with the wide dialog style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AppCompatDialog(requireContext(), R.style.SC_Dialog_Wide)

    /**
     * A resId of 0 hides the image view.
     */
    fun setIconResource(resId: Int) = apply {
        binding.fcdIconimg.run {
            visibility = if (resId == 0) View.GONE else View.VISIBLE
            setImageResource(resId)
        }
    }

    /**
     * Resolves the color resource right away through requireContext, so the fragment must be
     * attached.
     */
    fun setIconTint(colorResId: Int) = apply {
        ImageViewCompat.setImageTintList(binding.fcdIconimg, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), colorResId)))
    }

    fun setIconDrawable(icon: Drawable?) = apply {
        binding.fcdIconimg.run {
            visibility = if (icon == null) View.GONE else View.VISIBLE
            setImageDrawable(icon)
        }
    }

    fun setIconBackground(resId: Int) = apply {
        binding.fcdIconimg.run {
            visibility = if (resId == 0) View.GONE else View.VISIBLE
            setBackgroundResource(resId)
        }
    }

    /**
     * A null resId hides the title; otherwise the title is shown with that text.
     */
    fun setTitle(resId: Int?) = apply {
        binding.title.run {
            visibility = if (null != resId) View.VISIBLE else View.GONE
            resId?.let {
                setText(it)
            }
        }
    }

    fun setTitle(title: String?) = apply {
        binding.title.run {
            visibility = if (null != title) View.VISIBLE else View.GONE
            text = title
        }
    }

    /**
     * Unlike the String variant, this always makes the message visible.
     */
    fun setMessage(resId: Int) = apply {
        binding.message.run {
            visibility = View.VISIBLE
            setText(resId)
        }
    }

    fun setMessage(message: String?) = apply {
        binding.message.run {
            visibility = if (null != message) View.VISIBLE else View.GONE
            text = message
        }
    }

    /**
     * LinkMovementMethod lets ClickableSpans in the text react to taps. This returns Unit, so it
     * cannot be chained like the other setters.
     */
    fun setSpannableMessage(message: Spannable?) {
        binding.message.run {
            visibility = if ( message != null) View.VISIBLE else View.GONE
            text = message
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Adds to any views already there; call removeContent first to replace them.
     */
    fun setContent(view: View) {
        binding.fcdContentLyt.apply {
            visibility = View.VISIBLE
            addView(view)
        }
    }

    fun removeContent() {
        binding.fcdContentLyt.run {
            removeAllViews()
            visibility = View.GONE
        }
    }

    /**
     * Clears earlier buttons, so a second call replaces the actions instead of adding more.
     */
    fun setActions(actions: List<Action>) = apply {
        binding.fcdActionsLyt.removeAllViews()
        val btns: MutableList<LoadingButton> = mutableListOf()
        actions.forEach { action ->
            val lp = ViewGroup.MarginLayoutParams(0, defaultHeight)
            // Declared before it is assigned so that the click listener inside the apply block can
            // pass the button itself to the action.
            lateinit var btn: LoadingButton
            btn = StyleableLoadingButton(requireContext()).apply {
                layoutParams = lp
                // The ConstraintSet refers to views by id, so each button needs a unique one.
                id = View.generateViewId()
                setText(action.title)
                applyButtonStyle(action.style)
                // Initial loading state from the action at build time.
                setLoading(action.loading)
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The loading state is set from action.loading before the button is passed
                        // to the action, so the action can still change it.
                        setLoading(action.loading)
                        // The action gets the button, so it can change its loading state, for
                        // example while work runs.
                        action.action?.invoke(btn)
                        if (action.dismissOnClick) {
                            // The dismiss listener runs before the dialog is dismissed; the
                            // state-loss variant avoids an exception when clicks arrive after
                            // state is saved.
                            builder?.onDismissListener?.run()
                            dismissAllowingStateLoss()
                        }
                    }
                })
            }
            binding.fcdActionsLyt.addView(btn)
            btns += btn
        }

        // Stack the buttons vertically, each spanning the full width
        ConstraintSet().run {
            // Copies the constraints of the buttons just added so the connections below build on
            // them.
            clone(binding.fcdActionsLyt)
            var prev: LoadingButton? = null
            btns.forEach { btn ->
                connect(btn.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(btn.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                if (prev == null) {
                    connect(btn.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                } else {
                    // Example with three actions: button 1 is pinned to the parent top, button 2
                    // sits smallMargin below button 1, and button 3 sits smallMargin below button
                    // 2.
                    connect(btn.id, ConstraintSet.TOP, prev?.id!!, ConstraintSet.BOTTOM, smallMargin)
                }
                prev = btn
            }
            // Nothing changes on screen until the set is applied.
            applyTo(binding.fcdActionsLyt)
        }
    }

    /**
     * Styles the card background and corner radius, the title and the message text from one Style.
     */
    private fun ScFragmentCustomDialogBinding.applyStyle(style: Style) = apply {
        dialogCard.setCardBackgroundColor(LorrilixColor.parse(style.backgroundColor))
        dialogCard.radius = style.cornerRadius
        title.applyStyle(style.titleStyle)
        message.applyStyle(style.messageStyle)
    }
    /**
     * Defaults are evaluated per instance from ContextProvider.context and StylesheetProvider, so
     * both must be ready before a Style is created.
     */
    data class Style(
            val backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_low_contrast_background_on_neutral_background),
            val cornerRadius: Float = ContextProvider.context.resources.getDimensionPixelSize(R.dimen.sc_double_big_radius).toFloat(),
            val titleStyle: TextStyle = TextStyle(
                    typeface = ResourcesCompat.getFont(ContextProvider.context, R.font.sc_font_bold)!!,
                    textColor = ContextProvider.context.getColor(R.color.sc_alert_text),
                    20f),
            val messageStyle: TextStyle = TextStyle(
                    textColor = ContextProvider.context.getColor(R.color.sc_alert_text_primary),
                    textSize = 16f),
            val primaryActionButtonStyle: ButtonStyle = StylesheetProvider.stylesheet.primaryButtonStyle,
            val destructiveActionButtonStyle: ButtonStyle = ButtonStyle(
                    backgroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_failure),
                    foregroundColor = ContextCompat.getColor(ContextProvider.context , R.color.sc_high_contrast_on_failure),
                    cornerRadius = ContextProvider.context.resources.getDimension(R.dimen.sc_button_radius),
                    elevation = ContextProvider.context.resources.getDimension(R.dimen.sc_button_elevation)
            ),
            val neutralActionButtonStyle: ButtonStyle = ButtonStyle(
                    backgroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_low_contrast_background_on_neutral_background),
                    foregroundColor = ContextCompat.getColor(ContextProvider.context, R.color.sc_high_contrast_on_neutral),
                    cornerRadius = ContextProvider.context.resources.getDimension(R.dimen.sc_button_radius),
                    elevation = ContextProvider.context.resources.getDimension(R.dimen.sc_button_elevation)
            )
    )
}
