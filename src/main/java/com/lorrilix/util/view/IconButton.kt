/*
 * Builds a button from an icon image and a text label that are inflated into this layout and
 * styled once, at construction, from XML attributes. Each styling value resolves in three tiers: a
 * resource default, then the value from an optional referenced style, then the attribute set
 * directly on the view, with each later tier overriding the earlier ones. The icon's position is
 * also fixed at construction, by reordering the two children and moving the spacing margin to
 * whichever child comes second. After that, the setters change text, icon, tint and ripple, and
 * the two child views are exposed for direct changes.
 */
package com.lorrilix.util.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import at.quaratro.common.util.R
import at.quaratro.common.util.databinding.ScLayoutIconButtonBinding
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.util.ConverterUtils

open class IconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Passing this view as parent makes the icon and text views its children. The property is
     * declared before init, so it is initialized before init runs and init can use it.
     */
    private val binding = ScLayoutIconButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Direct access skips the visibility handling that setText and setIcon perform.
     */
    val contentIcon: AppCompatImageView
        get() {
            return binding.libIconImg
        }

    val contentTxt: AppCompatTextView
        get() {
            return binding.libContentTxt
        }

    init {

        gravity = Gravity.CENTER

        // These are the lowest-priority tier: a referenced style may replace them, and attributes
        // set on the view override both.
        var defaultTextColor = ContextCompat.getColor(getContext(), R.color.sc_high_contrast_on_neutral)
        var defaultBackground = R.drawable.sc_drawable_neutral_background_button_radius_ripple
        // The result is later applied with COMPLEX_UNIT_PX, so it must already be in pixels.
        var defaultTextSize = ConverterUtils.convertDpToPx(14f, context)
        var defaultFont: Int = R.font.sc_font_bold
        var defaultTextAllCaps = resources.getBoolean(R.bool.sc_uppercase_buttons)
        var defaultSpacing = context.resources.getDimensionPixelSize(R.dimen.sc_small_margin)

        val array = context.obtainStyledAttributes(attrs, R.styleable.IconButton)

        val style = array.getResourceId(R.styleable.IconButton_style, -1)
        // The default of -1 and the greater-than-zero check both skip this block when no style is
        // referenced.
        if (style > 0) {
            // Theme.obtainStyledAttributes needs the attribute ids in ascending order. After
            // sorting, a value's position no longer matches the listing order, so each read below
            // looks up its own index with indexOf.
            val attributeIds = listOf(
                R.attr.textColor,
                R.attr.background,
                R.attr.textSize,
                R.attr.font,
                R.attr.textAllCaps,
                R.attr.spacing
            ).sorted().toIntArray()
            val styleArray = context.theme.obtainStyledAttributes(style, attributeIds)

            defaultBackground = styleArray.getResourceId(attributeIds.indexOf(R.attr.background), defaultBackground)
            defaultTextColor = styleArray.getColor(attributeIds.indexOf(R.attr.textColor), defaultTextColor)
            defaultTextSize = styleArray.getDimension(attributeIds.indexOf(R.attr.textSize), defaultTextSize)
            defaultFont =
                styleArray.getResourceId(attributeIds.indexOf(R.attr.font), defaultFont)
            defaultTextAllCaps = styleArray.getBoolean(attributeIds.indexOf(R.attr.textAllCaps), defaultTextAllCaps)
            defaultSpacing = styleArray.getDimensionPixelSize(attributeIds.indexOf(R.attr.spacing), defaultSpacing)
            styleArray.recycle()

        }

        // load attributes
        background = AppCompatResources.getDrawable(
            context,
            array.getResourceId(R.styleable.IconButton_background, defaultBackground)
        )
        // This colors only the label; the icon gets the same color separately through the tint
        // further down.
        setTextColor(array.getColor(R.styleable.IconButton_textColor, defaultTextColor))
        // A null or blank text hides the label.
        setText(array.getString(R.styleable.IconButton_text))

        // The dimension is already in pixels, so the PX unit stops it being scaled a second time.
        binding.libContentTxt.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            array.getDimension(R.styleable.IconButton_textSize, defaultTextSize)
        )
        binding.libContentTxt.typeface =
            ResourcesCompat.getFont(context, array.getResourceId(R.styleable.IconButton_font, defaultFont))
        binding.libContentTxt.isAllCaps = array.getBoolean(R.styleable.IconButton_textAllCaps, defaultTextAllCaps)

        // A missing icon attribute yields 0, which makes setIcon hide the image view.
        setIcon(array.getResourceId(R.styleable.IconButton_icon, 0))

        // apply color to icon
        if (array.getBoolean(R.styleable.IconButton_tintIcon, true)) {
            ImageViewCompat.setImageTintList(
                binding.libIconImg,
                ColorStateList.valueOf(array.getColor(R.styleable.IconButton_textColor, defaultTextColor))
            )
        }

        // move icon to start or end of layout
        val iconPosition =
            IconPosition.entries[array.getInt(R.styleable.IconButton_iconPosition, IconPosition.START.ordinal)]
        // Removing the icon and adding it back appends it as the last child, so the text comes
        // first.
        if (iconPosition == IconPosition.END) {
            val iconImg = binding.libIconImg
            removeView(iconImg)
            addView(iconImg)
        }

        // add spacing between icon and text

        val spacing = array.getDimensionPixelSize(R.styleable.IconButton_spacing, defaultSpacing)
        // The gap goes on the start margin of whichever child is second. With spacing 8px, START
        // gives the text marginStart 8. END gives the icon marginStart 8 and resets the text's to
        // 0. Assigning layoutParams back applies the change.
        when (iconPosition) {
            IconPosition.START -> (binding.libContentTxt.layoutParams as LayoutParams).apply {
                marginStart = spacing
                binding.libContentTxt.layoutParams = this
            }

            IconPosition.END -> {
                (binding.libContentTxt.layoutParams as LayoutParams).apply {
                    marginStart = 0
                    binding.libContentTxt.layoutParams = this
                }

                (binding.libIconImg.layoutParams as LayoutParams).apply {
                    marginStart = spacing
                    binding.libIconImg.layoutParams = this
                }
            }
        }

        // Recycled only here, because every attribute read above uses this array.
        array.recycle()
    }

    fun setTextColor(@ColorInt color: Int) {
        binding.libContentTxt.setTextColor(color)
    }

    /**
     * Null and whitespace-only strings hide the label; for example "  " sets the view to GONE
     * while still storing the text.
     */
    fun setText(text: String?) {
        binding.libContentTxt.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.libContentTxt.text = text
    }

    /**
     * This overload always shows the label, whatever the resource's content.
     */
    fun setText(@StringRes text: Int) {
        binding.libContentTxt.visibility = View.VISIBLE
        binding.libContentTxt.setText(text)
    }

    /**
     * Resource id 0 hides the view, and setImageResource(0) clears the image.
     */
    fun setIcon(@DrawableRes imageResource: Int) {
        binding.libIconImg.visibility = if (imageResource == 0) View.GONE else View.VISIBLE
        binding.libIconImg.setImageResource(imageResource)
    }

    /**
     * Setting visible first has no lasting effect: the delegated call sets visibility again from
     * the resolved id, so a resolved id of 0 ends GONE.
     */
    fun setIcon(lorrilixImage: LorrilixImage) {
        binding.libIconImg.visibility = View.VISIBLE
        setIcon(LorrilixImageProvider.instance.getImageResId(lorrilixImage))
    }

    /**
     * The color is resolved without a theme and passed to setIconTintColor.
     */
    fun setIconTintColorResource(@ColorRes color: Int) {
        setIconTintColor(ResourcesCompat.getColor(context.resources, color, null))
    }

    /**
     * This sets a color filter, which is separate from the tint list applied in init.
     */
    fun setIconTintColor(@ColorInt color: Int) {
        binding.libIconImg.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * The ripple goes in the foreground, so the background drawable set in init stays. The mask's
     * color is not drawn; its shape and corner radius limit the ripple to the rounded bounds.
     */
    fun setRippleEffect(rippleColor: Int, cornerRadius: Float) {
        val maskDrawable = GradientDrawable().apply {
            setColor(Color.WHITE)
            this.cornerRadius = cornerRadius
        }
        foreground = RippleDrawable(ColorStateList.valueOf(rippleColor), null, maskDrawable)
    }

    /**
     * The ripple color comes from the theme's colorControlHighlight. If no color state list
     * resolves, the foreground is cleared and no ripple shows.
     */
    fun setRippleEffect(cornerRadius: Float) {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true)
        val rippleColor = ContextCompat.getColorStateList(context, typedValue.resourceId)

        val maskDrawable = GradientDrawable().apply {
            setColor(Color.WHITE)
            this.cornerRadius = cornerRadius
        }
        foreground = if (rippleColor != null) {
            RippleDrawable(rippleColor, null, maskDrawable)
        } else {
            null
        }
    }

    /**
     * The declaration order matters: init looks up the iconPosition attribute's integer in
     * entries, so START is index 0 and is the default.
     */
    enum class IconPosition {
        START,
        END
    }

}
