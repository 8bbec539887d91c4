/*
 * Scans coupon codes, loads each scanned coupon through the view model and overlays an animated
 * coupon card above the done button. Each scan result from the state machine launches a coroutine
 * on lifecycleScope. On success it goes to showCouponItem, which adds a new card, swaps the card
 * for a different coupon, or rebinds the same coupon. On error it removes the card and shows a
 * tooltip. couponItemLayout and currentCoupon describe the card on screen and are set and cleared
 * together, and scanning runs only between onResume and onPause.
 */
package com.lorrilix.core.coupon.scanner

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.additiveanimations.additive_animator.AnimationEndListener
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentCouponScannerBinding
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.coupon.CouponLayout
import com.lorrilix.core.coupon.CouponLayoutFactoryProvider
import com.lorrilix.core.coupon.CouponLayoutListener
import com.lorrilix.core.coupon.CouponRepository
import com.lorrilix.core.coupon.CouponViewType
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.BaseFragment
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.animation.interpolator.SpringInterpolator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.scanner.statemachine.machines.SimpleScannerStateMachine
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset
import kotlinx.coroutines.launch

open class CouponScannerFragment: BaseFragment() {

    /**
     * Assigned in onCreateView and read afterwards by the scan callback, the animations and
     * getRootView.
     */
    protected var binding: ScFragmentCouponScannerBinding by viewLifecycleValues()
    private val viewModel: CouponScannerViewModel by viewModels()
    private var couponItemLayout: CouponLayout? = null
    private var currentCoupon: UICoupon? = null
    /**
     * Called by the done button; the default does nothing, so a host that needs to react must
     * replace it.
     */
    var onClose: () -> Unit = {}

