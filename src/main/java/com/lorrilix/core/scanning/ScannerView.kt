/*
 * Wraps an embedded scan view from the bound layout and configures it from resources, settings and
 * the stylesheet at construction. It exposes start/stop, show/hide, info-view and presentation
 * controls, most of which delegate to that scan view. Scanner events arriving through ScanListener
 * are forwarded unchanged to scannerViewListener. The mIsShown flag is the shared state: hide and
 * show set it before their animations run. onResume, onPause and the info-view methods act only
 * while it is true, and animation end actions re-check it so a reversed hide or show does not
 * apply stale effects.
 */
package com.lorrilix.core.scanning

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutScannerViewBinding
import com.lorrilix.core.style.StylesheetProvider
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.util.scanner.ScanView.BarcodeFrameRatio
import com.lorrilix.util.scanner.ScanView.ManualEanInputPresenter
import com.lorrilix.util.scanner.ScanView.NoBarcodeSearchPresenter
import com.lorrilix.util.scanner.ScanView.PresentationMode
import com.lorrilix.util.scanner.ScanView.ScanListener
import com.lorrilix.util.scanner.ScanView.Style
import com.lorrilix.util.scanner.ScannedCodeType
import com.lorrilix.util.scanner.ScannerInfoViewType
import com.lorrilix.util.scanner.statemachine.ScannerStateMachine
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.ViewUtils

class ScannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ScanListener, TutorialSource {

    /**
     * Callbacks for a host of the scanner: the four scanner events, plus setUserInteractionEnabled
     * inherited from UserInteractionDisabler.
     */
    interface ScannerViewListener: UserInteractionDisabler {
        fun setUserInteractionEnabledWhileScanning(isEnabled: Boolean)
        fun onInfoViewChanged(type: ScannerInfoViewType, isShown: Boolean)
        fun onScannerStarted()
        fun onScannerStopped()
    }

    /**
     * Inflated with this view as parent, so the bound scan view and content layout live inside
     * this ConstraintLayout.
     */
    private val binding = ScLayoutScannerViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * True while the scanner is meant to be visible; it starts true, so onResume starts scanning
     * even before any show call.
     */
    private var mIsShown = true

    /**
     * Looked up from the stylesheet provider on every access rather than cached.
     */
    private val style: Style
        get() = StylesheetProvider.getStylesheet().scannerStyle

    /**
     * Delegates to the scan view; no copy of the value is kept here.
     */
    internal var didOpenPermissionSettings: Boolean
        get() = binding.lsvScanView.didOpenPermissionSettings
        set(value) { binding.lsvScanView.didOpenPermissionSettings = value }

    val scanFrame: View
        get() = binding.lsvScanView.getAutoScanFrame()

    private var noBarcodeSearchButton: View? = null

    /**
     * Receiver of the forwarded scanner events; while it is null, the events are dropped.
     */
    var scannerViewListener: com.lorrilix.core.scanning.ScannerViewListener? = null

    /**
     * The scan listener is set before the code types and style are applied. The preferred type
     * comes from a boolean resource, QR when true and EAN-13 otherwise, and the allowed set comes
     * from settings.
     */
    init {
        binding.lsvScanView.setScanListener(this)
        binding.lsvScanView.preferredCodeType =
                if (resources.getBoolean(R.bool.sc_prefer_qr_code_scanning)) ScannedCodeType.QR else ScannedCodeType.EAN_13
        binding.lsvScanView.setAllowedCodeTypes(LorrilixSettings.allowedScannedCodeTypes)
        binding.lsvScanView.addBottomMargin = true
        binding.lsvScanView.applyStyle(style)
    }

    fun setStateMachine(stateMachine: ScannerStateMachine) {
        binding.lsvScanView.setStateMachine(stateMachine)
    }

    fun setPresentationMode(presentationMode: PresentationMode) {
        // Animates the scan view's vertical offset over 350 ms; the mode itself is passed to the
        // scan view right after the animation is started.
        AdditiveAnimator.animate(binding.lsvScanView, 350).also { animator ->
            when (presentationMode) {
                is PresentationMode.CompactTop -> {
                    // Moves the view up by half the compact height, then back down by 50dp in
                    // pixels truncated to Int; for a height of 800 px at a density where 50dp is
                    // 100 px, the offset is -400 + 100 = -300.
                    val translation = -presentationMode.height.toFloat() / 2 + ConverterUtils.convertDpToPx(50F, context).toInt()
                    animator.translationY(translation)
                }
                is PresentationMode.Fullscreen -> animator.translationY(0F)
            }
            animator.start()
        }

        binding.lsvScanView.setPresentationMode(presentationMode)
    }

