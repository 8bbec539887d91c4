/*
 * Builds and drives a full-screen confirmation view shown after a mobile payment, with a receipt
 * card, a badge, an optional rating view, a done button and confetti. The companion's overloads
 * all funnel into one that creates the view, inserts it through a PaymentViewInserter, tracks the
 * screen and starts the appearance animation after a delay. The view moves through COLLAPSED, then
 * optionally SHOWING_TUTORIAL_MESSAGE, then EXPANDED. The done button and the back key share one
 * handler, which either advances to the receipt details or reports completion.
 * prepareForAppearanceAnimation must run before doAppearanceTransition, because it hides the
 * animated views and resets the state the transitions check.
 */
package com.lorrilix.core.payment.success

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.additiveanimations.helper.SpringInterpolator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutPaymentSuccessViewBinding
import com.lorrilix.core.receipts.details.ReceiptDetailsView
import com.lorrilix.core.receipts.details.ReceiptDetailsViewFactory
import com.lorrilix.core.receipts.details.ReceiptDetailsViewFactoryProvider
import com.lorrilix.core.tracking.ScreenViewTrackable
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.user.feedback.DefaultUserRatingHandler
import com.lorrilix.core.user.feedback.FallbackUserRatingHandler
import com.lorrilix.core.user.feedback.UserFeedbackRepository
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.util.VibrationUtils
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

open class PaymentSuccessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ScreenViewTrackable {

