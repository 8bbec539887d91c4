/*
 * Shows one ad as a card in the home ad carousel: an image loaded from the ad's image uris, with
 * an optional footer for the title and subtitle. setAd fills the card. When the ad has a content
 * URL, clicks on the image go to homeContentItemListener with the title and URL. The listener is
 * read at click time, so it may be set before or after setAd.
 */
package com.lorrilix.core.home.content.ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutHomeAdCardBinding
import com.lorrilix.core.home.content.product.HomeContentItemListener
import com.lorrilix.core.networking.home.param.AdResponse
import com.lorrilix.core.networking.image.CommonImageLoader
import com.lorrilix.core.networking.image.toImageUris

internal class AdCarouselCardHomeContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var homeContentItemListener: HomeContentItemListener? = null

    private val binding = ScLayoutHomeAdCardBinding.inflate(LayoutInflater.from(context), this)
    private val doubleDefaultPadding by lazy { resources.getDimensionPixelSize(R.dimen.sc_default_padding) }
    private val cardElevation by lazy { resources.getDimension(R.dimen.sc_default_elevation) }

    init {
        // Clipping is turned off so that anything drawn past the bounds, such as the elevation
        // shadow, is not cut off.
        clipChildren = false
        clipToPadding = false
        elevation = cardElevation
    }

    fun addBottomPadding(add: Boolean) {
        binding.lhacContentLyt.setPadding(0, 0, 0, if (add) doubleDefaultPadding else 0)
    }

    fun setAd(ad: AdResponse) {
        val imageUris = ad.imageResponse.toImageUris()
        CommonImageLoader.loadProductImage(binding.lhacAdImg, imageUris.detail, imageUris.thumbnail)
        binding.lhacTitleTxt.setText(ad.title)
        binding.lhacTitleTxt.visibility = if (ad.title?.isNotEmpty() == true) View.VISIBLE else View.GONE

        binding.lhacSubtitleTxt.setText(ad.subtitle)
        binding.lhacSubtitleTxt.visibility = if (ad.subtitle?.isNotEmpty() == true) View.VISIBLE else View.GONE

        // The footer checks only for null. An empty but non-null title therefore still shows the
        // footer while the title text itself stays gone.
        binding.lhacFooterLyt.visibility =
            if (ad.title != null || ad.subtitle != null) View.VISIBLE else View.GONE

        if (ad.contentUrl != null) {
            binding.lhacAdImg.setOnClickListener {
                homeContentItemListener?.onURLClick(ad.title, ad.contentUrl)
            }
        }
    }
}
