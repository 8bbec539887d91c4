/*
 * Hosts payment screens as fragments inside a bottom sheet, and runs the Google Pay flow.
 * addFragment puts a fragment into the content container. updateCurrentFragment then drops the
 * previous fragment's style subscription and collects the new fragment's bottomSheetStyle flow;
 * toPixelSize turns each emitted style into pixels and BottomSheetAnimationState animates the
 * sheet to it. For Google Pay, doGooglePaymentInternal stores a completion handler before
 * launching the wallet, and onActivityResult maps the outcome to a GooglePayResult and then clears
 * that handler. Back and up navigation both go to the view model's cancellation logic.
 */
package com.lorrilix.core.payment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.view.View

import androidx.activity.viewModels
import androidx.core.graphics.Insets
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationAction.Animation
import at.quaratro.additiveanimations.additive_animator.animation_set.AnimationState
import at.quaratro.additiveanimations.helper.propertywrappers.SizeProperties
import at.quaratro.common.R

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.lorrilix.core.LorrilixBaseActivity
import com.lorrilix.core.networking.payment.PaymentError
import com.lorrilix.core.networking.payment.methods.GooglePayDetailResponse
import com.lorrilix.core.payment.googlepay.GooglePayUtils
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.thread.ThreadUtils
import com.lorrilix.util.util.ColorChannel
import com.lorrilix.util.util.ContextProvider
import com.lorrilix.util.util.LifecycleAwareCallback
import com.lorrilix.util.util.createBackgroundColorChannelAnimationProperty
import com.lorrilix.util.util.getTopCornerRadiusProperty
import com.lorrilix.util.view.style.LorrilixColor

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import timber.log.Timber

/**
 * State shared across calls: currentFragment is the fragment whose style drives the sheet,
 * windowInsets is read as a snapshot whenever a style is animated, and
 * bottomSheetStyleCollectionJob is the one live style subscription.
 */
abstract class PaymentActivity: LorrilixBaseActivity() {
    /**
     * cornerRadiusPx is fixed at construction. customCornerRadius wins when set. Otherwise a
     * MatchParent height gives 0 and any other height gives the rounded dimension. So Fullscreen
     * gets square corners, while wrapHeight with no custom radius gets rounded ones.
     */
    data class BottomSheetStyle(
        val size: ContentSize = ContentSize(Size.MatchParent, Size.MatchParent),
        private val customCornerRadius: Int? = null,
        val backgroundColor: LorrilixColor = LorrilixColor.Res(R.color.sc_neutral_background),
    ) {
        data class ContentSize(
            val width: Size = Size.MatchParent,
            val height: Size = Size.MatchParent,
        ) {
            companion object {
                val Fullscreen = ContentSize(Size.MatchParent, Size.MatchParent)
                val WrapContent = ContentSize(Size.WrapContent, Size.WrapContent)
                val WrapWidth = ContentSize(Size.WrapContent, Size.MatchParent)
                val wrapHeight = ContentSize(Size.MatchParent, Size.WrapContent)
            }
        }
        sealed interface Size {
            data object MatchParent: Size
            data object WrapContent: Size
            data class Px(val value: Int): Size
        }

        /**
         * Building a style without a custom radius and with a non-MatchParent height reads
         * ContextProvider.context here, so that context must already be available.
         */
        val cornerRadiusPx = customCornerRadius ?: if (size.height is Size.MatchParent) {
            0 // Fullscreen
        } else {
            ContextProvider.context.resources.getDimensionPixelSize(R.dimen.sc_double_big_radius)
        }

        // A style never equals another instance, itself included.
        override fun equals(other: Any?): Boolean = false

        /**
         * With equals always false, the identity hash stays consistent with equality.
         */
        override fun hashCode(): Int = super.hashCode()
    }