    /**
     * Each overload fills in one default and calls the next. A target view becomes a default
     * disappearance animator, and an activity supplies its support fragment manager. The animator
     * becomes a done handler that plays the disappearance and then asks the inserter to remove the
     * view.
     */
    companion object {

        fun showPaymentSuccessView(
            activity: FragmentActivity,
            displayable: MobilePaymentReceipt,
            targetView: View?,
            paymentViewInserter: PaymentViewInserter
        ) {
            showPaymentSuccessView(
                activity,
                displayable,
                DefaultPaymentSuccessViewDisappearanceAnimator(targetView),
                paymentViewInserter
            )
        }

        fun showPaymentSuccessView(
            activity: FragmentActivity, displayable: MobilePaymentReceipt,
            disappearanceAnimator: PaymentSuccessViewDisappearanceAnimator,
            paymentViewInserter: PaymentViewInserter
        ) {
            showPaymentSuccessView(
                activity,
                activity.supportFragmentManager,
                displayable,
                disappearanceAnimator,
                paymentViewInserter
            )
        }

        fun showPaymentSuccessView(
            context: Context, fragmentManager: FragmentManager?, displayable: MobilePaymentReceipt,
            targetView: View?, paymentViewInserter: PaymentViewInserter
        ) {
            showPaymentSuccessView(
                context,
                fragmentManager,
                displayable,
                DefaultPaymentSuccessViewDisappearanceAnimator(targetView),
                paymentViewInserter
            )
        }

        fun showPaymentSuccessView(
            context: Context, fragmentManager: FragmentManager?, displayable: MobilePaymentReceipt,
            disappearanceAnimator: PaymentSuccessViewDisappearanceAnimator,
            paymentViewInserter: PaymentViewInserter
        ) {
            showPaymentSuccessView(
                context,
                fragmentManager,
                displayable,
                { paymentSuccessView: PaymentSuccessView ->
                    paymentSuccessView.doDisappearanceTransition(disappearanceAnimator) {
                        paymentViewInserter.onRemovePaymentView(paymentSuccessView)
                    }
                },
                paymentViewInserter
            )
        }

        /**
         * Final overload that every other one reaches. The done listener is called with the view
         * itself, so the caller can animate or remove that exact instance.
         */
        fun showPaymentSuccessView(
            context: Context, fragmentManager: FragmentManager?, displayable: MobilePaymentReceipt,
            doneButtonListener: (PaymentSuccessView) -> Unit,
            paymentViewInserter: PaymentViewInserter
        ) {
            val payment = PaymentSuccessView(context, fragmentManager, displayable)
            payment.setOnDoneButtonClickListener(object : PaymentSuccessListener {
                override fun onDone() {
                    doneButtonListener.invoke(payment)
                }
            })
            paymentViewInserter.insertPaymentView(payment)
            payment.onTrackScreen()
            // The delay lets the inserted view get laid out first. doAppearanceTransition reads
            // the card's laid-out height, which is still 0 before the first layout pass.
            payment.postDelayed({ payment.doAppearanceTransition() }, 500)
            handleSystemBackPress(payment)
        }

        /**
         * Back is routed through the done button's click handler, so it follows the same state
         * logic: in the tutorial state it expands the receipt, otherwise it reports done. The view
         * must hold focus to receive key events.
         */
        private fun handleSystemBackPress(paymentSuccessView: PaymentSuccessView) {
            paymentSuccessView.isFocusableInTouchMode = true
            paymentSuccessView.requestFocus()
            paymentSuccessView.setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    paymentSuccessView.binding.lpsvDoneButton.callOnClick()
                    return@setOnKeyListener true
                }
                false
            }
        }
    }

    /**
     * Notified when the user finishes with the view, through either the done button or the back
     * key.
     */
    interface PaymentSuccessListener {
        fun onDone()
    }

    /**
     * insertPaymentView is called once when the view is shown. onRemovePaymentView is called only
     * by the animator-based overloads, after the disappearance animation ends.
     */
    interface PaymentViewInserter {
        fun insertPaymentView(v: View)
        fun onRemovePaymentView(v: View)
    }

    private val binding: ScLayoutPaymentSuccessViewBinding =
        ScLayoutPaymentSuccessViewBinding.inflate(LayoutInflater.from(context), this)
    private val verticalSpacing: Float by lazy {
        resources.getDimensionPixelSize(R.dimen.sc_double_default_margin).toFloat()
    }
    private val defaultMargin: Float by lazy { resources.getDimensionPixelSize(R.dimen.sc_default_margin).toFloat() }
    private val successFormTranslation: Float by lazy {
        resources.getDimensionPixelSize(R.dimen.sc_payment_success_form_translation).toFloat()
    }
    /**
     * Blocks a second expansion from starting while an animation chain is still running. Cleared
     * only by the end action of each chain.
     */
    private var isAnimationRunning = false
    /**
     * Height the card animates to when the receipt is fully shown. It is captured before the card
     * is shrunk, and recomputed for small screens.
     */
    private var expandedCardViewHeight = 0
    private var receiptDetailsLyt: ReceiptDetailsView
    private var paymentSuccessListener: PaymentSuccessListener? = null
    private var mobilePaymentReceipt: MobilePaymentReceipt? = null
    /**
     * COLLAPSED until the first transition runs. It is reset to COLLAPSED each time payment
     * details are set.
     */
    private var mState = State.COLLAPSED

    init {
        setLorrilixImage(binding.lpsvPaymentSuccessBadge, LorrilixImage.PAYMENT_SUCCESS)
        // The factory result is force-unwrapped, so a null view for this embedding context throws
        // during construction.
        receiptDetailsLyt = ReceiptDetailsViewFactoryProvider.factory
            .createView(context, ReceiptDetailsViewFactory.EmbeddingContext.PAYMENT_SUCCESS)!!

        receiptDetailsLyt.id = generateViewId()
        // MATCH_CONSTRAINT width takes its size from the start and end constraints added below.
        receiptDetailsLyt.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT)

        binding.lpsvPaymentSuccessCard.lpscCardContentLyt.addView(receiptDetailsLyt, 0)

        // Clones the card's current constraints so that applyTo keeps the existing children's
        // rules while adding the new receipt view's rules.
        val constraintSetReceipt = ConstraintSet()
        constraintSetReceipt.clone(binding.lpsvPaymentSuccessCard.lpscCardContentLyt)
        constraintSetReceipt.connect(receiptDetailsLyt.id, START, PARENT_ID, START)
        constraintSetReceipt.connect(receiptDetailsLyt.id, END, PARENT_ID, END)

        constraintSetReceipt.connect(
            receiptDetailsLyt.id,
            TOP,
            binding.lpsvPaymentSuccessCard.lpscPaymentDoneTxt.id,
            BOTTOM,
            0
        )
        constraintSetReceipt.setMargin(
            receiptDetailsLyt.id,
            ConstraintSet.TOP,
            resources.getDimensionPixelSize(R.dimen.sc_default_margin)
        )
        constraintSetReceipt.applyTo(binding.lpsvPaymentSuccessCard.lpscCardContentLyt)

        clipChildren = false
        isClickable = true
        val padding = resources.getDimensionPixelSize(R.dimen.sc_default_padding)
        binding.lpsvContentContainer.setPadding(padding, padding, padding, padding)
        // While the tutorial message is showing, the first press expands to the receipt details.
        // Any later press is forwarded to the listener, if one is set.
        binding.lpsvDoneButton.setOnClickListener {
            if (mState == State.SHOWING_TUTORIAL_MESSAGE) {
                expandToReceiptDetails()
            } else {
                if (paymentSuccessListener != null) paymentSuccessListener!!.onDone()
            }
        }

        if (!UserFeedbackRepository.shouldShowRatingView) {
            binding.lpsvRateView.visibility = View.GONE
        }

        binding.lpsvPaymentSuccessBadge.setOnClickListener {
            CommonAnimator.animate(binding.lpsvPaymentSuccessBadge, 75)
                .bounce(1.1f)
                .start()
            doConfettiAnimation()
        }
    }

    constructor(context: Context, fragmentManager: FragmentManager?, displayable: MobilePaymentReceipt) : this(context) {
        mobilePaymentReceipt = displayable

        // With no fragment manager, a fallback rating handler is used instead of the default one,
        // which needs a manager.
        binding.lpsvRateView.userRatingHandler = fragmentManager?.let {
            DefaultUserRatingHandler(it)
        } ?: FallbackUserRatingHandler()
        setPaymentDetails(displayable)
    }

    fun setOnDoneButtonClickListener(listener: PaymentSuccessListener?) {
        paymentSuccessListener = listener
    }

    private fun shouldShowTutorialMessage(): Boolean =
        resources.getBoolean(R.bool.sc_show_tutorial_message_after_payment)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.updateInsets()
    }

    /**
     * Top padding clears the status area, and bottom padding clears the system bars plus one
     * default margin.
     */
    private fun updateInsets() {
        val insets = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets)
        binding.insetContent.apply {
            this.setPadding(
                paddingLeft,
                insets.topInset(resources),
                paddingRight,
                insets.getSystemBars().bottom + resources.getDimensionPixelSize(R.dimen.sc_default_margin)
            )
        }
    }

    override fun onTrackScreen() {
        // Nothing is tracked when the view was built without a receipt.
        this.mobilePaymentReceipt?.let {
            Track.screenView(TrackingEvent.ScreenView.PaymentSuccess(TrackingEvent.ScreenView.PaymentSuccessData(it)))
        }
    }

    fun setPaymentDetails(mobilePaymentReceipt: MobilePaymentReceipt) {
        receiptDetailsLyt.bind(mobilePaymentReceipt)
        receiptDetailsLyt.showBarcodeInfoBelow(false)
        prepareForAppearanceAnimation()
    }

    private fun prepareForAppearanceAnimation() {
        // Every receipt content view and the tutorial text start transparent, shifted down and
        // scaled to 130%. The transitions animate them back to alpha 1, offset 0 and scale 1.
        val animatables: List<View> =
            receiptDetailsLyt.contentViews + binding.lpsvPaymentSuccessCard.lpscTutorialMessageTxt
        for (animatable in animatables) {
            animatable.alpha = 0F
            animatable.translationY = successFormTranslation
            animatable.scaleX = 1.3f
            animatable.scaleY = 1.3f
        }
        binding.lpsvPaymentSuccessBadge.scaleX = 0.01f
        binding.lpsvPaymentSuccessBadge.scaleY = 0.01f
        // INVISIBLE rather than GONE keeps the card in layout, so its natural height can be read
        // later.
        binding.lpsvPaymentSuccessCard.root.visibility = INVISIBLE
        binding.lpsvDoneButton.alpha = 0.0f
        binding.lpsvDoneButton.translationY = successFormTranslation
        binding.lpsvRateView.alpha = 0.0f
        binding.lpsvRateView.translationY = successFormTranslation
        mState = State.COLLAPSED
    }

    fun doAppearanceTransition() {
        // Runs only from COLLAPSED, so a second call after the view has expanded does nothing.
        if (mState != State.COLLAPSED) {
            return
        }
        // Must run before createCardAndBadgeAppearanceTransitionAnimator, which overwrites the
        // card's layout height with a smaller fixed value.
        expandedCardViewHeight = binding.lpsvPaymentSuccessCard.root.height
        adjustMarginsForSmallScreens()
        if (shouldShowTutorialMessage()) {
            expandToTutorialMessage()
        } else {
            expandToReceiptDetails()
        }
        doConfettiAnimation()
    }

    /**
     * Open so subclasses can replace the effect. Two emitters share the same colours and sizes and
     * fire at angles from 40 to 140 degrees, from a band 50 px wider than the view on each side.
     * The first emits from 50 px above the top at 40 particles per second for 1.6 s. The second
     * bursts 100 particles at once from 100 to 150 px above. A confirmation vibration follows.
     */
    open fun doConfettiAnimation() {
        binding.lpsvKonfettiView.build()
            .addColors(
                ContextCompat.getColor(context, R.color.sc_primary),
                ContextCompat.getColor(context, R.color.sc_payment)
            )
            .setDirection(40f.toDouble(), (180 - 40f).toDouble())
            .setSpeed(10f, 13f)
            .setTimeToLive(10000)
            .addShapes(Shape.Square)
            .addSizes(Size(17, 10f), Size(22, 10f))
            .setPosition(-50f, binding.lpsvKonfettiView.width + 50f, -50f, -50f)
            .streamFor(40, 1600L)

        binding.lpsvKonfettiView.build()
            .addColors(
                ContextCompat.getColor(context, R.color.sc_primary),
                ContextCompat.getColor(context, R.color.sc_payment)
            )
            .setDirection(40f.toDouble(), (180 - 40f).toDouble())
            .setSpeed(12f, 17f)
            .setTimeToLive(10000)
            .addShapes(Shape.Square)
            .addSizes(Size(17, 10f), Size(22, 10f))
            .setPosition(-50f, binding.lpsvKonfettiView.width + 50f, -150f, -100f)
            .burst(100)

        VibrationUtils.confirmVibrate(context)
    }

    private fun expandToTutorialMessage() {
        // The tutorial step is reachable only from COLLAPSED.
        if (mState != State.COLLAPSED || isAnimationRunning) {
            return
        }
        isAnimationRunning = true
        mState = State.SHOWING_TUTORIAL_MESSAGE

        setTutorialMessageDisplayed()
        binding.lpsvDoneButton.setText(R.string.sc_payment_success_show_details)
        val animator =
            createCardAndBadgeAppearanceTransitionAnimator().then().target(binding.lpsvPaymentSuccessCard.root)
                .setDuration(400).switchToDefaultInterpolator()
                .height(
                    (verticalSpacing * 2 + binding.lpsvPaymentSuccessCard.lpscPaymentDoneTxt.height + defaultMargin + binding.lpsvPaymentSuccessCard.lpscTutorialMessageTxt.height).toInt()
                )
                .thenWithDelay(100)
                .target(binding.lpsvPaymentSuccessCard.lpscTutorialMessageTxt).alpha(1.0f).translationY(0f)
                .thenWithDelay(50)
                .scale(1.0f).then() as AdditiveAnimator
        // The done button and rating view spring in together. The running flag is cleared only
        // when this last step ends.
        animator.targets(listOf(binding.lpsvDoneButton, binding.lpsvRateView))
            .setInterpolator(SpringInterpolator(0.25, 3.5)).alpha(1.0f).translationY(0f).addEndAction {
                isAnimationRunning = false
            }.start()
    }

    /**
     * Reached from COLLAPSED at appearance or from SHOWING_TUTORIAL_MESSAGE via the done button.
     */
    private fun expandToReceiptDetails() {
        if (mState == State.EXPANDED || isAnimationRunning) {
            return
        }
        val previousState = mState
        isAnimationRunning = true
        mState = State.EXPANDED

        binding.lpsvDoneButton.setText(R.string.sc_done)
        // Coming from COLLAPSED, the card and badge must first scale in. Coming from the tutorial,
        // they are already visible, so the tutorial text fades out instead.
        var animator = if (previousState == State.COLLAPSED) {
            createCardAndBadgeAppearanceTransitionAnimator().then() as AdditiveAnimator
        } else {
            AdditiveAnimator(500).setDuration(400).switchToDefaultInterpolator()
                .target(binding.lpsvPaymentSuccessCard.lpscTutorialMessageTxt).alpha(0.0f) as AdditiveAnimator
        }
        // Grows the card to the captured full height and hides the rating view, which is set to
        // GONE once its fade ends. Receipt rows then fade and slide in, staggered 50 ms apart.
        animator = animator.target((binding.lpsvPaymentSuccessCard.root)).setDuration(400)
            .switchToDefaultInterpolator()
            .height(expandedCardViewHeight).target(binding.lpsvRateView).alpha(0.0f).translationY(successFormTranslation)
            .addEndAction {
                binding.lpsvRateView.visibility = View.GONE
            }
            .thenWithDelay(200)
            .targets(receiptDetailsLyt.contentViews, 50).alpha(1f).translationY(0f).thenWithDelay(50).scale(1.0f)
        // The done button fades in only from COLLAPSED, because the tutorial step has already
        // shown it.
        if (previousState == State.COLLAPSED) {
            animator = animator.then()
                .target(binding.lpsvDoneButton)
                .setInterpolator(SpringInterpolator(0.25, 3.5)).alpha(1.0f)
                .translationY(0f) as AdditiveAnimator
        }

        animator.addEndAction {
            isAnimationRunning = false
        }
        animator.start()
    }

    /**
     * A new list is built on each access, so the receipt view's current reducedMarginsViews are
     * included.
     */
    private val viewsWithReducedTopMarginsOnSmallScreens: List<View>
        get() {
            val views = listOf(
                binding.lpsvPaymentSuccessCard.lpscPaymentDoneTxt,
                receiptDetailsLyt
            )
            return views + receiptDetailsLyt.reducedMarginsViews
        }

    /**
     * Runs only when the content container is at least as tall as this view. For example, a view
     * height of 1800 and content of 1900 shrink the spacing, while 2000 and 1900 leave it as is.
     */
    private fun adjustMarginsForSmallScreens() {
        if (height > binding.lpsvContentContainer.height) {
            return
        }
        val minimumPadding = resources.getDimensionPixelSize(R.dimen.sc_min_padding)
        for (view in receiptDetailsLyt.detailViews) {
            view.setPadding(0, minimumPadding, 0, 0)
        }
        val newBadgeHeight =
            resources.getDimensionPixelSize(R.dimen.sc_payment_success_badge_reduced_height)
        binding.lpsvPaymentSuccessBadge.layoutParams.height = newBadgeHeight
        // The card container's top padding becomes half the reduced badge height, e.g. a 120 px
        // badge gives 60 px.
        binding.lpsvCardAndDoneButtonContainer.setPadding(
            binding.lpsvCardAndDoneButtonContainer.paddingLeft,
            newBadgeHeight / 2,
            binding.lpsvCardAndDoneButtonContainer.paddingRight,
            binding.lpsvCardAndDoneButtonContainer.paddingBottom
        )
        // Halves the content container's top padding, e.g. 32 becomes 16.
        binding.lpsvContentContainer.setPadding(
            binding.lpsvContentContainer.paddingLeft,
            binding.lpsvContentContainer.paddingTop / 2,
            binding.lpsvContentContainer.paddingRight,
            binding.lpsvContentContainer.paddingBottom
        )
        for (view in viewsWithReducedTopMarginsOnSmallScreens) {
            // Views not laid out in a ConstraintLayout are logged and left unchanged, and the loop
            // continues.
            try {
                (view.layoutParams as ConstraintLayout.LayoutParams).topMargin /= 2
            } catch (e: ClassCastException) {
                LorrilixLogger.e(throwable = e)
            }
        }
        // A height spec of 0 means UNSPECIFIED, so the card is measured at its natural height
        // under the new margins. That result replaces the expanded target height.
        binding.lpsvPaymentSuccessCard.root.measure(
            MeasureSpec.makeMeasureSpec(
                binding.lpsvPaymentSuccessCard.root.width,
                MeasureSpec.EXACTLY
            ), 0
        )
        expandedCardViewHeight = binding.lpsvPaymentSuccessCard.root.measuredHeight
    }

    /**
     * Shows the card at 1% scale with a compact height: twice the vertical spacing, one default
     * margin and the done text, e.g. 32*2+16+48 = 128 px. It then springs the card, and after it
     * the badge, to full scale.
     */
    private fun createCardAndBadgeAppearanceTransitionAnimator(): AdditiveAnimator {
        binding.lpsvPaymentSuccessCard.root.visibility = VISIBLE
        binding.lpsvPaymentSuccessCard.root.scaleY = 0.01f
        binding.lpsvPaymentSuccessCard.root.scaleX = 0.01f
        var height: Float = verticalSpacing
        height *= 2.0f
        height += defaultMargin
        height += binding.lpsvPaymentSuccessCard.lpscPaymentDoneTxt.height.toFloat()
        binding.lpsvPaymentSuccessCard.root.layoutParams.height = height.toInt()
        binding.lpsvPaymentSuccessCard.root.requestLayout()
        return (AdditiveAnimator(500).setStartDelay(100)
            .target(binding.lpsvPaymentSuccessCard.root)
            .setInterpolator(SpringInterpolator.softSpring()).scale(1.0f).then() as AdditiveAnimator)
            .target(binding.lpsvPaymentSuccessBadge)
            .scale(1.0f)
    }

    /**
     * The supplied animator builds the exit from the done button, content container and
     * background. The completion handler runs only when that animation ends.
     */
    fun doDisappearanceTransition(
        disappearanceAnimator: PaymentSuccessViewDisappearanceAnimator,
        completionHandler: Runnable
    ) {
        val animator = disappearanceAnimator.animatePaymentSuccessViewDisappearance(
            binding.lpsvDoneButton,
            binding.lpsvContentContainer,
            binding.lpsvBackground
        )
        animator.addEndAction { completionHandler.run() }
        animator.start()
    }

    private fun setTutorialMessageDisplayed() {
    }

    /**
     * Moves forward only: COLLAPSED goes to SHOWING_TUTORIAL_MESSAGE or EXPANDED, and
     * SHOWING_TUTORIAL_MESSAGE goes to EXPANDED. Only prepareForAppearanceAnimation sets it back
     * to COLLAPSED.
     */
    private enum class State {
        COLLAPSED, SHOWING_TUTORIAL_MESSAGE, EXPANDED
    }
}
