/*
 * Builds a compound view with an icon, a title and a message by inflating a bound layout into
 * itself. init reads the InfoMessageLayout XML attributes and falls back to default on-neutral
 * colors, a default title string, no message and the provider's warning image. It then recycles
 * the attribute array. The public setters write straight to the bound child views, so callers can
 * override any of these values after construction.
 */
package com.lorrilix.core.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutInfoMessageBinding
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider

class InfoMessageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context,
    attrs, defStyleAttr) {
    /**
     * Passing this as the parent attaches the inflated children to this layout. The initializer is
     * declared above init, so binding is ready before init calls the setters.
     */
    private val binding: ScLayoutInfoMessageBinding = ScLayoutInfoMessageBinding.inflate(LayoutInflater.from(context), this)

    init {

        // If attrs is null, every lookup below returns its fallback value.
        val array = context.obtainStyledAttributes(attrs, R.styleable.InfoMessageLayout)

        setInfoTitleColor(array.getColor(R.styleable.InfoMessageLayout_titleColor, ContextCompat.getColor(getContext(), R.color.sc_high_contrast_on_neutral)))
        setInfoTitle(array.getResourceId(R.styleable.InfoMessageLayout_title, R.string.sc_info))

        setInfoMessageColor(array.getColor(R.styleable.InfoMessageLayout_messageColor, ContextCompat.getColor(getContext(), R.color.sc_medium_contrast_on_neutral)))
        // getString returns null when the attribute is missing, so the String? overload leaves the
        // message empty.
        setInfoMessage(array.getString(R.styleable.InfoMessageLayout_message))

        setImageResource(array.getResourceId(R.styleable.InfoMessageLayout_iconImage, LorrilixImageProvider.instance.getImageResId(LorrilixImage.WARNING)))
        // The array is released once the last attribute has been read, and it must not be used
        // after this point.
        array.recycle()
    }

    fun setImageResource(@DrawableRes resId: Int) {
        binding.limIconImg.setImageResource(resId)
    }

    fun setInfoTitle(@StringRes resId: Int) {
        binding.limTitleTxt.setText(resId)
    }

    fun setInfoTitle(titleText: Spanned) {
        binding.limTitleTxt.text = titleText
    }

    fun setInfoTitleColor(@ColorInt color: Int) {
        binding.limTitleTxt.setTextColor(color)
    }

    fun setInfoTitleTypeface(typeface: Typeface?) {
        binding.limTitleTxt.typeface = typeface
    }

    fun setInfoMessage(@StringRes resId: Int) {
        binding.limMessageTxt.setText(resId)
    }

    /**
     * Passing null clears the message text.
     */
    fun setInfoMessage(infoMessageText: String?) {
        binding.limMessageTxt.text = infoMessageText
    }

    fun setInfoMessage(infoMessageText: Spanned) {
        binding.limMessageTxt.text = infoMessageText
    }

    fun setInfoMessageColor(@ColorInt color: Int) {
        binding.limMessageTxt.setTextColor(color)
    }

    /**
     * The value is passed to the message view as it is, so it should be one of View.VISIBLE,
     * INVISIBLE or GONE.
     */
    fun setInfoMessageVisibility(visibility:Int) {
        binding.limMessageTxt.visibility = visibility
    }
}
