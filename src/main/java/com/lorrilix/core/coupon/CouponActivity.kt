/*
 * Shows a screen that lists coupons. It inflates a view binding and collects the view model's
 * coupon state flow. For each state it switches between the loading, error, empty and list views.
 * Taps on a coupon's action button go through couponLayoutListener, which toggles the coupon in
 * the view model, tracks the tap and sets the activity result to OK, while taps on the coupon
 * itself open a details screen. The scan button adds a scanner fragment into the coupon container
 * and puts it on the back stack.
 */
package com.lorrilix.core.coupon

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import at.quaratro.common.databinding.ScActivityCouponsBinding
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.ShoppingSessionScreenRestorationHandler
import com.lorrilix.core.coupon.scanner.CouponScannerFragmentController
import com.lorrilix.core.main.ControllerCompatActivity
import com.lorrilix.core.support.BaseFragmentController
import com.lorrilix.core.support.ui.recyclerview_decorations.ItemSpacingDecoration
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.network.LorrilixErrorKey
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset
import kotlinx.coroutines.launch

open class CouponActivity : ControllerCompatActivity() {

    protected lateinit var binding: ScActivityCouponsBinding

    protected val viewModel: CouponViewModel by viewModels()

    /**
     * The inserter reads binding only when a fragment is inserted, and the controller is first
     * built in onResume or on a scan tap, both after onCreate has set binding. Zero custom
     * animations make the scanner appear without a transition. addToBackStack lets back remove it
     * again, and a null fragment throws at the !! check.
     */
    private val couponScannerController by lazy {
        CouponScannerFragmentController(
            this,
            BaseFragmentController.BaseFragmentInserter { fragment ->
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(0, 0, 0, 0)
                    .add(binding.avCouponContainer.id, fragment!!)
                    .addToBackStack(null)
                    .commit()
            },
            null,
        )
    }

    protected val rootLyt: ConstraintLayout get() = binding.avRootLyt
    protected val contentLyt: ConstraintLayout get() = binding.avContentLyt
    protected val toolbar: Toolbar get() = binding.avToolbar

    /**
     * Subclasses may replace this listener, but only before adapter is first read in onCreate,
     * because the lazy adapter captures whichever listener is set at that moment.
     */
    protected var couponLayoutListener: CouponLayoutListener = object : CouponLayoutListener {
        override fun onActionButtonClick(coupon: UICoupon) {
            viewModel.toggleState(coupon)
            // This branch reads isRedeemed after toggleState has already been called, so the
            // tracked event follows whatever value the coupon object holds by then.
            if (coupon.isRedeemed) {
                Track.action(TrackingEvent.Action.TapRedeemCoupon(coupon))
            } else {
                Track.action(TrackingEvent.Action.TapRemoveCoupon(coupon))
            }
            // Any toggle sets RESULT_OK, so the screen that launched this activity gets OK once at
            // least one coupon was changed.
            setResult(Activity.RESULT_OK)
        }

        override fun onCouponViewClick(coupon: UICoupon) {
            startActivity(
                IntentProvider.couponDetailsIntentFactory
                    .createIntent(this@CouponActivity, coupon)
            )
        }
    }

    /**
     * createCouponAdapter runs once, on the first read of adapter, when it is attached to the
     * RecyclerView in onCreate.
     */
    protected val adapter: CouponAdapter by lazy { createCouponAdapter() }

