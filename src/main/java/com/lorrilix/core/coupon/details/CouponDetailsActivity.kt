/*
 * Shows one coupon's details on a full screen and lets the user redeem or remove it. The coupon
 * arrives as a serializable intent extra built by createIntent. The activity hands it to
 * CouponDetailsViewModelFactory, observes the view model's LiveData and rebinds its views each
 * time it emits. Tapping the redeem button calls toggleState on the view model, which passes the
 * coupon to the cart repository and emits it again, so the observer reruns and a redeem or remove
 * event is tracked. The window is drawn edge to edge, so system bar insets are applied by hand to
 * the toolbar and footer.
 */
package com.lorrilix.core.coupon.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import at.quaratro.common.databinding.ScActivityCouponDetailsBinding
import com.lorrilix.core.LorrilixBaseActivity
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.image.ImageLoader
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset

class CouponDetailsActivity : LorrilixBaseActivity() {
    /**
     * Created lazily on first access in onCreate. The intent extra is read on every evaluation,
     * but the factory is only asked to build a view model when the store has none. The intent must
     * carry COUPON_EXTRA, because the cast fails on a missing value.
     */
    private val viewModel: CouponDetailsViewModel by lazy {
         ViewModelProvider(
            this,
            CouponDetailsViewModelFactory((intent.getSerializableExtra(COUPON_EXTRA) as UICoupon))
        ).get(CouponDetailsViewModel::class.java)
    }

    private lateinit var binding: ScActivityCouponDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScActivityCouponDetailsBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // Lets content draw behind the system bars, and setupInsets then moves the toolbar and
        // footer clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setupInsets()

        setupToolbar()

        // Runs once with the initial coupon and again after each toggleState.
        viewModel.couponDetails.observe(this) { coupon ->
            if (coupon == null) {
                return@observe
            }

            // Skipped when any link in the chain is null, which leaves the image view untouched.
            coupon.details?.couponImage?.detailImageUrl?.let {
                ImageLoader.loadImage(binding.avdImage, ImageLoader.Source.Uri(Uri.parse(it), placeholder = null), 0f, null)
            }
            // The headline view is hidden whenever detailsTitle is null or empty.
            binding.avdDetailsHeadline.visibility = if (coupon.details?.detailsTitle.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.avdDetailsHeadline.text = coupon.details?.detailsTitle ?: coupon.name
            // The expiry text is only updated when validUntil is set.
            coupon.validUntil?.let {
                binding.avdExpireTxt.setExpirationDate(it)
            }

            // The separator and the text follow one rule: both hide when detailsDescription is
            // null or empty.
            binding.avdDetailsSeparator.visibility = if (coupon.details?.detailsDescription.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.avdDetailsText.visibility = if (coupon.details?.detailsDescription.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            binding.avdDetailsText.text = coupon.details?.detailsDescription

            // The conditions separator and text hide together when conditions is null or empty.
            binding.avdConditionsSeparator.visibility = if (coupon.details?.conditions.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            binding.avdConditionsText.visibility = if (coupon.details?.conditions.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            binding.avdConditionsText.text = coupon.details?.conditions

            // The separator, headline and text of the fine print all stay visible if either the
            // title or the description has text. For example, an empty title with a description
            // still shows the headline view with empty text.
            binding.avdFinePrintSeparator.visibility = if (coupon.details?.fineprintTitle.isNullOrEmpty() &&
                coupon.details?.fineprintDescription.isNullOrEmpty()
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }

            binding.avdFinePrintHeadline.visibility = if (coupon.details?.fineprintTitle.isNullOrEmpty() &&
                coupon.details?.fineprintDescription.isNullOrEmpty()
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }

            binding.avdFinePrintHeadline.text = coupon.details?.fineprintTitle

            binding.avdFinePrintText.visibility = if (coupon.details?.fineprintTitle.isNullOrEmpty() &&
                coupon.details?.fineprintDescription.isNullOrEmpty()
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }

            binding.avdFinePrintText.text = coupon.details?.fineprintDescription

            // The lambda calls toggleState first and then picks the tracking event from isRedeemed
            // on the coupon it receives, so that flag is read after the toggle has run.
            binding.avdRedeemBtn.bindCoupon(coupon, true, {
                viewModel.toggleState()

                if (it.isRedeemed) {
                    Track.action(TrackingEvent.Action.TapRedeemCoupon(it))
                } else {
                    Track.action(TrackingEvent.Action.TapRemoveCoupon(it))
                }
            })
        }
    }

    private fun setupInsets() {
        // The margin and padding are set rather than added to, so repeated inset passes don't
        // accumulate. For example, a 48 px bottom bar gives the footer 48 px of bottom padding
        // while its other sides are kept. Returning CONSUMED stops the insets from reaching child
        // views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            with(binding.avdToolbar) {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = insets.topInset(resources)
                }
            }

            with(binding.avdFooterLyt) {
                setPadding(paddingLeft, paddingTop, paddingRight, insets.getSystemBars().bottom)
            }

            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, including a return from another screen. It uses the coupon from
        // the intent, not the view model's current value.
        Track.screenView(
            TrackingEvent.ScreenView.CouponDetails(
                intent.getSerializableExtra(COUPON_EXTRA) as UICoupon
            )
        )
    }

    /**
     * The toolbar's up arrow behaves like back, and returning true marks the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setupToolbar() {
        binding.avdToolbar.setNavigationIcon(
            LorrilixImageProvider.instance.getImageResId(LorrilixImage.BACK_ARROW_COLORED)
        )

        setSupportActionBar(binding.avdToolbar)
    }

    companion object {
        /**
         * The key shared by createIntent, the view model factory and screen-view tracking.
         */
        private const val COUPON_EXTRA = "COUPON_EXTRA"

        @JvmStatic
        fun createIntent(context: Context, coupon: UICoupon): Intent {
            return Intent(context, CouponDetailsActivity::class.java)
                .also { it.putExtra(COUPON_EXTRA, coupon) }
        }
    }
}
