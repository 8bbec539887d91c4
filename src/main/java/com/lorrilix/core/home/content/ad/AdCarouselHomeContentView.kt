/*
 * Shows a home-screen section as a swipeable ad pager that loops endlessly and can advance itself
 * on a timer. setParam stores the AdCarouselHomeParam, fills in the title, aspect ratio and
 * adapter, jumps to page 1 and starts the timer. The page-change listener then keeps the indicator
 * in step, wraps silently from the edge pages, and re-arms the timer each time scrolling settles.
 * The Handler, the isAutoCycling flag and the runnable form one loop: post, advance one page,
 * settle, post again. A user drag breaks that loop until the pager next settles.
 */
package com.lorrilix.core.home.content.ad

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager
import at.quaratro.common.databinding.ScLayoutHomeAdCarouselBinding
import com.lorrilix.core.home.content.HomeContentView
import com.lorrilix.core.home.content.product.HomeContentItemListener
import com.lorrilix.core.networking.home.param.AdCarouselHomeParam
import com.lorrilix.core.networking.home.param.HomeParam
import com.lorrilix.core.ui_datamodel.UIProduct

class AdCarouselHomeContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    HomeContentView {

    override var homeContentItemListener: HomeContentItemListener? = null

    // The assigned value is kept, but reads always report the id of the current param
    override var homeContentId: String? = null
        get() = adCarouselParam?.id
    /**
     * Posts and cancels the auto-cycle runnable; every cancel goes through this same instance, so
     * removeCallbacks finds the pending post.
     */
    private val autoCycleHandler: Handler = Handler()
    private var adCarouselParam: AdCarouselHomeParam? = null
    /**
     * True while a cycle runnable is pending, which stops postDelayAutoCycleRunnableIfNeeded from
     * posting a second one; the runnable clears it when it fires, and drags and setParam clear it
     * when they cancel.
     */
    private var isAutoCycling: Boolean = false

    private val binding: ScLayoutHomeAdCarouselBinding = ScLayoutHomeAdCarouselBinding.inflate(LayoutInflater.from(context), this)
    private var adapter: AdCarouselHomeContentAdapter

    init {
        clipChildren = false
        clipToPadding = false

        // The inner listener reads homeContentItemListener at click time, so a listener assigned
        // after construction still receives clicks.
        adapter = AdCarouselHomeContentAdapter(context, object : HomeContentItemListener {
            override fun onItemClick(uiProduct: UIProduct) {
                homeContentItemListener?.onItemClick(uiProduct)
            }

            override fun onURLClick(title: String?, url: String) {
                homeContentItemListener?.onURLClick(title, url)
            }
        })

        binding.lhacViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Rounds the fractional scroll position to the nearest page, e.g. position 2 with
                // offset 0.6 gives 3, so the indicator switches once the next page is mostly
                // visible; the adapter maps that pager position back to an item index.
                val currentPage = Math.rint((position + positionOffset).toDouble()).toFloat()
                binding.lhacPageIndicatorView.setSelection(adapter.translateInfinitePositionToPosition(currentPage.toInt()))
            }

            override fun onPageScrollStateChanged(state: Int) {
                val viewPagerCount = adapter.count
                // With fewer than two pages there is nothing to wrap or cycle, so drags and idle
                // states are ignored.
                if (viewPagerCount < 2) {
                    return
                }

                when (state) {
                    // A user drag cancels the pending advance, so no automatic page change fires
                    // during the gesture.
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        autoCycleHandler.removeCallbacks(automaticCycleIntervalRunnable)
                        isAutoCycling = false
                    }
                    ViewPager.SCROLL_STATE_IDLE -> {
                        // Re-arms the timer after every settle, including the settle that follows
                        // an automatic advance, which is what keeps cycling going.
                        postDelayAutoCycleRunnableIfNeeded()

                        val currentItem = binding.lhacViewPager.currentItem
                        // Positions 0 and count-1 act as edge pages: landing on one jumps without
                        // animation to its counterpart, e.g. with 5 pages, 0 goes to 3 and 4 goes
                        // to 1, so swiping can continue in either direction.
                        if (currentItem == 0) {
                            binding.lhacViewPager.setCurrentItem(viewPagerCount - 2, false)
                        } else if (currentItem == viewPagerCount - 1) {
                            binding.lhacViewPager.setCurrentItem(1, false)
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {}
        })

        binding.lhacViewPager.adapter = adapter
    }