    open fun createCouponAdapter() = CouponAdapter(couponLayoutListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ShoppingSessionScreenRestorationHandler.onCreateActivity(savedInstanceState)

        binding = ScActivityCouponsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Turning off decor fitting draws the content behind the system bars, so setupInsets must
        // run alongside it.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setupInsets()

        binding.avScanCouponLyt.setIcon(LorrilixImage.OPEN_SCANNER)
        setupToolbar()
        binding.avCouponsRv.addItemDecoration(
            ItemSpacingDecoration(
                this,
                1,
                ItemSpacingDecoration.Spacing.SMALL
            )
        )
        binding.avCouponsRv.adapter = adapter

        lifecycleScope.launch {
            // Collection keeps running while the activity is stopped and is cancelled only once it
            // is destroyed, since CREATED is the lowest state to repeat on.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.coupons.collect { state ->
                    when (state) {
                        is CouponLoadingState.Error -> showError(state.resourceError)
                        is CouponLoadingState.Loading -> showLoading()
                        is CouponLoadingState.Success -> {
                            val coupons = state.value
                            // An empty success leaves adapter.coupons as it was, so the hidden
                            // RecyclerView still holds the previous list.
                            if (coupons.isEmpty()) {
                                showEmpty()
                            } else {
                                adapter.coupons = coupons
                                showContent()
                            }
                        }
                    }
                }
            }
        }

        binding.avScanCouponLyt.setOnClickListener {
            couponScannerController.showScanner()
        }
    }

    // Keeps the toolbar below the status bar and the footer above the navigation bar
    private fun setupInsets() {
        // Padding is replaced on each insets pass rather than added, so repeated dispatches do not
        // pile up. Returning windowInsets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            binding.avToolbar.setPadding(
                binding.avToolbar.paddingLeft,
                windowInsets.topInset(resources),
                binding.avToolbar.paddingRight,
                binding.avToolbar.paddingBottom
            )
            binding.avFooterLyt.setPadding(
                binding.avFooterLyt.paddingLeft,
                binding.avFooterLyt.paddingTop,
                binding.avFooterLyt.paddingRight,
                windowInsets.getSystemBars().bottom
            )
            windowInsets
        }
    }

    override fun onResume() {
        super.onResume()
        // Reading the controller here creates it on the first resume. No Coupons screen view is
        // tracked when returning while the scanner fragment is still shown.
        if (!couponScannerController.isShowingScanner) {
            Track.screenView(TrackingEvent.ScreenView.Coupons)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow acts like back, so when the scanner is on the back stack it is popped
        // before the activity finishes.
        onBackPressed()
        return true
    }

    private fun setupToolbar() {
        binding.avToolbar.setNavigationIcon(
            LorrilixImageProvider.instance.getImageResId(LorrilixImage.BACK_ARROW_COLORED)
        )
        setSupportActionBar(binding.avToolbar)
    }

    internal fun showError(error: ResourceError?) {
        // Old views are cleared first so repeated errors do not stack inside avEmptyLyt.
        binding.avEmptyLyt.removeAllViews()
        // A null error falls back to an unknown internal error, and the retry action calls
        // reloadPromotions, which feeds new states back into the collector.
        val errorView = CouponListEmptyViewFactoryProvider.factory.createEmptyView(
            this,
            CouponListEmptyViewFactory.EmptyViewType.Error(
                error
                    ?: ResourceError.getError(LorrilixErrorKey.InternalError.Unknown()),
                { viewModel.reloadPromotions() }
            )
        )
        binding.avEmptyLyt.addView(
            errorView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        CommonAnimator().hideViews(
            binding.avCouponsRv,
            binding.avLoadingPb,
        ).showViews(
            binding.avEmptyLyt,
        ).start()
    }

    internal fun showEmpty() {
        binding.avEmptyLyt.removeAllViews()
        val emptyView = CouponListEmptyViewFactoryProvider.factory.createEmptyView(
            this,
            CouponListEmptyViewFactory.EmptyViewType.EmptyList
        )
        binding.avEmptyLyt.addView(
            emptyView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        CommonAnimator().hideViews(
            binding.avCouponsRv,
            binding.avLoadingPb,
        ).showViews(
            binding.avEmptyLyt,
        ).start()
    }

    /**
     * Loading keeps the RecyclerView visible next to the progress bar, so any coupons already
     * shown stay on screen during a reload.
     */
    internal fun showLoading() {
        CommonAnimator().hideViews(
            binding.avEmptyLyt,
        ).showViews(
            binding.avCouponsRv,
            binding.avLoadingPb,
        ).start()
    }

    /**
     * Hiding avEmptyLyt here does not clear its child views, and the next showError or showEmpty
     * replaces them.
     */
    internal fun showContent() {
        CommonAnimator().hideViews(
            binding.avEmptyLyt,
            binding.avLoadingPb,
        ).showViews(
            binding.avCouponsRv,
        ).start()
    }
}