    /**
     * The default factory reflectively calls a no-arg constructor, so a view model class without
     * one makes newInstance throw; subclasses can override it. The viewModels lambda reads this
     * only on first access of viewModel, which is after subclass initialization.
     */
    open val viewModelFactoryProducer: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
    }

    protected val viewModel: PaymentViewModel by viewModels { viewModelFactoryProducer }

    companion object {
        /**
         * Matched in onActivityResult to pick out the wallet result launched by AutoResolveHelper.
         */
        private const val GOOGLE_PAY_REQUEST_CODE = 741293784

        /**
         * Resolves each dimension on its own: Px is used as given, MatchParent takes the root
         * layout's size, and WrapContent is measured from the fragment's root view, with any known
         * dimension passed as EXACTLY. Example: wrapHeight on a root 1080 wide, with content
         * measuring 600 tall and a bottom inset of 48, gives (1080, 648).
         */
        private fun toPixelSize(bottomSheetStyleSize: BottomSheetStyle.ContentSize, activityRootLayout: View, currentFragment: PaymentFragment, insets: Insets): Pair<Int, Int> {
            val height: Int? = when (val height = bottomSheetStyleSize.height) {
                is BottomSheetStyle.Size.Px -> height.value
                is BottomSheetStyle.Size.MatchParent -> activityRootLayout.height
                else -> null
            }

            val width: Int? = when (val width = bottomSheetStyleSize.width) {
                is BottomSheetStyle.Size.Px -> width.value
                is BottomSheetStyle.Size.MatchParent -> activityRootLayout.width
                else -> null
            }

            val targetSize = when {
                width != null && height != null -> Pair(width, height)
                width == null && height != null -> {
                    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                    currentFragment.rootView.measure(View.MeasureSpec.UNSPECIFIED, heightMeasureSpec)
                    Pair(currentFragment.rootView.measuredWidth, height)
                }
                width != null && height == null -> {
                    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                    currentFragment.rootView.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED)
                    Pair(width, currentFragment.rootView.measuredHeight)
                }
                else -> {
                    currentFragment.rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    Pair(currentFragment.rootView.measuredWidth, currentFragment.rootView.measuredHeight)
                }
            }

            Timber.d("Resizing payment bottom sheet to $targetSize")

            // Only a positive height gets the bottom inset added, so a zero-height result stays 0
            // instead of becoming an inset-sized strip.
            val adjustedHeight = if (targetSize.second > 0) {
                targetSize.second + insets.bottom
            } else {
                0
            }

            return Pair(targetSize.first, adjustedHeight)
        }

        /**
         * Builds the animation but does not start it, so callers can chain more steps (as
         * addFragment does with translationY) before calling start. forceRequestLayout lets the
         * size changes re-layout the sheet while they run.
         */
        private fun animateBottomSheetStyle(animator: CommonAnimator, currentFragment: PaymentFragment, activityRootLayout: View, bottomSheetView: View, bottomSheetStyle: BottomSheetStyle, insets: Insets): CommonAnimator {
            val colorInt = LorrilixColor.parse(bottomSheetStyle.backgroundColor)
            val size = toPixelSize(bottomSheetStyle.size, activityRootLayout, currentFragment, insets)
            return animator.target(bottomSheetView).forceRequestLayout()
                .state(BottomSheetAnimationState(bottomSheetView, size.first, size.second, colorInt, bottomSheetStyle.cornerRadiusPx))
        }

        /**
         * Every caller passes the same fragment as both fragment and currentFragment. The old job
         * is cancelled at once, so the previous fragment's styles stop driving the sheet. The new
         * collection starts later on the UI thread and lives as long as the activity's
         * lifecycleScope. A null emission falls back to the initial style. Insets are sampled per
         * emission, so an inset change alone starts no animation.
         */
        private fun updateCurrentFragment(activity: PaymentActivity, fragment: PaymentFragment, activityRootLayout: View, bottomSheetView: View, currentFragment: PaymentFragment) {
            activity.currentFragment = currentFragment
            activity.bottomSheetStyleCollectionJob?.cancel()

            ThreadUtils.enqueueOnUiThread {
                // Follow the style changes of the shown fragment, falling back to its initial style.
                activity.bottomSheetStyleCollectionJob = currentFragment.bottomSheetStyle.onEach { bottomSheetStyle ->
                    val animationDuration = currentFragment.styleUpdateAnimationTime
                    // Each emission gets a fresh animator, using the fragment's
                    // styleUpdateAnimationTime when set and the no-arg constructor otherwise.
                    val animator = animationDuration?.let { CommonAnimator(it) } ?: CommonAnimator()
                    animateBottomSheetStyle(animator, fragment, activityRootLayout, bottomSheetView,
                        bottomSheetStyle ?: currentFragment.initialBottomSheetStyle, activity.windowInsets.value).start()
                }.launchIn(activity.lifecycleScope)
            }
        }
    }

    protected var currentFragment: PaymentFragment? = null

    protected var windowInsets = MutableStateFlow(Insets.NONE)

    private var bottomSheetStyleCollectionJob: Job? = null

    /**
     * Holds a single pending callback: a second payment started before the first result arrives
     * replaces it.
     */
    private var onGooglePayDoneHandler: ((GooglePayResult) -> Unit)? = null

    /**
     * First asks the payments client whether Google Pay is usable, and only then requests payment
     * data for the given amount in cents.
     */
    internal fun doGooglePaymentInternal(googlePayParams: GooglePayDetailResponse, paymentAmountCent: Long, onPaymentCompletion: (GooglePayResult) -> Unit) {
        onGooglePayDoneHandler = onPaymentCompletion

        val isReadyToPayJson = GooglePayUtils.isReadyToPayRequest(googlePayParams)
        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())
        val paymentsClient = GooglePayUtils.createPaymentsClient(googlePayParams, this)
        val readyToPayTask = paymentsClient.isReadyToPay(request)
        readyToPayTask.addOnCompleteListener { task ->
            try {
                val result = task.getResult(ApiException::class.java)
                // The result is a nullable Boolean. A null result matches neither branch, so no
                // handler runs and it stays set.
                if (result == true) {
                    val paymentDataRequestJson = GooglePayUtils.getPaymentDataRequest(googlePayParams, paymentAmountCent)
                    val paymentDataRequest = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())
                    val paymentDataTask = paymentsClient.loadPaymentData(paymentDataRequest)

                    // Shows the wallet UI; its outcome comes back through onActivityResult with
                    // GOOGLE_PAY_REQUEST_CODE.
                    AutoResolveHelper.resolveTask(paymentDataTask, this, GOOGLE_PAY_REQUEST_CODE)
                } else if (result == false) {
                    onGooglePayDoneHandler?.invoke(GooglePayResult.Error(PaymentError.fromType(PaymentError.PaymentErrorType.GOOGLE_PAY_NOT_AVAILABLE)))
                }
            } catch (exception: ApiException) {
                // getResult throws ApiException when the readiness task failed, and that is
                // reported the same way as "not ready".
                LorrilixLogger.e(throwable = exception)
                onGooglePayDoneHandler?.invoke(GooglePayResult.Error(PaymentError.fromType(PaymentError.PaymentErrorType.GOOGLE_PAY_NOT_AVAILABLE)))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == GOOGLE_PAY_REQUEST_CODE) {
            when (resultCode) {
                // With RESULT_OK and a null intent, no handler is invoked. An intent without
                // PaymentData becomes a wallet error.
                Activity.RESULT_OK ->
                    data?.let { intent ->
                        PaymentData.getFromIntent(intent)?.let {
                            onGooglePayDoneHandler?.invoke(GooglePayResult.AuthorizationSuccess(it))
                        } ?: onGooglePayDoneHandler?.invoke(GooglePayResult.Error(PaymentError.fromType(PaymentError.PaymentErrorType.GOOGLE_PAY_WALLET_ERROR)))
                    }
                Activity.RESULT_CANCELED -> {
                    onGooglePayDoneHandler?.invoke(GooglePayResult.Cancelled)
                }
                // A RESULT_ERROR whose intent carries no status invokes no handler.
                AutoResolveHelper.RESULT_ERROR ->
                    AutoResolveHelper.getStatusFromIntent(data)?.let { status ->
                        LorrilixLogger.e(message = "Google Pay failed! $status")
                        onGooglePayDoneHandler?.invoke(GooglePayResult.Error(PaymentError.fromType(PaymentError.PaymentErrorType.GOOGLE_PAY_WALLET_ERROR)))
                    }
            }

            // Cleared after any result carrying this request code, so a later result cannot reach
            // a stale callback.
            onGooglePayDoneHandler = null
        }
    }

    /**
     * When a fragment is already shown, nothing happens unless the replace flag is set or the new
     * fragment is of a different class. The swap waits for the current fragment's pending
     * transitions, and LifecycleAwareCallback ties that wait to the activity lifecycle. The first
     * fragment instead slides and fades in from below the sheet.
     */
    @JvmOverloads
    fun addFragment(fragment: PaymentFragment, activityRootView: View, backgroundView: View, replacePreviousFragmentOfSameClass: Boolean = false, customTransitionManager: PaymentFragmentTransitionManager? = null) {
        currentFragment?.let { currentFragment ->
            if (replacePreviousFragmentOfSameClass || currentFragment.javaClass != fragment.javaClass) {
                currentFragment.finishPendingTransitions(LifecycleAwareCallback(lifecycle) {
                    if (customTransitionManager != null) {
                        customTransitionManager.replaceFragment(currentFragment, fragment)
                        updateCurrentFragment(this, fragment, activityRootView, backgroundView, fragment)
                    } else {
                        supportFragmentManager.commit {
                            // Zero fragment-manager animations leave all visible motion to the
                            // transition manager and the animators.
                            setCustomAnimations(0, 0)
                            add(R.id.apContentLyt, fragment)
                        }

                        // Running the transaction now makes fragment.rootView exist before it is
                        // animated or posted to.
                        supportFragmentManager.executePendingTransactions()
                        // Once laid out, the shown fragment's views fade out and the new fragment's
                        // views fade in, staggered (they start hidden, so nothing flickers).
                        PaymentFragmentTransitionManager({ it }, currentFragment, fragment).animateAdd(null)

                        // Post gives the UI a chance to inflate and layout the current style so that
                        // new animation builds on top of that style, instead of completing immediately.
                        fragment.rootView.post {
                            updateCurrentFragment(this, fragment, activityRootView, backgroundView, fragment)
                        }
                    }
                })
            }
        } ?: run {
            supportFragmentManager.commit {
                setCustomAnimations(0, 0)
                add(R.id.apContentLyt, fragment)
            }

            supportFragmentManager.executePendingTransactions()

            // The fragment starts invisible so it does not flash at its final position before the
            // entry animation.
            fragment.rootView.alpha = 0f
            // Posting waits for layout, so the root sizes and measurements used by toPixelSize are
            // real.
            fragment.rootView.post {
                val style = fragment.initialBottomSheetStyle
                val sizePx = toPixelSize(style.size, activityRootView, fragment, windowInsets.value)
                val paddingPx = sizePx.second.toFloat()
                fragment.rootView.translationY = paddingPx

                // A zero-duration animator snaps the sheet to the initial style and shifts it down
                // by its own height; both views then slide to 0. Example: a 648 px sheet starts at
                // translationY 648 and rises into place.
                animateBottomSheetStyle(CommonAnimator(0), fragment, activityRootView, backgroundView, style, windowInsets.value)
                    .translationY(paddingPx).start()

                AdditiveAnimator.animate(fragment.rootView, backgroundView)
                    .alpha(1f)
                    .translationY(0f)
                    .start()
            }

            // Unlike the replace path, this subscribes right away; the collection itself is still
            // queued on the UI thread.
            updateCurrentFragment(this, fragment, activityRootView, backgroundView, fragment)
        }
    }

    /**
     * Fades the protection layer and fades the content and sheet while sliding them down by the
     * content height. Only when that ends does the activity finish, with its window transition
     * disabled.
     */
    fun closePayment(backgroundProtectionView: View, contentLayout: View, fragmentsBackgroundView: View) {
        AdditiveAnimator.animate(backgroundProtectionView)
            .alpha(0f)
            .targets(contentLayout, fragmentsBackgroundView)
            .alpha(0f)
            .translationY(contentLayout.height.toFloat())
            .addEndAction {
                finish()
                overridePendingTransition(0, 0)
            }
            .start()
    }

    /**
     * Always restarts from fully transparent and fades to 70% opacity over 250 ms.
     */
    fun showBackgroundProtection(backgroundProtectionView: View) {
        backgroundProtectionView.alpha = 0f

        AdditiveAnimator(250L)
            .target(backgroundProtectionView)
            .alpha(0.7f)
            .start()
    }

    /**
     * Returning true consumes the up action; whether the screen closes is left to the view model.
     */
    override fun onSupportNavigateUp(): Boolean {
        val value = viewModel.paymentState.value
        viewModel.tryCancelByCancellationState(value?.cancellationState, true)
        return true
    }

    /**
     * super is not called, so back never finishes the activity directly; only the view model's
     * cancellation logic runs.
     */
    override fun onBackPressed() {
        viewModel.tryCancelByCancellationState(viewModel.paymentState.value?.cancellationState, true)
    }
}