    /**
     * Reserves a 2:1 area with the loading container shown and no title until setParam supplies
     * data and hides the loading container again.
     */
    fun showPlaceHolder() {
        this.setAspectRatio(2)

        binding.lhacSectionTitleTxt.visibility = View.GONE

        binding.lhacLoadingContainer.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun setParam(homeParam: HomeParam) {
        // Other HomeParam types are ignored and leave the current state unchanged.
        if (homeParam !is AdCarouselHomeParam) {
            return
        }

        this.adCarouselParam = homeParam

        binding.lhacSectionTitleTxt.text = homeParam.sectionTitle
        binding.lhacSectionTitleTxt.visibility = if(homeParam.sectionTitle.isNullOrEmpty()) View.GONE else View.VISIBLE

        this.setAspectRatio(homeParam.aspectRatio)

        adapter.adResponses = homeParam.items

        // Page 1 is the first real item, since page 0 is the leading edge page that the idle
        // handler wraps away from.
        binding.lhacViewPager.currentItem = 1

        // A single item gets no indicator; the count is set to the real item count, not to the
        // pager's page count.
        binding.lhacPageIndicatorView.visibility = if(homeParam.items.size >= 2) View.VISIBLE else View.GONE
        binding.lhacPageIndicatorView.setCount(homeParam.items.size)

        binding.lhacLoadingContainer.visibility = View.GONE

        // Cancelling and clearing the flag before posting restarts the countdown on each new
        // param, instead of keeping an old countdown or skipping the post because one was still
        // pending.
        autoCycleHandler.removeCallbacks(automaticCycleIntervalRunnable)
        isAutoCycling = false
        postDelayAutoCycleRunnableIfNeeded()
    }

    override fun removeTopMargin() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        constraintSet.setMargin(binding.lhacContentLyt.id, ConstraintSet.TOP, 0)
        constraintSet.applyTo(this)
    }

    private fun setAspectRatio(aspectRatio: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // The ratio string is width:height, so 3 gives "3:1", a content area three times as wide
        // as it is tall; only whole-number ratios can be expressed.
        constraintSet.setDimensionRatio(binding.lhacContentLyt.id, "$aspectRatio:1")
        constraintSet.applyTo(this)
    }

    private val automaticCycleIntervalRunnable = Runnable {
        // Does nothing before the first setParam.
        val adAutomaticIntervalParam = adCarouselParam ?: return@Runnable
        isAutoCycling = false

        val currentPosition = binding.lhacViewPager.currentItem
        // The modulus counts the items plus the two edge pages, e.g. with 3 items a step from 4
        // would land on 0; the smooth scroll then settles, and that settle re-arms the timer.
        val newPosition = (currentPosition + 1) % (adAutomaticIntervalParam.items.size + 2)
        binding.lhacViewPager.setCurrentItem(newPosition, true)
    }

    private fun postDelayAutoCycleRunnableIfNeeded() {
        val adAutomaticIntervalParam = adCarouselParam ?: return
        val autoCycleInterval = adAutomaticIntervalParam.automaticCycleInterval

        // A pending post, a missing interval, or an interval of zero or less means no new post.
        if (isAutoCycling || autoCycleInterval == null || autoCycleInterval <= 0) {
            return
        }

        // The interval is in seconds, e.g. 3 becomes a 3000 ms delay.
        autoCycleHandler.postDelayed(automaticCycleIntervalRunnable, (autoCycleInterval * 1000).toLong())
        isAutoCycling = true
    }
}
