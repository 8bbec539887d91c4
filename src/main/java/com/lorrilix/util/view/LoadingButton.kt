/*
 * Builds a button with an icon, a title and a progress indicator, which setLoading switches
 * between with CommonAnimator animations. Showing loading hides the icon and title and shows the
 * indicator. Ending it brings the content back at the alpha that matches the enabled state, the
 * same alpha setEnabled animates to. At construction, text color, text and icon come from XML
 * attributes, while the background and elevation are fixed.
 */
package com.lorrilix.util.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationAction
import at.quaratro.additiveanimations.additive_animator.view_visibility.ViewVisibilityAnimation
import at.quaratro.common.util.R
import at.quaratro.common.util.databinding.ScLayoutLoadingButtonBinding
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.generateViewIdIfNeeded

open class LoadingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * setEnabled and setLoading share this alpha for the icon and title, so content that returns
     * after loading matches the disabled look.
     */
    private val disabledTextOpacity = 0.7f

    private val binding = ScLayoutLoadingButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        generateViewIdIfNeeded()
        background = ContextCompat.getDrawable(context, R.drawable.sc_drawable_neutral_background_button_radius_ripple)

        val array = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton)

        setTextColor(
            array.getColor(
                R.styleable.LoadingButton_textColor,
                ContextCompat.getColor(getContext(), R.color.sc_high_contrast_on_neutral)
            )
        )
        setText(array.getString(R.styleable.LoadingButton_text))
        // -1 is the "no icon" marker that setIcon(Int?) checks for.
        setIcon(array.getResourceId(R.styleable.LoadingButton_icon, -1))
        elevation = context.resources.getDimension(R.dimen.sc_button_elevation)

        array.recycle()
    }

    /**
     * A null image clears the drawable as well as hiding the view. This matters because
     * setLoading(false) brings the icon back only when it still has a drawable.
     */
    fun setIcon(lorrilixImage: LorrilixImage?) {
        if (lorrilixImage != null) {
            binding.llbIcon.visibility = View.VISIBLE
            binding.llbIcon.setLorrilixImage(lorrilixImage)
        } else {
            binding.llbIcon.visibility = View.GONE
            binding.llbIcon.setImageDrawable(null)
        }
    }

    /**
     * Only null and -1 hide the icon. An id of 0 makes the view VISIBLE, and setImageResource(0)
     * leaves it with no image.
     */
    fun setIcon(@DrawableRes resId: Int?) {
        if (resId != null && resId != -1) {
            binding.llbIcon.visibility = View.VISIBLE
            binding.llbIcon.setImageResource(resId)
        } else {
            binding.llbIcon.visibility = View.GONE
            binding.llbIcon.setImageDrawable(null)
        }
    }

    fun setIconTint(@ColorInt color: Int) {
        binding.llbIcon.imageTintList = ColorStateList.valueOf(color)
    }

    /**
     * Despite its name, the parameter is a color int, not a resource id.
     */
    fun setTextColor(@ColorInt resId: Int) {
        binding.llbTitleTxt.setTextColor(resId)
    }

    fun setText(text: String?) {
        binding.llbTitleTxt.text = text
    }

    fun setText(@StringRes text: Int) {
        binding.llbTitleTxt.setText(text)
    }

    fun setTypeface(typeface: Typeface) {
        binding.llbTitleTxt.typeface = typeface
    }

    /**
     * The TextView textSize property is in scaled pixels.
     */
    fun setTextSize(size: Float) {
        binding.llbTitleTxt.textSize = size
    }

    fun setLoadingColor(@ColorInt resId: Int) {
        binding.llbLoadingPb.indeterminateTintList = ColorStateList.valueOf(resId)
    }

    fun setLoading(show: Boolean) {
        if (show) {
            CommonAnimator()
                .showViews(
                    binding.llbLoadingPb
                )
                .hideViews(
                    true,
                    binding.llbIcon,
                    binding.llbTitleTxt
                ).start()
        } else {
            // An icon cleared through setIcon is left out here, so it stays hidden. The title
            // always returns.
            val targetViews: List<View> = listOfNotNull(
                binding.llbIcon.takeIf { binding.llbIcon.drawable != null },
                binding.llbTitleTxt
            )
            // For example, a disabled button restores its content to 0.7 alpha instead of 1.
            val alpha = if (isEnabled) 1f else disabledTextOpacity
            CommonAnimator()
                .targets(targetViews)
                .state(
                    ViewVisibilityAnimation.visible().addAnimation(AnimationAction.Animation(View.ALPHA, alpha))
                        .addAnimation(AnimationAction.Animation(View.TRANSLATION_Y, 0f))
                        .build()
                )
                .hideViews(
                    true,
                    binding.llbLoadingPb
                ).start()
        }
    }

    /**
     * This is true once the title wraps to a second line. TextView reports 0 lines before layout,
     * so it is false until the view has been laid out.
     */
    val isTitleTooLong: Boolean
        get() = binding.llbTitleTxt.lineCount > 1

    /**
     * The content alpha is animated whatever the loading state. Clickability follows the enabled
     * flag, and the superclass call comes last.
     */
    override fun setEnabled(enabled: Boolean) {
        CommonAnimator().targets(
            binding.llbIcon, binding.llbTitleTxt
        ).alpha(if (enabled) 1f else disabledTextOpacity).start()

        isClickable = enabled
        super.setEnabled(enabled)
    }
}