    /**
     * The lifecycle hooks do nothing while the view is hidden, so resuming the host cannot restart
     * a scanner that hide stopped.
     */
    fun onResume() {
        if (mIsShown) {
            binding.lsvScanView.startScanning()
        }
    }

    fun onPause() {
        if (mIsShown) {
            binding.lsvScanView.stopScanning()
        }
    }

    fun stopScanning() {
        binding.lsvScanView.stopScanning()
    }

    /**
     * Also restores the clickable and focusable flags that a completed hide clears.
     */
    fun startScanning() {
        if (binding.lsvScanView.isInfoViewShown) {
            // stops here because info views should prevent scanning
            return
        }
        binding.lsvScanView.startScanning()
        binding.lsvScanView.isClickable = true
        binding.lsvScanView.isFocusable = true
    }

    fun hide(animationBuilder: (view: View) -> AdditiveAnimator) {
        // The flag is cleared before the animation, so lifecycle calls made during it are ignored.
        mIsShown = false
        stopScanning()
        binding.lsvContentLyt.let(animationBuilder)
            .addEndAction {
                // Re-checked at the end: if show ran in the meantime, the view stays interactive.
                if (!mIsShown) {
                    binding.lsvScanView.isClickable = false
                    binding.lsvScanView.isFocusable = false
                }
            }.start()
    }

    fun show(animationBuilder: (view: View) -> AdditiveAnimator) {
        mIsShown = true
        // Scanning is only prepared here. It starts at the end of the animation, and only if no
        // hide ran in between, through startScanning, which still returns early while an info view
        // is shown.
        binding.lsvScanView.prepareScanning()
        binding.lsvContentLyt.let(animationBuilder)
            .addEndAction { if (mIsShown) startScanning() }
            .start()
    }

    fun hideInfoView(animated: Boolean) {
        if (mIsShown) {
            binding.lsvScanView.hideInfoView(animated)
        }
        // Restarts scanning whether or not an info view was actually hidden, but only while the
        // view is shown.
        onResume()
    }

    fun showCameraPermissionDeniedView(animated: Boolean, onButtonClick: () -> Unit) {
        if (mIsShown) {
            binding.lsvScanView.showInfoView(ScannerInfoViewType.CAMERA_PERMISSION_DENIED, animated, onButtonClick)
        }
    }

    fun showSiteExitedView(animated: Boolean, onButtonClick: () -> Unit) {
        if (mIsShown) {
            // Scanning is stopped before the site-exited view is shown.
            onPause()
            binding.lsvScanView.showInfoView(ScannerInfoViewType.SITE_EXITED, animated, onButtonClick)
        }
    }

    fun addShowNoBarcodeSearchButton(button: View) {
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        params.topToTop = binding.lsvContentLyt.id
        // Places the button below the status bar with a small extra margin; constraining both
        // start and end to the content layout centres the wrap-content button horizontally.
        params.topMargin = ViewUtils.statusBarHeight(context) + resources.getDimensionPixelSize(R.dimen.sc_small_margin)
        params.startToStart = binding.lsvContentLyt.id
        params.endToEnd = binding.lsvContentLyt.id
        binding.lsvContentLyt.addView(button, params)
        noBarcodeSearchButton = button
    }

    fun enableManualEanInput(manualEanInputPresenter: ManualEanInputPresenter) {
        binding.lsvScanView.enableManualEanInput(manualEanInputPresenter)
    }

    fun enableNoBarcodeSearch(noBarcodeSearchPresenter: NoBarcodeSearchPresenter) {
        binding.lsvScanView.enableNoBarcodeSearch(noBarcodeSearchPresenter)
    }

    /**
     * These ScanListener callbacks only forward to scannerViewListener.
     */
    override fun setUserInteractionEnabledWhileScanning(isEnabled: Boolean) {
        scannerViewListener?.setUserInteractionEnabledWhileScanning(isEnabled)
    }

    override fun onInfoViewChanged(type: ScannerInfoViewType, isShown: Boolean) {
        scannerViewListener?.onInfoViewChanged(type, isShown)
    }

    override fun onScannerStarted() {
        scannerViewListener?.onScannerStarted()
    }

    override fun onScannerStopped() {
        scannerViewListener?.onScannerStopped()
    }

    fun doPrepareAppearanceAnimation() {
        binding.lsvScanView.doPrepareAppearanceAnimation()
    }

    fun doAppearanceAnimation(completion: (() -> Unit)? = null) {
        binding.lsvScanView.doAppearanceAnimation(completion)
    }

    fun doDisappearanceAnimation(completion: (() -> Unit)? = null) {
        binding.lsvScanView.doDisappearanceAnimation(completion)
    }

    fun setPreferredBarcodeFrameRatio(barcodeFrameRatio: BarcodeFrameRatio) {
        binding.lsvScanView.preferredBarcodeFrameRatio = barcodeFrameRatio
    }
}
