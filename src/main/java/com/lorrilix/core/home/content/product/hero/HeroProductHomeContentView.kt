/*
 * Shows a single featured product on the home screen, filled from a HeroProductHomeParam handed to
 * setParam. The image, title and subtitle each prefer values from the param and fall back to the
 * wrapped product's own data. Clicks on the content area are passed to homeContentItemListener as
 * a UI product.
 */
package com.lorrilix.core.home.content.product.hero

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import at.quaratro.common.databinding.ScLayoutHomeProductHeroBinding
import com.lorrilix.core.home.content.HomeContentView
import com.lorrilix.core.home.content.product.HomeContentItemListener
import com.lorrilix.core.networking.home.param.HeroProductHomeParam
import com.lorrilix.core.networking.home.param.HomeParam
import com.lorrilix.core.networking.image.CommonImageLoader
import com.lorrilix.core.networking.image.toImageUris
import com.lorrilix.core.support.ui.helper.PriceFormatter
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

class HeroProductHomeContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), HomeContentView {

    /**
     * Passing this as the parent attaches the inflated layout directly to this ConstraintLayout,
     * so its children are the ones ConstraintSet works on in removeTopMargin.
     */
    private val binding = ScLayoutHomeProductHeroBinding.inflate(LayoutInflater.from(context), this)

    // The stored value is kept, but the id reported is always the one of the current param
    override var homeContentId: String? = null
        get() = heroProductHomeParam?.id
    private var heroProductHomeParam: HeroProductHomeParam? = null

    override var homeContentItemListener: HomeContentItemListener? = null

    init {
        binding.lhphArrowImg.setLorrilixImage(LorrilixImage.CHEVRON_LIGHT)

        // Turning off clipping lets children draw outside this view's bounds.
        clipChildren = false
        clipToPadding = false
    }

    override fun setParam(homeParam: HomeParam) {
        // Any other HomeParam subtype makes this cast throw ClassCastException, so callers must
        // only pass hero product params here.
        val heroProductHomeParam = homeParam as HeroProductHomeParam
        this.heroProductHomeParam = heroProductHomeParam

        binding.apply {
            lhphSectionTitleTxt.text = heroProductHomeParam.sectionTitle
            lhphSectionTitleTxt.visibility =
                if (heroProductHomeParam.sectionTitle.isNullOrEmpty()) GONE else VISIBLE

            val imageResponse = heroProductHomeParam.imageResponse
            val uris = imageResponse?.toImageUris()
            // Detail and thumbnail URLs are resolved separately: if imageResponse is present but
            // lacks a detail URL, the product's main image detail is used while the thumbnail may
            // still come from the response.
            val imageUrl = uris?.detail
                ?: heroProductHomeParam.product.getMainImage()?.detail

            val thumbnailUrl = uris?.thumbnail
                ?: heroProductHomeParam.product.getMainImage()?.thumbnail

            CommonImageLoader.loadProductImage(lhphPictureImg, imageUrl, thumbnailUrl)

            lhphTitleTxt.text = heroProductHomeParam.title ?: heroProductHomeParam.product.productName
            lhphSubtitleTxt.text = heroProductHomeParam.subtitle

            // With a price set, a null subtitle is replaced by the formatted price; with no price,
            // the subtitle stays as set above, possibly null.
            heroProductHomeParam.product.price?.let {
                lhphSubtitleTxt.text = heroProductHomeParam.subtitle
                    ?: PriceFormatter.formatPricesAndStyle(it, heroProductHomeParam.product.basePrice, PriceFormatter.PricePresentationContext.HeroProductHomeContent)
            }

            // The listener is read when the click happens, so a listener set after setParam is
            // still used.
            lhphContentLyt.setOnClickListener {
                homeContentItemListener?.onItemClick(heroProductHomeParam.product.toUiProduct())
            }
        }
    }

    override fun removeTopMargin() {
        val set = ConstraintSet()
        set.clone(this)
        // Clones the current constraints and zeroes only the top margin that applies while the
        // content layout's top anchor is gone; the normal top margin is left unchanged.
        set.setGoneMargin(binding.lhphContentLyt.id, ConstraintSet.TOP, 0)
        set.applyTo(this)
    }
}
