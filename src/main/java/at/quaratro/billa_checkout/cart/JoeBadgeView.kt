/*
 * Keeps the last credit shown and, on each setCredit call, either animates the text switcher up or
 * down and bounces the badge when the value changed, or swaps the text without animation. A click
 * shows the text from setOnClickMessage in a tooltip below the badge, but only when a message is
 * set and the view's context is an Activity.
 */
package at.quaratro.billa_checkout.cart

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.databinding.LayoutJoeBadgeBinding
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.views.quantity.QuantityTextSwitcher
import com.lorrilix.util.animation.CommonAnimator

/**
 * A view, showing the current JOE credit (in the shopping cart),
 * with a "tooltip"-like popup when clicked.
 */
class JoeBadgeView: ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
        : super(context, attrs, defStyle)

    /**
     * Last credit passed to setCredit; it starts at 0, so a first call with a non-zero credit
     * animates.
     */
    private var currentCredit = 0
    private val binding: LayoutJoeBadgeBinding =
        LayoutJoeBadgeBinding.inflate(LayoutInflater.from(context), this, true)

    private var onClickMessage : String = ""

    init {
        // Tops the switcher up to two child views, inflated from the JOE label layout, so it has a
        // view to switch to.
        while(binding.ljbCreditTxtSw.childCount < 2) {
            binding.ljbCreditTxtSw.addView(LayoutInflater.from(context).inflate(R.layout.layout_joe_label, null))
        }

        setOnClickListener {
            val ctx = context
            // The tooltip needs an Activity, so an empty message or a view built with another
            // Context makes the click do nothing.
            if(onClickMessage.isNotEmpty() && ctx is Activity) {
                Tooltip.Builder(ctx)
                    .anchorView(this)
                    .color(Tooltip.Color.WHITE)
                    .position(Tooltip.Position.BELOW)
                    .showDuration(Tooltip.INFINITE)
                    .touchDismissalMode(Tooltip.TouchDismissalMode.ALL_TOUCHES)
                    .apply {
                        text(onClickMessage)
                    }
                    .build()
                    .show()
            }
        }
    }

    fun setCredit(joeCredit: Int, bounceOnUpdated: Boolean = true) {

        val updateText = resources.getString(R.string.cart_joe_badge_points, joeCredit)

        // Example: going from 5 to 8 with bouncing on uses the INCREASE animation and a 150 ms
        // bounce to 1.3 times size; with bouncing off, or an unchanged credit, the text is
        // replaced without animation.
        if(currentCredit != joeCredit && bounceOnUpdated) {
            val quantityAnimation = if(currentCredit < joeCredit) {
                QuantityTextSwitcher.QuantityAnimation.INCREASE
            } else {
                QuantityTextSwitcher.QuantityAnimation.DECREASE
            }
            binding.ljbCreditTxtSw.setText(updateText, quantityAnimation)
            if(bounceOnUpdated) {
                val duration = 150L
                CommonAnimator(duration).targets(this).bounce(1.3f).start()
            }
        } else {
            binding.ljbCreditTxtSw.setCurrentText(updateText)
        }
        // Stored in both branches so the next call compares against what is now shown.
        currentCredit = joeCredit
    }

    fun setOnClickMessage(message: String) {
        onClickMessage = message
    }
}
