/*
 * Wraps a camera barcode scanner in a ConstraintLayout that draws the scan frame, action buttons,
 * info label, info views and optional custom content over the live preview. A scan provider
 * decodes camera frames and reports each code to onScan. onScan filters repeats, tracks which code
 * sits inside the frame and forwards events to the ScannerStateMachine set through
 * setStateMachine. The state machine answers with a stream of UIConfiguration values, which
 * updateUi turns into label text, corner pulsing, custom content transitions and frame size
 * changes. startScanning and stopScanning start and stop the preview through queued UI-thread
 * tasks, guarded by a generation counter shared by every instance, while a main-thread Handler
 * drives the session timeout and the focus-loss timer. Hosts call setStateMachine before
 * startScanning, and may call doPrepareAppearanceAnimation and then doAppearanceAnimation for the
 * entry animation.
 */
package com.lorrilix.util.scanner

import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.core.widget.ImageViewCompat

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.util.R
import at.quaratro.common.util.databinding.ScLayoutScanViewBinding

import com.airbnb.lottie.LottieAnimationView
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.animation.interpolator.SpringInterpolator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.scanner.ScanView.UIConfiguration.CustomContent
import com.lorrilix.util.scanner.ScanView.UIConfiguration.CustomContent.ShowCustomContent
import com.lorrilix.util.scanner.ScanView.UIConfiguration.CustomContentAnimationOptions
import com.lorrilix.util.scanner.provider.CortexScanProvider
import com.lorrilix.util.scanner.provider.ScanProvider
import com.lorrilix.util.scanner.provider.ZXingProvider
import com.lorrilix.util.scanner.statemachine.ScannerStateMachine
import com.lorrilix.util.thread.ThreadUtils
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.util.RuntimeUtils
import com.lorrilix.util.util.UtilSettings
import com.lorrilix.util.util.VibrationUtils
import com.lorrilix.util.util.applyStyle
import com.lorrilix.util.view.style.TextStyle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.threeten.bp.Duration
import org.threeten.bp.Instant

import kotlin.math.atan
import kotlin.math.min

/**
 * Serves as both the result listener and the licence listener of each provider it creates,
 * registering itself in initScanProvider and onLicenceExpired.
 */
class ScanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), ScanProvider.ScanResultListener, ScanProvider.ScanLicenceListener {

    companion object {
        /**
         * Generation counter shared by every ScanView. Each provider creation increments it, and
         * the creating view copies the new value into mScanProviderUser, so a view whose copy no
         * longer matches knows its provider is stale. Example: view A creates a provider (0 to 1),
         * then view B creates one (1 to 2); A's next startScanning sees 1 against 2 and builds a
         * fresh provider.
         */
        var scanProviderUser: Int = 0

        /**
         * Milliseconds without any scan result after which the focused code is reported as lost;
         * onScan re-arms this timer on every result.
         */
        const val AUTO_SCAN_TIMEOUT = 200L
        /**
         * Milliseconds within which the same decoded value counts as a repeat and is kept from
         * onDistinctScan.
         */
        const val REPEATED_SCAN_DETECTION_DELAY = 1000L

        /**
         * Read from the settings on each access, so a change applies to the next timer posted; a
         * setting of 30 seconds gives 30000 ms.
         */
        val SCANNER_TIMEOUT: Long
            get() = UtilSettings.scanTimeoutInSeconds * 1000L
    }

    /**
     * State emitted by the state machine and applied by updateUi; a null scanInfoText leaves the
     * label as it is.
     */
    data class UIConfiguration(
        var isUserInteractionEnabled: Boolean = true,
        var scanInfoText: ScanInfoText? = null,
        var pulseScannerCorners: Boolean = false,
        var customContent: CustomContent = CustomContent.NoContent(),
    ) {
        sealed interface CustomContent {
            /**
             * Custom view placed into lsvCustomContent, sized according to sizeOptions and brought
             * in with the given animation.
             */
            class ShowCustomContent(
                val view: View,
                val sizeOptions: Size = Size.PreferredFocusAreaSize,
                val animationOptions: CustomContentAnimationOptions,
            ) : CustomContent

            /**
             * Removes any previously shown custom view: faded and slid down when
             * animateOutPreviousContent is true, removed at once otherwise.
             */
            class NoContent(
                val animateOutPreviousContent: Boolean = true,
            ) : CustomContent

            /**
             * Fixed gives the view exact pixel sizes and grows the frame by lsvCustomContent's
             * padding; PreferredFocusAreaSize makes the view fill the frame, which keeps its
             * ratio-based size.
             */
            sealed interface Size {
                class Fixed(val widthPx: Int, val heightPx: Int) : Size
                object PreferredFocusAreaSize : Size
            }
        }

        sealed interface CustomContentAnimationOptions {
            /**
             * Fades the view in from 10 dp lower; when the flag is set, the frame shakes and the
             * device gives an error vibration once the fade ends.
             */
            class Fade(val indicateFailureAfterAppearance: Boolean) : CustomContentAnimationOptions
            /**
             * Moves the frame onto the scanned code's corners before revealing the view;
             * onGrabComplete runs after the whole sequence has finished.
             */
            class Grab(
                val scannedCode: DecoderScanInfo,
                val onGrabComplete: () -> Unit,
            ) : CustomContentAnimationOptions
        }
    }

    /**
     * READY and SUCCESSFUL choose the label text and fade the label in; INVISIBLE only fades it
     * out and keeps the old text.
     */
    enum class ScanInfoText {
        READY, SUCCESSFUL, INVISIBLE
    }

    /**
     * Host callbacks; all except the interaction flag have empty default bodies.
     */
    interface ScanListener {
        /**
         * Called whenever the UI configuration states whether user interaction is enabled while scanning.
         */
        fun setUserInteractionEnabledWhileScanning(isEnabled: Boolean)

        /**
         * Called from a queued UI task once the preview has been started for this view's current
         * provider generation.
         */
        fun onScannerStarted() {}

        /**
         * Called from the queued stop task, only when scanning was not restarted in between and
         * the generation still matches.
         */
        fun onScannerStopped() {}

        /**
         * Called when an info view's show or hide animation has ended, with the type that was
         * shown or hidden.
         */
        fun onInfoViewChanged(type: ScannerInfoViewType, isShown: Boolean) {}
    }

    fun interface ManualEanInputPresenter {
        fun showManualEanInput()
    }

    fun interface NoBarcodeSearchPresenter {
        fun showNoBarcodeSearch(anchor: View)
    }

    /**
     * Fullscreen fades the action buttons in; CompactTop fades them to INVISIBLE, so they keep
     * their layout space.
     */
    sealed class PresentationMode {
        data class CompactTop(val height: Int) : PresentationMode()
        object Fullscreen : PresentationMode()
    }