    /**
     * Each scanned code starts its own coroutine, so two quick scans can load in parallel, and
     * whichever finishes last decides the card.
     */
    private val scannerStateMachine = SimpleScannerStateMachine { decoderScanInfo ->
        lifecycleScope.launch {
            when (val result = viewModel.loadCoupon(decoderScanInfo.scannedCode)) {
                is CouponRepository.CouponLoadResult.Success -> {
                    showCouponItem(result.coupon)
                }
                is CouponRepository.CouponLoadResult.Error -> {
                    // Removes any stale card first, so an error is never shown next to a coupon
                    // from an earlier scan.
                    hideCoupon()
                    // If the fragment is no longer attached there is no activity, and the tooltip
                    // is skipped.
                    val activity = activity ?: return@launch
                    Tooltip.Builder(activity)
                        .anchorView(binding.doneButton)
                        .position(Tooltip.Position.ABOVE)
                        .text(result.resourceError.getMessage())
                        .showDuration(Tooltip.INFINITE)
                        .touchDismissalMode(Tooltip.TouchDismissalMode.ALL_TOUCHES)
                        .hover(false)
                        .build()
                        .show()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScFragmentCouponScannerBinding.inflate(inflater, container, false)
        
        // Bottom margin is the system bar inset plus the default margin, for example a 48px bar
        // and a 16px margin give 64px. Returning CONSUMED stops the insets from reaching child
        // views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            // system navigation bar
            binding.doneButton.apply {
                val margins = layoutParams as ViewGroup.MarginLayoutParams
                margins.bottomMargin = insets.getSystemBars().bottom + this@CouponScannerFragment.resources.getDimensionPixelSize(R.dimen.sc_default_margin)
                layoutParams = margins
            }

            return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
        }

        binding.doneButton.setIcon(LorrilixImage.CHECKMARK_DARK)

        binding.scanView.apply {
            setScanInfoText(R.string.sc_scan_coupon, R.string.sc_scan_coupon_success)
            setStateMachine(scannerStateMachine)
        }

        binding.doneButton.apply {
            applyButtonStyle(StylesheetProvider.stylesheet.dismissCouponScannerButtonStyle)
            setOnClickListener { onClose() }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Paired with stopScanning in onPause, so the scanner runs only while the fragment is
        // resumed.
        binding.scanView.startScanning()
    }

    override fun onPause() {
        super.onPause()
        binding.scanView.stopScanning()
    }

    /**
     * Animates from the pose set by hide to rest (offset 0, fully opaque, scale 1) over 400ms
     * after a 100ms delay, using a spring interpolator.
     */
    private fun show(couponLayout: CouponLayout) {
        AdditiveAnimator.animate(couponLayout.view, 400L)
            .setStartDelay(100L)
            .setInterpolator(SpringInterpolator.extraSoftSpring())
            .translationY(0f)
            .alpha(1f)
            .scale(1f)
            .start()
    }

    /**
     * Moves the card down by a dimension resource, fades it out and shrinks it to 0.9 scale. A
     * duration of 0 applies this at once, which gives the starting pose for show.
     */
    private fun hide(couponLayout: CouponLayout, duration: Long, listener: AnimationEndListener?) {
        val translation = resources.getDimension(R.dimen.sc_scanned_product_view_translation)

        val animator = AdditiveAnimator.animate(couponLayout.view, duration).apply {
            translationY(translation)
            alpha(0f)
            scale(0.9f)
        }
        listener?.let { animator.addEndAction(it) }

        animator.start()
    }

    /**
     * The fields are cleared at once, but the view is only removed when the 300ms animation ends.
     * A new card can therefore be added while the old one is still fading out.
     */
    private fun hideCoupon() {
        couponItemLayout?.let { couponItemLayout ->
            hide(couponItemLayout, duration = 300L, listener = {
                binding.root.removeView(couponItemLayout.view)
            })
        }
        couponItemLayout = null
        currentCoupon = null
    }

    private fun showCouponItem(coupon: UICoupon) {
        if (currentCoupon == null) {
            showCoupon(coupon)
        } else if (coupon.id != currentCoupon?.id) {
            hideCoupon()
            showCoupon(coupon)
        } else {
            couponItemLayout?.bindCoupon(coupon)
        }

        currentCoupon = coupon
    }

    private fun showCoupon(coupon: UICoupon) {
        val couponLayoutListener = object : CouponLayoutListener {
            override fun onActionButtonClick(coupon: UICoupon) {
                // The toggled coupon has the same id, so showCouponItem only rebinds the current
                // card. The tracking event below is chosen from the coupon as it was before
                // toggling.
                val updatedCoupon = viewModel.toggleState(coupon)
                showCouponItem(updatedCoupon)

                if (coupon.isRedeemed) {
                    Track.action(TrackingEvent.Action.TapRedeemCoupon(coupon))
                } else {
                    Track.action(TrackingEvent.Action.TapRemoveCoupon(coupon))
                }

                // Sets RESULT_OK on the host activity after any toggle.
                activity?.setResult(Activity.RESULT_OK)
            }

            override fun onCouponViewClick(coupon: UICoupon) {
                startActivity(IntentProvider.couponDetailsIntentFactory.createIntent(requireContext(), coupon))
            }
        }

        val itemTemplate = CouponLayoutFactoryProvider.factory.createCouponLayout(requireContext(), CouponViewType.SCAN_OVERLAY, couponLayoutListener)
        itemTemplate.bindCoupon(coupon)
        // Puts the new card into its hidden starting pose before it is added, so show can animate
        // it in.
        hide(itemTemplate, duration = 0L, listener = null)

        binding.root.addView(itemTemplate.view, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            val defaultMargin = resources.getDimensionPixelSize(R.dimen.sc_default_margin)
            // Top margin is the top window inset plus the default margin. The insets are read from
            // the view returned by getRootView.
            setMargins(defaultMargin, WindowInsetsCompat.toWindowInsetsCompat(getRootView().rootWindowInsets).topInset(resources) + defaultMargin, defaultMargin, 0)
            // Keeps the card above the done button.
            addRule(RelativeLayout.ABOVE, binding.doneButton.id)
        })

        show(itemTemplate)
        couponItemLayout = itemTemplate
    }

    override fun onTrackScreen() {
        Track.screenView(TrackingEvent.ScreenView.CouponScanner)
    }

    override fun getRootView(): View = binding.root
}
