/*
 * Shows a site-detection failure as an icon, a title and an underlined button, all inflated into
 * this ConstraintLayout. Assigning state drives the view: the sealed State maps each failure kind
 * to a title, an optional button label, an icon, a background and a Style, and the setter pushes
 * these into the bound views. Button clicks go to the onClick lambda. Style pairs the title and
 * button text styles and has companion defaults in a neutral and a failure colour.
 */
package com.lorrilix.core.home.content.sitedetection.views

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutSiteDetectionErrorBinding
import com.lorrilix.core.style.Stylesheet
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.style.TextStyle

class SiteDetectionErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: ScLayoutSiteDetectionErrorBinding =
        ScLayoutSiteDetectionErrorBinding.inflate(LayoutInflater.from(context), this)

    private val stylesheet: Stylesheet = StylesheetProvider.stylesheet

    /**
     * The initial PermissionDenied value does not run this setter. Until state is first assigned,
     * the title and button keep the layout's own content, and only the icon and style from init
     * apply. Each assignment replaces the icon, background and style set earlier, including those
     * from init.
     */
    var state: State = State.PermissionDenied
        set(value) {
            binding.errorButton.setup(value.getButtonTitleResource())
            binding.errorTitleTextView.text = value.getTitle()
            binding.errorIconImageView.setImageResource(value.getIconResource())
            binding.errorIconImageView.setBackgroundResource(value.getBackgroundResource())
            applyStyle(value.getStyle())
            field = value
        }

    var onClick: (() -> Unit)? = null
        set(value) {
            // The listener reads onClick at click time rather than capturing value, so it always
            // calls the latest lambda. Assigning null still leaves a listener attached, and that
            // listener does nothing.
            binding.errorButton.setOnClickListener { onClick?.invoke() }
            field = value
        }

    init {
        binding.errorIconImageView.setLorrilixImage(LorrilixImage.SITE_DETECTION_LOCATION_PERMISSION)
        // OR-ing adds underlining while keeping any paint flags already set.
        binding.errorButton.paintFlags = binding.errorButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        applyStyle(stylesheet.storeDetectionErrorStateInfoStyle)
    }

    /**
     * Applies textStyle to the title and buttonTextStyle to the button. The icon and background
     * are set separately by the state setter.
     */
    private fun applyStyle(style: Style) {
        binding.errorTitleTextView.applyStyle(
            style.textStyle
        )

        binding.errorButton.applyStyle(
            style.buttonTextStyle
        )
    }

    /**
     * When no title resource is given, GONE hides the button so it takes no layout space. Of all
     * the states, only DisabledSiteDetected yields null.
     */
    private fun AppCompatButton.setup(buttonTitleResource: Int?) {
        if (buttonTitleResource == null) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
            this.setText(buttonTitleResource)
        }
    }

    sealed class State {
        object PermissionDenied : State()

        object PermissionsPermanentlyDenied : State()

        object BluetoothTurnedOff : State()

        object GPSTurnedOff : State()

        data class GenericError(val errorDescription: String) : State()

        object DisabledSiteDetected : State()

        /**
         * GenericError shows its own description text. Every other state loads a fixed string
         * through ContextProvider.context.
         */
        fun getTitle() = when (this) {
            is PermissionDenied -> ContextProvider.context.getString(R.string.sc_site_detection_permissions_denied)
            is PermissionsPermanentlyDenied -> ContextProvider.context.getString(R.string.sc_site_detection_permission_permanently_denied)
            is BluetoothTurnedOff -> ContextProvider.context.getString(R.string.sc_site_detection_bluetooth_turned_off)
            is GPSTurnedOff -> ContextProvider.context.getString(R.string.sc_site_detection_gps_turned_off)
            is GenericError -> this.errorDescription
            is DisabledSiteDetected -> ContextProvider.context.getString(R.string.sc_site_detection_invalid_site_detected)
        }

        /**
         * The result is nullable because DisabledSiteDetected offers no action, so setup hides the
         * button for it.
         */
        fun getButtonTitleResource() = when (this) {
            is PermissionDenied -> R.string.sc_site_detection_give_permission
            is PermissionsPermanentlyDenied -> R.string.sc_site_detection_permission_permanently_denied_button_title
            is BluetoothTurnedOff -> R.string.sc_site_detection_bluetooth_turned_off_button_title
            is GPSTurnedOff -> R.string.sc_site_detection_gps_turned_off_button_title
            is GenericError -> R.string.sc_receipts_details_error_retry
            is DisabledSiteDetected -> null
        }

        /**
         * PermissionDenied, PermissionsPermanentlyDenied and GPSTurnedOff all fall through to the
         * location-permission image, the same one init shows.
         */
        fun getIconResource() = LorrilixImageProvider.instance.getImageResId(when (this) {
            is GenericError -> LorrilixImage.SITE_DETECTION_ERROR
            is BluetoothTurnedOff -> LorrilixImage.SITE_DETECTION_BLUETOOTH_DISABLED
            is DisabledSiteDetected -> LorrilixImage.SITE_DETECTION_DISABLED_SITE
            else -> LorrilixImage.SITE_DETECTION_LOCATION_PERMISSION
        })

        /**
         * Only GenericError gets the failure background; all other states share the neutral one.
         */
        fun getBackgroundResource() = when (this) {
            is GenericError -> R.drawable.sc_drawable_failure_medium_radius
            else -> R.drawable.sc_drawable_very_low_contrast_on_neutral_medium_radius
        }

        /**
         * Reads StylesheetProvider.stylesheet on every call, unlike the stylesheet field, which is
         * captured once at construction.
         */
        fun getStyle() = when (this) {
            is GenericError -> StylesheetProvider.stylesheet.storeDetectionErrorStateErrorStyle
            else -> StylesheetProvider.stylesheet.storeDetectionErrorStateInfoStyle
        }
    }

    /**
     * The default arguments resolve colours through ContextProvider.context each time a Style is
     * built. Both default text styles use 14f, regular for the title and bold for the button.
     */
    data class Style(
            val textStyle: TextStyle = TextStyle(
                    R.font.sc_font_regular,
                    ContextCompat.getColor(ContextProvider.context, R.color.sc_very_low_contrast_on_neutral),
                    14f
            ),
            val buttonTextStyle: TextStyle = TextStyle(
                    R.font.sc_font_bold,
                    ContextCompat.getColor(ContextProvider.context, R.color.sc_very_low_contrast_on_neutral),
                    14f
            )
    ) {
        companion object {
            val defaultInfoStyle = Style()
            /**
             * Uses the same fonts and size as the default Style, with both colours switched to the
             * failure colour.
             */
            val defaultErrorStyle = Style(
                textStyle = TextStyle(
                    R.font.sc_font_regular,
                    ContextCompat.getColor(ContextProvider.context, R.color.sc_failure),
                    14f
                ),
                buttonTextStyle = TextStyle(
                    R.font.sc_font_bold,
                    ContextCompat.getColor(ContextProvider.context, R.color.sc_failure),
                    14f
                )
            )
        }
    }
}