    /**
     * Width-to-height ratio of the scan frame; maxWidthDp, when set, caps the frame width after
     * the margins are taken off.
     */
    sealed class BarcodeFrameRatio private constructor(
        val widthRatio: Int,
        val heightRatio: Int,
        val maxWidthDp: Int? = null,
    ) {
        /**
         * The ratio in w:h text form, for example 2:1 for LinearCode.
         */
        internal val dimensionRatioString = "$widthRatio:$heightRatio"

        class Custom(
            widthRatio: Int,
            heightRatio: Int,
            maxWidthDp: Int? = null,
        ) : BarcodeFrameRatio(widthRatio, heightRatio, maxWidthDp)

        object QRCode : BarcodeFrameRatio(3, 2)
        object LinearCode : BarcodeFrameRatio(2, 1)
        /**
         * The only built-in ratio with a width cap.
         */
        object Square : BarcodeFrameRatio(1, 1, 230)
    }

    /**
     * Inflated with this view as the parent, so the layout's children become children of this
     * ConstraintLayout.
     */
    val binding: ScLayoutScanViewBinding = ScLayoutScanViewBinding.inflate(LayoutInflater.from(context), this)
    private val barcodeFinderView: BarcodeFinderView = BarcodeFinderView(context)

    var didOpenPermissionSettings: Boolean = false

    /**
     * Replaced whenever initScanProvider finds this view's generation stale, and by
     * onLicenceExpired.
     */
    internal var mScanProvider: ScanProvider? = null

    /**
     * Declared lateinit: onScan and the auto-scan timer read it directly, so setStateMachine has
     * to run before the first result arrives, or the access throws.
     */
    private lateinit var _stateMachine: ScannerStateMachine

    private var style: Style? = null

    private var manualEanInputPresenter: ManualEanInputPresenter? = null
    private var noBarcodeSearchPresenter: NoBarcodeSearchPresenter? = null

    /**
     * Last configuration applied by updateUi, and null until the first one arrives. Frame sizing,
     * label refreshes and the pulsing guards read it.
     */
    private var currentUiConfiguration: UIConfiguration? = null
    /**
     * Coroutine that collects the state machine's configurations; it is cancelled on detach and
     * when another state machine is set.
     */
    private var stateMachineCollectionJob: Job? = null

    /**
     * Generation at which this view's provider was created. The counter starts at 0 and only
     * grows, so -1 never matches it, and the first initScanProvider call always creates a
     * provider.
     */
    internal var mScanProviderUser: Int = -1

    // Ignores buttons that have already been added
    private val visibleActionButtons = object : ArrayList<View>() {
        override fun add(element: View): Boolean {
            if (contains(element)) {
                return false
            }
            return super.add(element)
        }
    }

    /**
     * Handed to every provider created later, and read by preferQRCode and preferAztecCode.
     */
    private var allowedCodeTypes = ScannedCodeType.values()
    /**
     * Resizes the frame without animation, because showSquareCodeFrame and so the frame ratio
     * depend on this type.
     */
    var preferredCodeType: ScannedCodeType = ScannedCodeType.EAN_13
        set(value) {
            field = value
            updateBarcodeFrameSize(false)
        }

    var addBottomMargin: Boolean = false
        set(value) {
            field = value
            updateBarcodeFrameSize(false)
        }
    /**
     * When set, overrides the ratio chosen from the code types.
     */
    var preferredBarcodeFrameRatio: BarcodeFrameRatio? = null
        set(value) {
            field = value
            updateBarcodeFrameSize(false)
        }

    /**
     * True between startScanning and stopScanning. Queued preview tasks read it when they run, so
     * only the latest start or stop takes effect.
     */
    private var mIsScanning: Boolean = false
    /**
     * Main-looper handler for the session timeout, the focus-loss timer and the disappearance
     * callback.
     */
    internal val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Value and time of the previous result, updated on every result, repeats included.
     */
    private var mLastResult: String = ""
    private var lastResultInstant: Instant = Instant.now()
    /**
     * Set once a queued start has started the preview, and cleared by the queued stop;
     * prepareScanning shows the loading view only while it is false.
     */
    private var mIsCameraPreviewing: Boolean = false
    private var mCameraPreview: View? = null

    internal var mScanListener: ScanListener? = null
    /**
     * Keeps more than one pre-draw callback from being registered while the frame still has zero
     * width.
     */
    internal var hasScheduledBarcodeFrameSizeUpdate: Boolean = false

    /**
     * Type of the info view on screen, or null when none is shown.
     */
    private var shownScannerInfoViewType: ScannerInfoViewType? = null

    val isInfoViewShown: Boolean
        get() = shownScannerInfoViewType != null

    /**
     * Last result whose center lay inside the frame; cleared when the auto-scan timer fires.
     */
    private var currentlyFocusedScanInfo: DecoderScanInfo? = null

    /**
     * Torch state kept across stop and start: stopScanning switches the torch off without clearing
     * this flag, so startScanning restores it.
     */
    private var mFlashLightOn: Boolean = false

    /**
     * Custom label texts; while they are null, the defaults are chosen from the preferred code
     * type.
     */
    private var successScanInfoText: String? = null
    private var readyScanInfoText: String? = null

    /**
     * Corner Lottie views in clockwise order from top right; each one's index sets its start delay
     * in doAppearanceAnimation.
     */
    private var barcodeFrameCornerAnimationViews: List<LottieAnimationView> = listOf(
        binding.lsvBarcodeFrameTopRightCornerAnimationView,
        binding.lsvBarcodeFrameBottomRightCornerAnimationView,
        binding.lsvBarcodeFrameBottomLeftCornerAnimationView,
        binding.lsvBarcodeFrameTopLeftCornerAnimationView,
    )

    init {
        binding.lsvBarcodeImageView.setLorrilixImage(LorrilixImage.BARCODE_PLACEHOLDER)
        binding.lsvBarcodeFrameImageView.setLorrilixImage(LorrilixImage.SCANNER_FRAME)
        binding.lsvBarcodeFrameHighlightImageView.setLorrilixImage(LorrilixImage.SCANNER_FRAME)

        binding.flashButton.setLorrilixImage(LorrilixImage.TORCH_OFF)
        binding.manualEanInputButton.setLorrilixImage(LorrilixImage.MANUAL_EAN_INPUT)
        binding.noBarcodeSearchButton.setLorrilixImage(LorrilixImage.NO_BARCODE_SEARCH)

        binding.cameraPlaceHolder.setBackgroundResource(LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.CAMERA_PREVIEW_PLACEHOLDER))

        setBackgroundColor(Color.BLACK)