/**
 * Animation targets for one style: width, height, the top corner radius of the background, and the
 * color of the layer with id styleableLayer. The view's background must be a LayerDrawable, or the
 * cast in getAnimations throws.
 */
private class BottomSheetAnimationState(private val bottomSheetView: View, val width: Int, val height: Int, val color: Int, val cornerRadius: Int): AnimationState<View>() {

    override fun getAnimations(): MutableList<Animation<View>> {
        val animations: MutableList<Animation<View>> = listOf(
            Animation(SizeProperties.WIDTH, width.toFloat()),
            Animation(SizeProperties.HEIGHT, height.toFloat()),
            bottomSheetView.background.run {
                this as LayerDrawable
                getTopCornerRadiusProperty().let { cornerRadiusProperty ->
                    Animation(cornerRadiusProperty, cornerRadius.toFloat())
                }
            }
        ).toMutableList()

        // Adds one animation per ColorChannel entry, each moving that channel toward its value in
        // color, so the color changes channel by channel.
        ColorChannel.entries.mapTo(animations) { colorChannel ->
            createBackgroundColorChannelAnimationProperty(R.id.styleableLayer, colorChannel, color).let { property ->
                Animation(property, ColorChannel.valueOf(colorChannel, color))
            }
        }

        return animations
    }
}
