/*
 * Pages ads in a ViewPager carousel that wraps around, by adding one extra page at each end when
 * there is more than one ad. Each page is a new AdCarouselCardHomeContentView built in
 * instantiateItem and removed in destroyItem. Setting adResponses refreshes the pager.
 */
package com.lorrilix.core.home.content.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.lorrilix.core.home.content.product.HomeContentItemListener
import com.lorrilix.core.networking.home.param.AdResponse

internal class AdCarouselHomeContentAdapter(
    private val context: Context,
    private val adListener: HomeContentItemListener
) : PagerAdapter() {
    var adResponses: List<AdResponse> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Maps a padded pager position back to an ad index. With 3 ads, count is 5: position 0 maps to
     * 2 (the last ad), positions 1 to 3 map to 0 to 2, and position 4 maps back to 0.
     */
    fun translateInfinitePositionToPosition(position: Int): Int = when {
        count < 2 -> 0
        position == 0 -> count - 3
        position < count - 1 -> position - 1
        else -> 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val ad = adResponses[translateInfinitePositionToPosition(position)]
        val adView = AdCarouselCardHomeContentView(context)
        adView.setAd(ad)
        adView.homeContentItemListener = adListener
        // Bottom padding is added only when there are several ads, which is when count includes
        // the two extra pages.
        adView.addBottomPadding(count >= 2)
        container.addView(adView)
        return adView
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView((any as View))
    }

    override fun isViewFromObject(view: View, any: Any): Boolean = view == any

    override fun getCount(): Int =
        if (adResponses.size > 1) {
            // Infinitely scroll
            adResponses.size + 2
        } else {
            adResponses.size
        }
}
