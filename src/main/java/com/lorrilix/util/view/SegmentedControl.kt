/*
 * Shows a row of equal-width text buttons with a selection view that slides to the chosen one.
 * addSegment inflates each button into lscButtonsLayout, appends it to buttons, whose order
 * defines each segment's index, and sizes the selection view to 1/n of the width.
 * selectSegmentAtIndex moves the selection view to that button and animates the text colour and
 * scale of every button. Colours and backgrounds come from the SegmentedControl styleable, read
 * from XML attrs at construction or from a style via setStyle. Clicks on enabled segments select
 * and report them; clicks on disabled segments only notify the listener.
 */
package com.lorrilix.util.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.additiveanimations.additive_animator.AdditiveObjectAnimator
import at.quaratro.additiveanimations.helper.FloatProperty
import at.quaratro.additiveanimations.helper.evaluators.ColorEvaluator
import at.quaratro.common.util.R
import at.quaratro.common.util.databinding.ScLayoutSegmentedControlBinding

class SegmentedControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as root attaches the layout's views directly to this control.
     */
    private val binding = ScLayoutSegmentedControlBinding.inflate(LayoutInflater.from(context), this)

    private val buttons = mutableListOf<AppCompatButton>()
    private var selectionListener: SelectionListener? = null
    /**
     * Until selectSegmentAtIndex is called, a click on the segment at index 1 is ignored by the
     * index check in the click handler.
     */
    private var selectedIndex = 1
    /**
     * Both colours share one default until a style supplies them.
     */
    private var selectedTextColor = ContextCompat.getColor(context, R.color.sc_high_contrast_on_neutral)
    private var unselectedTextColor = ContextCompat.getColor(context, R.color.sc_high_contrast_on_neutral)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SegmentedControl).applyStyleFromTypedArray()
    }

    /**
     * New colours apply from the next selectSegmentAtIndex call; the backgrounds change at once.
     */
    fun setStyle(@StyleRes styleId: Int) {
        context.obtainStyledAttributes(styleId, R.styleable.SegmentedControl).applyStyleFromTypedArray()
    }

    fun setSelectionListener(listener: SelectionListener) {
        selectionListener = listener
    }

    fun addSegment(title: String, isEnabled: Boolean) {
        // Inflated without a parent, so layout params are set explicitly below.
        val button = (LayoutInflater.from(context).inflate(R.layout.sc_layout_segmented_control_button, null) as AppCompatButton).apply {
            text = title
            setTextColor(ContextCompat.getColor(context, R.color.sc_high_contrast_on_neutral))
            // Disabled segments are drawn at half alpha but still receive clicks.
            alpha = if (isEnabled) 1f else 0.5f
            // Width 0 with weight 1 gives each segment an equal share of the row width, whatever
            // its title.
            layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT).also {
                it.weight = 1f
            }

            setOnClickListener { clickedButton ->
                val index = buttons.indexOf(clickedButton)
                if (index != selectedIndex) {
                    if (isEnabled) {
                        selectSegmentAtIndex(index)
                        selectionListener?.run {
                            onSelection(index)
                        }
                    } else {
                        selectionListener?.run {
                            // this@apply is the clicked button, passed as the source view.
                            onDisabledSegmentClick(index, this@apply)
                        }
                    }
                }
            }
        }

        binding.lscButtonsLayout.addView(button)
        buttons.add(button)

        binding.lscSelectionView.apply {
            val params = layoutParams as LayoutParams
            // Example: with three buttons the selection view is a third of the width;
            // removeAllSegments leaves this as is until the next addSegment.
            params.matchConstraintPercentWidth = 1f / buttons.size
            requestLayout()
        }
    }

    /**
     * index must be within buttons or the lookup throws; animated = false uses a zero duration, so
     * everything jumps.
     */
    fun selectSegmentAtIndex(index: Int, animated: Boolean = true) {
        val duration = if (animated) 150L else 0L
        val selectedButton = buttons[index]
        // Uses the button's current left edge, which is 0 until the row has been laid out.
        AdditiveAnimator.animate(binding.lscSelectionView)
            .translationX(selectedButton.left.toFloat())
            .setDuration(duration)
            .start()

        // Every other button fades to unselectedTextColor and shrinks to 90 %.
        buttons.filter { it != selectedButton }.forEach {
            // The colour is animated as a float through ColorEvaluator, starting from the button's
            // current text colour.
            AdditiveObjectAnimator.animate(it)
                .property(
                    unselectedTextColor.toFloat(),
                    ColorEvaluator(),
                    FloatProperty.create<AppCompatButton>("textColor", { v -> v.currentTextColor.toFloat() }) { v, color ->
                        v.setTextColor(color.toInt())
                    }
                )
                .setDuration(duration)
                .start()

            AdditiveAnimator.animate(it)
                .setDuration(duration)
                .scale(0.9f)
                .start()
        }

        AdditiveObjectAnimator.animate(selectedButton)
            .property(
                selectedTextColor.toFloat(),
                ColorEvaluator(),
                FloatProperty.create<AppCompatButton>("textColor", { v -> v.currentTextColor.toFloat() }) { v, color ->
                    v.setTextColor(color.toInt())
                }
            )
            .setDuration(duration)
            .start()
        AdditiveAnimator.animate(selectedButton)
            .setDuration(duration)
            .scale(1.0f)
            .start()

        selectedIndex = index
    }

    fun getSize(): Int {
        return buttons.size
    }

    fun removeAllSegments() {
        buttons.forEach {
            binding.lscButtonsLayout.removeView(it)
        }
        buttons.clear()
    }

    /**
     * A missing drawable attribute sets that background to null; a missing backgroundColor leaves
     * the control transparent.
     */
    private fun TypedArray.applyStyleFromTypedArray() {
        selectedTextColor = getColor(
            R.styleable.SegmentedControl_selectedTextColor,
            ContextCompat.getColor(context, R.color.sc_high_contrast_on_neutral)
        )
        unselectedTextColor = getColor(
            R.styleable.SegmentedControl_unselectedTextColor,
            ContextCompat.getColor(context, R.color.sc_high_contrast_on_neutral)
        )

        binding.lscContrastBackground.background = getDrawable(R.styleable.SegmentedControl_contrastBackground)
        binding.lscSelectionView.background = getDrawable(R.styleable.SegmentedControl_selectedBackground)
        this@SegmentedControl.setBackgroundColor(getColor(
            R.styleable.SegmentedControl_backgroundColor, Color.TRANSPARENT))
    }

    interface SelectionListener {
        fun onDisabledSegmentClick(index: Int, source: View)
        fun onSelection(index: Int)
    }
}