        // The flash button joins the animated buttons only on devices that report a camera flash.
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            visibleActionButtons.add(binding.flashButton)
        }

        // Toggles the stored torch state, forwards it to the current provider if there is one, and
        // swaps the icon to match.
        binding.flashButton.setOnClickListener {
            mFlashLightOn = !mFlashLightOn

            mScanProvider?.switchTorch(mFlashLightOn)
            val flashIntImageRes = if (mFlashLightOn) LorrilixImage.TORCH_ON else LorrilixImage.TORCH_OFF
            binding.flashButton.setImageResource(LorrilixImageProvider.getInstance().getImageResId(flashIntImageRes))
        }

        barcodeFinderView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Index 1 places the finder view above the first child in drawing order and below the
        // children after it.
        addView(barcodeFinderView, 1)
        // Default highlight tint; applyStyle replaces it with the style's color.
        setBarcodeHighlightTintColor(ContextCompat.getColor(context, R.color.sc_payment))

        // Creates the first provider and its preview view, so the preview view exists before
        // scanning starts.
        initScanProvider()

        // Only the preview created here gets this transform; previews added later by
        // initScanProvider or onLicenceExpired are added without it.
        if (RuntimeUtils.isEmulator()) {
            // Rotate and mirror the camera preview on emulators
            mCameraPreview?.rotation = 90F
            mCameraPreview?.scaleX = -1F
        }
    }

    /**
     * Ends the scan session after SCANNER_TIMEOUT passes without a result; onScan pushes this back
     * on every result.
     */
    private val mTimeoutRunnable = object : Runnable {
        override fun run() {
            stopScanning()
        }
    }

    /**
     * Fires AUTO_SCAN_TIMEOUT ms after the latest result. The code in focus is reported as lost
     * and focus is cleared, so the same code entering the frame again raises onGainFocus again.
     */
    private val mAutoScanTimeoutRunnable = Runnable {
        currentlyFocusedScanInfo?.let {
            _stateMachine.onLoseFocus(it)
            currentlyFocusedScanInfo = null
        }
    }

    /**
     * Cancels collection from the previous machine first, so its configurations stop reaching
     * updateUi. It then puts the new machine into its initial state before collecting from it.
     */
    fun setStateMachine(stateMachine: ScannerStateMachine) {
        stateMachineCollectionJob?.cancel()

        _stateMachine = stateMachine

        stateMachine.enterInitialState()

        collectUiConfiguration()
    }

    private fun collectUiConfiguration() {
        // Main.immediate runs updateUi on the main thread with no re-dispatch when already there.
        // The scope is not bound to a lifecycle, so attach and detach start and cancel the job by
        // hand.
        stateMachineCollectionJob = CoroutineScope(Dispatchers.Main.immediate).launch {
            _stateMachine.uiConfiguration.collect { updateUi(it) }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts collection after a reattach, but only when a state machine was set and no
        // active job exists, so attaching twice does not collect twice.
        if (::_stateMachine.isInitialized && stateMachineCollectionJob?.isActive != true) {
            collectUiConfiguration()
        }
    }

    override fun onDetachedFromWindow() {
        stateMachineCollectionJob?.cancel()
        super.onDetachedFromWindow()
    }

    fun setScanListener(scanListener: ScanListener) {
        this.mScanListener = scanListener
    }

    /**
     * Keeps the types for providers created later, updates the current provider and resizes the
     * frame without animation, since the frame shape depends on these types.
     */
    fun setAllowedCodeTypes(types: Array<ScannedCodeType>) {
        allowedCodeTypes = types
        mScanProvider?.setAllowedCodeTypes(types)
        updateBarcodeFrameSize(false)
    }

    fun setScanInfoText(ready: Int, success: Int) {
        val readyText = context.getString(ready)
        val successText = context.getString(success)
        setScanInfoText(readyText, successText)
    }

    /**
     * Stores both texts. If the current configuration shows a label, it is applied again so the
     * new text appears at once.
     */
    fun setScanInfoText(ready: String, success: String) {
        readyScanInfoText = ready
        successScanInfoText = success
        updateBarcodeFrameSize(false)

        currentUiConfiguration?.scanInfoText?.let {
            setScanInfoText(it)
        }
    }

    /**
     * Keeps the presenter, wires the button's click to it and adds the button to the animated
     * group; the button's visibility is left to the appearance and presentation animations.
     */
    fun enableManualEanInput(manualEanInputPresenter: ManualEanInputPresenter) {
        this.manualEanInputPresenter = manualEanInputPresenter
        binding.manualEanInputButton.setOnClickListener {
            manualEanInputPresenter.showManualEanInput()
        }
        visibleActionButtons.add(binding.manualEanInputButton)
    }

    fun enableNoBarcodeSearch(noBarcodeSearchPresenter: NoBarcodeSearchPresenter) {
        this.noBarcodeSearchPresenter = noBarcodeSearchPresenter
        binding.noBarcodeSearchButton.setOnClickListener {
            noBarcodeSearchPresenter.showNoBarcodeSearch(binding.noBarcodeSearchButton)
        }
        visibleActionButtons.add(binding.noBarcodeSearchButton)
    }

    /**
     * Resizes lsvBarcodeFrame from the current custom content and code types, either with a soft
     * spring over 700 ms or at once with a 0 ms duration.
     */
    internal fun updateBarcodeFrameSize(animated: Boolean) {
        fun updateSize() {
            val customContent: ShowCustomContent? = currentUiConfiguration?.customContent as? ShowCustomContent
            val sizeOptions = customContent?.sizeOptions ?: CustomContent.Size.PreferredFocusAreaSize
            val finderContentSize = when (sizeOptions) {
                is CustomContent.Size.Fixed -> {
                    // Fixed content size plus lsvCustomContent's padding, so the content box fits
                    // inside the padding: Fixed(300, 200) with 16 px of padding on each side gives
                    // a 332 by 232 frame.
                    ViewSize(
                        widthPx = sizeOptions.widthPx + binding.lsvCustomContent.paddingStart + binding.lsvCustomContent.paddingEnd,
                        heightPx = sizeOptions.heightPx + binding.lsvCustomContent.paddingTop + binding.lsvCustomContent.paddingBottom,
                    )
                }

                CustomContent.Size.PreferredFocusAreaSize -> {
                    // The available width is the whole view's width at the moment of the call.
                    val maxWidthPx = binding.root.width

                    // An explicit preferredBarcodeFrameRatio wins; otherwise a preferred QR or
                    // Aztec type gives Square, and anything else gives LinearCode.
                    val ratio: BarcodeFrameRatio = preferredBarcodeFrameRatio ?: when {
                        showSquareCodeFrame -> BarcodeFrameRatio.Square
                        else -> BarcodeFrameRatio.LinearCode
                    }

                    // When the ratio has a dp cap, the converted cap replaces the view width as
                    // the upper bound.
                    val maxCustomFrameWidthPx = ratio.maxWidthDp?.let { maxCustomFrameWidthDp ->
                        ConverterUtils.convertDpToPx(maxCustomFrameWidthDp, context)
                    } ?: maxWidthPx

                    val horizontalMargins = resources.getDimensionPixelSize(R.dimen.sc_double_default_margin) * 2

                    // Worked example: a view width of 1080 and a margin dimension of 32 px give 64
                    // px of margins. LinearCode has no cap, so the width is min(1016, 1080) =
                    // 1016. With Square and a cap converted to 690 px, the width is min(1016, 690)
                    // = 690.
                    val screenWidthMinusMarginsAndPadding = min(
                        maxWidthPx - horizontalMargins,
                        maxCustomFrameWidthPx
                    )

                    // Multiplying before the integer division keeps precision: 1016 × 1 / 2 = 508
                    // for LinearCode, and 690 × 1 / 1 = 690 for Square.
                    val height = screenWidthMinusMarginsAndPadding * ratio.heightRatio / ratio.widthRatio

                    ViewSize(widthPx = screenWidthMinusMarginsAndPadding, heightPx = height)
                }
            }

            // A 0 ms duration applies the size immediately instead of animating it.
            AdditiveAnimator.animate(binding.lsvBarcodeFrame)
                .setInterpolator(SpringInterpolator.extraSoftSpring())
                .setDuration(if (animated) 700L else 0L)
                .width(finderContentSize.widthPx)
                .height(finderContentSize.heightPx)
                .start()
        }

        // We cannot be sure that the view has been actually laid out before doing this, so the update is
        // deferred to the next pre-draw pass while the frame has no width yet
        if (binding.lsvBarcodeFrame.width == 0) {
            // Only the first call made while the frame has no width registers a callback. That
            // callback reads the configuration current at the time it runs, but uses the animated
            // flag of that first call, because updateSize captures it.
            if (!hasScheduledBarcodeFrameSizeUpdate) {
                binding.lsvBarcodeFrame.doOnPreDraw {
                    hasScheduledBarcodeFrameSizeUpdate = false
                    updateSize()
                }
            }

            hasScheduledBarcodeFrameSizeUpdate = true
        } else {
            updateSize()
        }
    }

    /**
     * The flash button copies the frame container's visibility, so it hides and shows along with
     * the frame.
     */
    fun setBarcodeFrameGone(gone: Boolean) {
        binding.lsvBarcodeFrameContainer.visibility = if (gone) View.GONE else View.VISIBLE

        binding.flashButton.visibility = binding.lsvBarcodeFrameContainer.visibility
    }

    fun setPresentationMode(presentationMode: PresentationMode) {
        // All visible action buttons fade together over 175 ms.
        val animator = AdditiveAnimator(175)
            .targets(visibleActionButtons)

        when (presentationMode) {
            PresentationMode.Fullscreen -> animator.fadeVisibility(View.VISIBLE).start()
            is PresentationMode.CompactTop -> {
                animator.fadeVisibility(View.INVISIBLE).start()
            }
        }
    }

    /**
     * The text is set immediately and only the container's alpha is animated. The QR preference is
     * tested before Aztec, so a preferred QR type shows the QR text even when Aztec is the only
     * allowed type.
     */
    fun setScanInfoText(scanInfo: ScanInfoText, animated: Boolean = true) {
        when (scanInfo) {
            ScanInfoText.READY -> {
                val defaultReadyText = context.getString(when {
                    preferQRCode     -> R.string.sc_scan_qr_code
                    preferAztecCode  -> R.string.sc_scan_aztec_code
                    else             -> R.string.sc_scan_barcode
                })
                binding.lsvScanInfoTextView.text = readyScanInfoText ?: defaultReadyText
            }
            ScanInfoText.SUCCESSFUL -> {
                val defaultSuccessText = context.getString(when {
                    preferQRCode     -> R.string.sc_scan_qr_code_success
                    preferAztecCode  -> R.string.sc_scan_aztec_success
                    else             -> R.string.sc_scan_barcode_success
                })
                binding.lsvScanInfoTextView.text = successScanInfoText ?: defaultSuccessText
            }

            else -> Unit
        }

        val alpha = if (scanInfo == ScanInfoText.INVISIBLE) {
            0F
        } else {
            1F
        }

        val animDuration = if (animated) 300L else 0L

        // Animates the container rather than the text view, so hiding keeps the last text in place
        // for the next fade-in.
        val animator = AdditiveAnimator.animate(binding.lsvScanInfoContainer)
            .setDuration(animDuration)
            .alpha(alpha)

        animator.start()
    }
    /**
     * True when QR is the preferred type or the only allowed one. Allowed [QR] with EAN_13
     * preferred gives true; allowed [QR, EAN_13] with EAN_13 preferred gives false.
     */
    private val preferQRCode: Boolean
        get() = (preferredCodeType == ScannedCodeType.QR ||
                (allowedCodeTypes.contains(ScannedCodeType.QR) && allowedCodeTypes.size == 1))

    private val preferAztecCode: Boolean
        get() = (preferredCodeType == ScannedCodeType.AZTEC ||
                (allowedCodeTypes.contains(ScannedCodeType.AZTEC) && allowedCodeTypes.size == 1))

    /**
     * A square frame when either 2D type is preferred; otherwise the frame is linear.
     */
    private val showSquareCodeFrame: Boolean
        get() = preferQRCode || preferAztecCode


    /**
     * Handles each decoded result from the provider. It builds a DecoderScanInfo, checks whether
     * the code's center lies in the frame, re-arms both timers, filters repeats and updates which
     * code holds focus.
     */
    override fun onScan(value: String, corners: ScannedCodeCorners, type: ScannedCodeType) {
        // Bounds of the frame as laid out in its parent; the center of the code's corners is
        // tested against them.
        val previewRect = Rect(
            binding.lsvBarcodeFrame.left,
            binding.lsvBarcodeFrame.top,
            binding.lsvBarcodeFrame.right,
            binding.lsvBarcodeFrame.bottom
        )

        val scanInfo = DecoderScanInfo(
            ScannedCode(value, type),
            corners,
            Instant.now()
        )

        // Rect.contains counts points on the left and top edges as inside, and points on the right
        // and bottom edges as outside.
        val isInFrame = previewRect.contains(corners.center.x, corners.center.y)

        // Every result pushes the session timeout back by a full SCANNER_TIMEOUT.
        mHandler.removeCallbacks(mTimeoutRunnable)
        mHandler.postDelayed(mTimeoutRunnable, SCANNER_TIMEOUT)

        // Re-arms the focus-loss timer; as long as results keep arriving at least every 200 ms,
        // focus is held.
        mHandler.removeCallbacks(mAutoScanTimeoutRunnable)
        mHandler.postDelayed(mAutoScanTimeoutRunnable, AUTO_SCAN_TIMEOUT)

        val now = Instant.now()
        val isSameBarcodeAsLast = (mLastResult == value)
        val timeSinceLastScan = Duration.between(lastResultInstant, now).toMillis()
        // Example: value X at 0 ms and again at 400 ms is a repeat. A different value, or X after
        // 1000 ms or more with no result, is distinct. Because the time is refreshed on every
        // result, a code held steadily in view is reported as distinct only once.
        val isRepeatedScanResult = isSameBarcodeAsLast && timeSinceLastScan < REPEATED_SCAN_DETECTION_DELAY
        if (!isRepeatedScanResult) {
            // Passes a new DecoderScanInfo stamped with now, rather than scanInfo.
            _stateMachine.onDistinctScan(DecoderScanInfo(ScannedCode(value, type), corners, now))
        }
        mLastResult = value
        lastResultInstant = now

        // When a different code enters the frame, the old code is released before the scan and
        // gain events, so the machine sees lose, then scan, then gain.
        if (isInFrame && currentlyFocusedScanInfo != null && currentlyFocusedScanInfo?.scannedCode?.value != value) {
            _stateMachine.onLoseFocus(currentlyFocusedScanInfo!!)
        }

        // Reported for every result, repeats and out-of-frame codes included.
        _stateMachine.onScan(scanInfo, isInFrame)

        // Focus moves only on in-frame results; a code outside the frame leaves the current focus
        // alone until the auto-scan timer clears it.
        if (isInFrame) {
            if (currentlyFocusedScanInfo?.scannedCode?.value != value) {
                _stateMachine.onGainFocus(scanInfo)
            }

            // Refreshed even for the same code, so the stored corners and time are always the
            // latest.
            currentlyFocusedScanInfo = scanInfo
        }

    }

    internal fun updateUi(uiConfiguration: UIConfiguration) {
        val previousConfiguration = currentUiConfiguration

        // Runs before currentUiConfiguration is replaced, so the start and cancel guards compare
        // against the previous configuration, and an unchanged flag does nothing.
        if (uiConfiguration.pulseScannerCorners) {
            startPulsingAnimation()
        } else {
            cancelPulsingAnimation()
        }

        // A null text leaves the label as it was.
        if (uiConfiguration.scanInfoText != null) {
            setScanInfoText(uiConfiguration.scanInfoText!!)
        }

        mScanListener?.setUserInteractionEnabledWhileScanning(uiConfiguration.isUserInteractionEnabled)


        // The view shown by the previous configuration, if it showed one, is the view to
        // transition away from.
        val previousCustomView =
            (previousConfiguration?.customContent as? ShowCustomContent)?.view

        when (val newContent = uiConfiguration.customContent) {
            is CustomContent.NoContent -> {
                showNoContent(previousCustomView, newContent.animateOutPreviousContent)
            }

            is CustomContent.ShowCustomContent -> {
                showCustomContent(newContent, previousCustomView)
            }
        }

        // Stored before resizing, because updateBarcodeFrameSize reads the new content's size
        // options.
        this.currentUiConfiguration = uiConfiguration
        updateBarcodeFrameSize(true)
    }

    /**
     * Does nothing when no custom view was shown. Otherwise the darkening view fades out, and the
     * old view is removed either at once or after a 300 ms fade, a shrink to 95% and a 20 px drop.
     */
    private fun showNoContent(previousCustomView: View?, animated: Boolean) {
        if (previousCustomView == null) return
        AdditiveAnimator.animate(binding.lsvDarkeningView, 300L)
            .alpha(0F)
            .start()

        if (!animated) {
            binding.lsvCustomContent.removeView(previousCustomView)
        } else {
            AdditiveAnimator.animate(previousCustomView, 300L)
                .alpha(0F)
                .scale(0.95F)
                .translationYBy(20f)
                .addEndAction {
                    binding.lsvCustomContent.removeView(previousCustomView)
                }
                .start()
        }
    }

    private fun showCustomContent(customContent: ShowCustomContent, previousCustomView: View?) {
        val content = customContent.view

        // addView gives the content default layout params when it has none, so the params read
        // below exist.
        binding.lsvCustomContent.addView(content)

        when (val sizeOptions = customContent.sizeOptions) {
            is CustomContent.Size.Fixed -> {
                val params = content.layoutParams
                params.width = sizeOptions.widthPx
                params.height = sizeOptions.heightPx
                (params as FrameLayout.LayoutParams).gravity = Gravity.CENTER
                content.layoutParams = params
            }

            CustomContent.Size.PreferredFocusAreaSize -> {
                val params = content.layoutParams
                // Fills lsvCustomContent, so the content takes the frame's ratio-based size.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                content.layoutParams = params
            }
        }

        // Starts transparent in both branches, and each branch fades it in.
        content.alpha = 0F

        when (val animationOptions = customContent.animationOptions) {
            is CustomContentAnimationOptions.Fade -> {
                // A 10 dp offset: the new view starts this far below its place and rises into it,
                // while an outgoing view sinks by the same amount.
                val offset = ConverterUtils.convertDpToPx(10F, context)
                content.translationY += offset

                var animator = AdditiveAnimator()
                // With a previous view, the transition background is shown at full alpha while the
                // old view fades and sinks, and the new view's step starts 100 ms after that.
                if (previousCustomView != null) {
                    binding.customContentTransitionBackground.alpha = 1F
                    animator = animator.target(previousCustomView)
                        .alpha(0F)
                        .translationYBy(offset)
                        .thenWithDelay(100)
                }

                animator
                    .target(content)
                    .alpha(1F)
                    .translationYBy(-offset)
                    .target(binding.lsvDarkeningView)
                    .alpha(1F)
                    .addEndAction {
                        // At the end the old view is removed and the transition background is
                        // hidden again.
                        binding.lsvCustomContent.removeView(previousCustomView)
                        binding.customContentTransitionBackground.alpha = 0F

                        if (animationOptions.indicateFailureAfterAppearance) {
                            val animator = CommonAnimator()

                            animator.failureShake(
                                *arrayOf<View>(binding.lsvBarcodeFrame)
                            ).start()

                            VibrationUtils.errorVibrate(ContextProvider.context)
                        }
                    }
                    .start()
            }

            is CustomContentAnimationOptions.Grab -> {
                // The grab sequence replaces the fade, and it handles the previous view itself.
                animateGrabbingBarcode(
                    animationOptions.scannedCode,
                    content,
                    previousCustomView,
                    animationOptions.onGrabComplete
                )
            }
        }
    }

    /**
     * Animates the frame onto the scanned code's position, shows the code-type image with
     * vibration and sound, then springs the frame back while the new content appears; callback
     * runs once every step has finished.
     */
    private fun animateGrabbingBarcode(
        scanInfo: DecoderScanInfo,
        toView: View,
        previousCustomView: View?,
        callback: () -> Unit,
    ) {
        // Shows the code type's drawable inside the frame; it stays transparent until the second
        // step.
        binding.lsvBarcodeImageView.setImageResource(scanInfo.scannedCode.type.drawableRes)

        // The midpoints of the left and right edges give the code's horizontal axis.
        val barcodeLeftCenter = Point(
            (((scanInfo.corners.tl_x + scanInfo.corners.bl_x) / 2).toInt()),
            (((scanInfo.corners.tl_y + scanInfo.corners.bl_y) / 2).toInt())
        )

        val barcodeRightCenter = Point(
            (((scanInfo.corners.tr_x + scanInfo.corners.br_x) / 2).toInt()),
            (((scanInfo.corners.tr_y + scanInfo.corners.br_y) / 2).toInt())
        )

        val deltaY = (barcodeLeftCenter.y - barcodeRightCenter.y).toDouble()
        val deltaX = (barcodeLeftCenter.x - barcodeRightCenter.x).toDouble()

        // atan of the slope stays between −90° and 90°, so a code read upside down gets the same
        // angle as an upright one. Example: left center (100, 260) and right center (300, 200)
        // give deltaY 60 and deltaX −200, a slope of −0.3 and about −16.7°. A vertical axis makes
        // deltaX 0, and the Double division gives ±Infinity, which atan turns into ±90°.
        val angle = atan(deltaY / deltaX)
        // The axis length relative to the frame width gives scaleX; the left edge's length
        // relative to the frame height gives scaleY.
        val barcodeWidth = barcodeLeftCenter.distanceToPoint(barcodeRightCenter)

        val scaleX = barcodeWidth / binding.lsvBarcodeFrame.width

        val barcodeHeight = Point(scanInfo.corners.tl_x.toInt(), scanInfo.corners.tl_y.toInt())
            .distanceToPoint(Point(scanInfo.corners.bl_x.toInt(), scanInfo.corners.bl_y.toInt()))

        val scaleY = barcodeHeight / binding.lsvBarcodeFrame.height

        // Step one (200 ms): the frame rotates, scales and centers onto the code while the
        // darkening view fades in. Step two (200 ms): the code image fades in, then the device
        // vibrates and beeps if the beep is enabled. Step three, 300 ms later (500 ms with
        // overshoot): the frame springs back to its untransformed state, the image fades out in
        // 150 ms and the new content fades in over 500 ms.
        val animator: AdditiveAnimator = AdditiveAnimator.animate(binding.lsvBarcodeFrame)
            .setDuration(200)
            .rotation(Math.toDegrees(angle).toFloat())
            .scaleX(scaleX)
            .scaleY(scaleY)
            .centerX(scanInfo.corners.center.x.toFloat())
            .centerY(scanInfo.corners.center.y.toFloat())
            .target(binding.lsvDarkeningView)
            .alpha(1F)
            .then()
            .target(binding.lsvBarcodeImageView)
            .setDuration(200L)
            .alpha(1F)
            .addEndAction {
                VibrationUtils.scanVibrate(context)
                playScanSound()
            }
            .thenWithDelay(300)
            .setDuration(500)
            .target(binding.lsvBarcodeFrame)
            .setInterpolator(OvershootInterpolator(2.0f))
            .rotation(0F)
            .scaleX(1F)
            .scaleY(1F)
            .translationX(0F)
            .translationY(0F)
            .target(binding.lsvBarcodeImageView)
            .switchDuration(150)
            .alpha(0F)
            .target(toView)
            .switchDuration(500)
            .alpha(1F)

        // In the last step the previous view fades as well, and it is removed when its own
        // animation ends.
        if (previousCustomView != null) {
            animator.target(previousCustomView)
                .alpha(0F)
                .addEndAction {
                    binding.lsvCustomContent.removeView(previousCustomView)
                }
        }

        // Added last, so the caller hears back only after the whole chain has ended.
        animator.addEndAction { callback() }
            .start()
    }


    /**
     * Hides the frame image and the animated buttons ahead of doAppearanceAnimation, which sets
     * their start state and makes them visible again.
     */
    fun doPrepareAppearanceAnimation() {
        (listOf(binding.lsvBarcodeFrameImageView) +
                visibleActionButtons)
            .forEach {
                it.visibility = View.GONE
            }
    }

    /**
     * Puts each animated view into its start state. After 200 ms it then turns the corner layout
     * from 320° and 70% back to upright over 250 ms while the corner Lottie animations start one
     * after another.
     */
    fun doAppearanceAnimation(function: (() -> Unit)? = null) {
        visibleActionButtons.forEach {
            it.scaleX = 0.3F
            it.scaleY = 0.3F
            it.alpha = 0F
            it.visibility = View.VISIBLE
        }

        binding.lsvBarcodeFrameCornerAnimationViewsLayout.rotation = 320F
        binding.lsvBarcodeFrameCornerAnimationViewsLayout.scaleX = 0.7F
        binding.lsvBarcodeFrameCornerAnimationViewsLayout.scaleY = 0.7F

        binding.lsvTopContainer.alpha = 0F
        binding.lsvBarcodeFrameImageView.alpha = 0F
        binding.lsvBarcodeFrameImageView.visibility = View.VISIBLE

        AdditiveAnimator(250)
            .setStartDelay(200)
            .target(binding.lsvBarcodeFrameCornerAnimationViewsLayout)
            .addStartAction {
                barcodeFrameCornerAnimationViews.forEachIndexed { index, view ->
                    Handler(Looper.getMainLooper()).postDelayed({
                        view.speed = 0.8F
                        view.playAnimation()
                    }, 60 * index.toLong())
                }
            }
            .scale(1F)
            .rotation(0F)
            .then()
            .targets(barcodeFrameCornerAnimationViews)
            .fadeVisibility(View.GONE)
            .target(binding.lsvBarcodeFrameImageView)
            .alpha(1F)
            .target(binding.lsvTopContainer)
            .alpha(1F)
            .targets(visibleActionButtons, 100)
            .setInterpolator(OvershootInterpolator())
            .alpha(1F)
            .scale(1F)
            .addEndAction {
                // Restores the layout's transform and hides the corner views, so the next run
                // starts from the same state; the caller's function runs last.
                binding.lsvBarcodeFrameCornerAnimationViewsLayout.rotation = 0F
                binding.lsvBarcodeFrameCornerAnimationViewsLayout.scaleX = 1F
                binding.lsvBarcodeFrameCornerAnimationViewsLayout.scaleY = 1F

                barcodeFrameCornerAnimationViews.forEach {
                    it.visibility = View.GONE
                }

                function?.invoke()
            }
            .start()
    }

    /**
     * The callback runs on a fixed 150 ms timer, not when the animations end, so it fires while
     * the frame is still turning out (that step starts at 150 ms and lasts 200 ms).
     */
    fun doDisappearanceAnimation(function: (() -> Unit)? = null) {
        // Buttons shrink and fade in reverse insertion order, 100 ms apart.
        AdditiveAnimator(200)
            .targets(visibleActionButtons.reversed(), 100)
            .alpha(0F)
            .scale(0.3F)
            .target(binding.lsvTopContainer)
            .alpha(0F)
            .start()

        AdditiveAnimator(200)
            .setStartDelay(150)
            .target(binding.lsvBarcodeFrameImageView)
            .rotation(320F)
            .alpha(0F)
            .start()

        mHandler.postDelayed({
            function?.invoke()
        }, 150)
    }

    fun setBarcodeHighlightTintColor(tintColor: Int) {
        ImageViewCompat.setImageTintList(
            binding.lsvBarcodeFrameHighlightImageView,
            ColorStateList.valueOf(tintColor)
        )
    }

    /**
     * Switches to the provider created here and takes a new generation, which makes any other
     * view's provider stale. Unlike initScanProvider, it starts the preview immediately and leaves
     * mIsScanning and mIsCameraPreviewing untouched.
     */
    override fun onLicenceExpired() {
        mScanProvider = ZXingProvider(context)
        mScanProvider?.setAllowedCodeTypes(allowedCodeTypes)
        mScanProvider?.setResultListener(this)
        mScanProvider?.setLicenceListener(this)

        scanProviderUser++
        mScanProviderUser = scanProviderUser

        mCameraPreview = mScanProvider?.createView()
        binding.lsvScannerContentLyt.removeAllViews()
        binding.lsvScannerContentLyt.addView(mCameraPreview)

        mScanProvider?.startCameraPreview()

        // The placeholder fades out over 800 ms after a 1.5 s delay.
        AdditiveAnimator(800)
            .setStartDelay(1500)
            .target(binding.cameraPlaceHolder)
            .fadeVisibility(View.GONE)
            .start()
    }

    fun stopScanning() {
        // A second call while already stopped returns at once.
        if (!mIsScanning) {
            return
        }

        mIsScanning = false
        mHandler.removeCallbacks(mTimeoutRunnable)


        // Any info view is hidden without animation.
        hideInfoView(false)

        mScanProvider?.setAllowedCodeTypes(allowedCodeTypes)

        // Switches the torch off without changing mFlashLightOn.
        mScanProvider?.switchTorch(false)
        ThreadUtils.enqueueOnUiThread {
            // Runs later on the UI thread. If scanning restarted in the meantime, or another view
            // or a licence change took a newer generation, the preview is left running.
            if (!mIsScanning && mScanProviderUser == scanProviderUser) {
                mScanProvider?.stopCameraPreview()
                mScanListener?.onScannerStopped()
                mIsCameraPreviewing = false
            }
        }
    }

    fun prepareScanning() {
        // Shows the loading view only while no preview is running; startScanning hides it again
        // through a queued task.
        if (!mIsCameraPreviewing) {
            binding.lsvLoadingView.visibility = View.VISIBLE
        }
    }

    fun startScanning() {
        if (mIsScanning) {
            return
        }

        // The placeholder covers the preview again and fades out over 600 ms after a 700 ms delay.
        binding.cameraPlaceHolder.apply {
            visibility = View.VISIBLE
            alpha = 1f
        }

        if (!::_stateMachine.isInitialized) {
            LorrilixLogger.w(message = "Scanner state machine hasn't been set on this ScanView. Please use the setStateMachine() function before scanning")
        }
        mIsScanning = true

        // Keeps the provider while its generation is still current, and builds a new one
        // otherwise.
        initScanProvider()

        // Clears any darkening left over from custom content.
        if (binding.lsvDarkeningView.alpha != 0f) {
            AdditiveAnimator.animate(binding.lsvDarkeningView).setDuration(300).alpha(0F).start()
        }

        AdditiveAnimator(600)
            .setStartDelay(700)
            .target(binding.cameraPlaceHolder)
            .fadeVisibility(View.GONE)
            .start()

        // The preview start is queued from inside the torch task, so it is queued only after the
        // torch has been switched. It checks both the scanning flag and the generation, so a stop
        // or a newer provider in between cancels it.
        ThreadUtils.enqueueOnUiThread {
            mScanProvider?.switchTorch(mFlashLightOn)

            ThreadUtils.enqueueOnUiThread {
                if (mIsScanning && mScanProviderUser == scanProviderUser) {
                    mIsCameraPreviewing = true
                    mScanProvider?.startCameraPreview()
                    mScanListener?.onScannerStarted()
                }
            }
        }

        ThreadUtils.enqueueOnUiThread {
            binding.lsvLoadingView.visibility = View.GONE
        }

        // Arms the session timeout; each result in onScan pushes it back.
        mHandler.postDelayed(mTimeoutRunnable, SCANNER_TIMEOUT)
    }

    fun playScanSound() {
        // Beeps through the current provider only when the beep setting is on, and does nothing
        // when there is no provider.
        if (UtilSettings(ContextProvider.context).isScannerBeepEnabled) {
            mScanProvider?.playBeepSound()
        }
    }

    fun getAutoScanFrame(): View {
        return binding.lsvTopContainer
    }


    /**
     * Builds a provider only when this view's generation is stale; the decoder chosen depends on
     * RuntimeUtils.isEmulator. The new provider gets the allowed types and this view as its
     * listeners. Its preview view replaces the children of lsvScannerContentLyt, but the preview
     * is not started here.
     */
    private fun initScanProvider() {
        if (scanProviderUser != mScanProviderUser) {
            mScanProvider = if (RuntimeUtils.isEmulator()) {
                ZXingProvider(context)
            } else {
                CortexScanProvider()
            }
            mScanProvider?.setAllowedCodeTypes(allowedCodeTypes)
            mScanProvider?.setResultListener(this)
            mScanProvider?.setLicenceListener(this)

            scanProviderUser++
            mScanProviderUser = scanProviderUser

            mCameraPreview = mScanProvider?.createView()
            binding.lsvScannerContentLyt.removeAllViews()
            binding.lsvScannerContentLyt.addView(mCameraPreview)

            AdditiveAnimator(800)
                .setStartDelay(1500)
                .target(binding.cameraPlaceHolder)
                .fadeVisibility(View.GONE)
                .start()
        }
    }

    /**
     * While the SITE_EXITED view is shown, further requests are ignored until hideInfoView clears
     * it. Otherwise the type is recorded, the container is emptied and filled with a freshly built
     * view, and the listener hears about it once the fade-in ends.
     */
    fun showInfoView(type: ScannerInfoViewType, animated: Boolean, onButtonClick: () -> Unit) {
        if (shownScannerInfoViewType == ScannerInfoViewType.SITE_EXITED) {
            return
        }

        shownScannerInfoViewType = type

        val infoView = ScannerInfoViewFactoryProvider.factory.createScannerInfoView(
            context,
            type
        )

        infoView.actionButton.setOnClickListener { onButtonClick() }

        binding.lsvInfoViewContainer.removeAllViews()
        binding.lsvInfoViewContainer.addView(
            infoView.view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val animationDuration = if (animated) {
            300L
        } else {
            0L
        }

        CommonAnimator(animationDuration)
            .showViews(binding.lsvInfoViewContainer)
            .addEndAction {
                mScanListener?.onInfoViewChanged(type, true)
            }
            .start()
    }

    /**
     * Clears the recorded type even when nothing was shown, which also lifts the SITE_EXITED lock.
     * The views are removed, and the listener is told the hidden type, only after the fade-out
     * ends.
     */
    fun hideInfoView(animated: Boolean) {
        val type = shownScannerInfoViewType
        shownScannerInfoViewType = null
        if (type == null) return

        val animationDuration = if (animated) {
            300L
        } else {
            0L
        }

        CommonAnimator(animationDuration)
            .hideViews(true, binding.lsvInfoViewContainer)
            .addEndAction {
                binding.lsvInfoViewContainer.removeAllViews()
                mScanListener?.onInfoViewChanged(type, false)
            }
            .start()
    }

    private fun startPulsingAnimation() {
        // Skipped when the previous configuration already pulsed, so repeated configurations do
        // not stack another endless animation. Otherwise the highlight fades in, and the frame
        // scales to 105% and back every 300 ms without end.
        if (currentUiConfiguration?.pulseScannerCorners == true) {
            return
        }

        AdditiveAnimator.animate(binding.lsvBarcodeFrameHighlightImageView)
            .setDuration(200)
            .alpha(1F)
            .start()

        AdditiveAnimator.animate(binding.lsvBarcodeFrame)
            .setDuration(300)
            .scale(1.05F)
            .setRepeatMode(ValueAnimator.REVERSE)
            .setRepeatCount(ValueAnimator.INFINITE)
            .start()
    }

    private fun cancelPulsingAnimation() {
        // Skipped only when the previous configuration explicitly did not pulse; with no previous
        // configuration it still runs.
        if (currentUiConfiguration?.pulseScannerCorners == false) {
            return
        }


        // Both scale animations are stopped before animating back to 100%, so the endless repeat
        // cannot override the reset; the highlight then fades out.
        AdditiveAnimator.cancelAnimation(binding.lsvBarcodeFrame, View.SCALE_X)
        AdditiveAnimator.cancelAnimation(binding.lsvBarcodeFrame, View.SCALE_Y)
        AdditiveAnimator.animate(binding.lsvBarcodeFrame)
            .setDuration(200)
            .scale(1F)
            .start()

        AdditiveAnimator.animate(binding.lsvBarcodeFrameHighlightImageView)
            .setDuration(200)
            .alpha(0F)
            .start()

        binding.lsvBarcodeFrameImageView.scaleY = 1F
        binding.lsvBarcodeFrameImageView.scaleX = 1F
    }

    /**
     * Applies the label style and highlight tint, then size, padding, corner radius, spacing,
     * container color and alpha to all three action buttons, whether or not they are enabled.
     */
    fun applyStyle(style: Style) {
        this.style = style

        binding.lsvScanInfoTextView.applyStyle(style.scanInfoLabelTextStyle)
        setBarcodeHighlightTintColor(style.barcodeHighlightFrameTintColor)

        var buttonIndex = 0
        listOf(
            binding.flashButton,
            binding.manualEanInputButton,
            binding.noBarcodeSearchButton,
        ).forEach { button ->
            button.updateLayoutParams {
                width = style.actionButtonSize.widthPx
                height = style.actionButtonSize.heightPx
            }

            button.setPadding(
                style.actionButtonContentPaddingPx,
                style.actionButtonContentPaddingPx,
                style.actionButtonContentPaddingPx,
                style.actionButtonContentPaddingPx,
            )

            (button.background as? LayerDrawable)?.getDrawable(0)
                ?.let { it as? RippleDrawable }
                ?.let { rippleDrawable ->
                    for (i in 0 until rippleDrawable.numberOfLayers) {
                        (rippleDrawable.getDrawable(i) as? GradientDrawable)?.apply {
                            // Reached only when the button's background is a LayerDrawable whose
                            // first layer is a RippleDrawable; each gradient layer inside that
                            // ripple gets the corner radius.
                            cornerRadius = style.actionButtonCornerRadiusPx.toFloat()
                        }
                    }
                }

            // Only the buttons after the first get a start margin, so the spacing sits between
            // buttons and not before the first one.
            if (buttonIndex > 0) {
                (button.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    marginStart = style.actionButtonSpacingPx
                }
            }

            button.backgroundTintList = ColorStateList.valueOf(style.actionButtonContainerColor)
            // The default alpha of 0.7 becomes 0.7 × 255 = 178.5, which toInt truncates to 178.
            button.background.alpha = (style.actionButtonContainerAlpha * 255).toInt()

            // tint icon
            ImageViewCompat.setImageTintList(
                button,
                ColorStateList.valueOf(style.actionButtonTintColor)
            )

            buttonIndex++
        }


    }

    /**
     * Every default value is resolved through ContextProvider.context at the moment a Style is
     * built.
     */
    data class Style(
        val productTitleLabelTextStyle: TextStyle = TextStyle(),
        val scanInfoLabelTextStyle: TextStyle = TextStyle(
            R.font.sc_font_bold,
            ContextCompat.getColor(
                ContextProvider.context,
                R.color.sc_low_contrast_background_on_neutral_background
            )
        ),
        val errorLabelTextStyle: TextStyle = TextStyle(
            textColor = ContextCompat.getColor(
                ContextProvider.context,
                R.color.sc_medium_contrast_on_neutral
            )
        ),
        val errorTitleTextStyle: TextStyle = TextStyle(
            R.font.sc_font_bold,
            ContextCompat.getColor(
                ContextProvider.context,
                R.color.sc_high_contrast_on_neutral,
            )
        ),
        val productImageViewCornerRadiusDp: Float = 16f,
        val loadingLabelTextStyle: TextStyle = TextStyle(
            textColor = ContextCompat.getColor(
                ContextProvider.context,
                R.color.sc_medium_contrast_on_neutral
            )
        ),
        val barcodeHighlightFrameTintColor: Int = ContextCompat.getColor(
            ContextProvider.context,
            R.color.sc_payment
        ),
        val actionButtonTintColor: Int = ContextCompat.getColor(
            ContextProvider.context,
            R.color.sc_high_contrast_on_neutral
        ),
        val actionButtonContainerColor: Int = ContextCompat.getColor(
            ContextProvider.context,
            R.color.sc_scan_action_button_background
        ),
        val actionButtonSize: ViewSize = ViewSize(
            widthPx = ContextProvider.context.resources.getDimensionPixelSize(R.dimen.sc_flash_button_width),
            heightPx = ContextProvider.context.resources.getDimensionPixelSize(R.dimen.sc_flash_button_height),
        ),
        val actionButtonCornerRadiusPx: Int =
            ContextProvider.context.resources.getDimensionPixelSize(R.dimen.sc_scan_action_button_radius),
        val actionButtonSpacingPx: Int =
            ContextProvider.context.resources.getDimensionPixelSize(R.dimen.sc_default_margin),
        val actionButtonContentPaddingPx: Int =
            ContextProvider.context.resources.getDimensionPixelSize(R.dimen.sc_scanner_action_button_padding),
        val actionButtonContainerAlpha: Float = 0.7f,

        )
}
