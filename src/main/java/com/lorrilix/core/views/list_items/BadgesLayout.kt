/*
 * Row of small badge icons for a list item, rebuilt completely on each setBadgeUrls call. An
 * optional age-restriction badge goes first and shows an explanatory tooltip when tapped. Each
 * other badge string is loaded as an image, used directly when it parses as an absolute URL and
 * otherwise resolved against the API base URL as a CMS thumbnail. The layout sets itself to GONE
 * when there is nothing to show.
 */
package com.lorrilix.core.views.list_items

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import at.quaratro.common.R

import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.support.ui.tooltip.Tooltip
import com.lorrilix.util.image.ImageLoader
import com.lorrilix.util.image.ImageSize
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

import java.net.URL

class BadgesLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr)    {

    private val microPadding: Int by lazy { resources.getDimensionPixelSize(R.dimen.sc_micro_padding) }
    private val smallMargin: Int by lazy { resources.getDimensionPixelSize(R.dimen.sc_small_margin) }
    /**
     * Where the age-restriction tooltip appears relative to the tapped badge; set it before the
     * user taps, as it is read when the tooltip is built.
     */
    var tooltipPosition: Tooltip.Position = Tooltip.Position.ABOVE

    /**
     * Returns the first child: the age badge when ageRestricted was true, otherwise the first URL
     * badge, or null when the row is empty.
     */
    val ageVerificationBadge: View?
        get() = getChildAt(0)

    fun setBadgeUrls(ageRestricted: Boolean, badgeUrls: Array<String>?) {
        // Clearing first makes each call replace the badges instead of appending to the previous
        // ones.
        removeAllViews()

        // GONE rather than INVISIBLE, so an empty badge row takes no space in the item.
        if (!ageRestricted && badgeUrls.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        if (ageRestricted) {
            val ageRestrictionLayout = LayoutInflater.from(context).inflate(R.layout.sc_layout_badge_item, this, false) as AppCompatImageView
            ageRestrictionLayout.setLorrilixImage(LorrilixImage.AGE_RESTRICTION_BADGE)
            ageRestrictionLayout.setPadding(microPadding, microPadding, microPadding, microPadding)

            ageRestrictionLayout.setOnClickListener { view: View ->
                (context as? Activity)?.let {
                    Tooltip.Builder(it)
                            .anchorView(view)
                            .position(tooltipPosition)
                            .text(resources.getString(R.string.sc_tutorial_age_verification))
                            .build()
                            .show()
                }

            }
            addView(ageRestrictionLayout)
        }

        // A null or empty array adds nothing here, leaving at most the age badge.
        badgeUrls?.let {
            if(it.isNotEmpty()) {
                for (badge in it) {
                    val badgeLayout = LayoutInflater.from(context).inflate(R.layout.sc_layout_badge_item, this, false) as AppCompatImageView

                    // absolute URLs are used as they are, anything else is resolved against the CMS
                    val url = runCatching { URL(badge) }
                    // The java.net.URL constructor throws for strings without a known protocol, so
                    // a relative path such as "icons/vegan.png" fails and is built as a CMS
                    // thumbnail URI, while an https address parses and is used as is.
                    val uri = if(url.isSuccess) {
                        Uri.parse(badge)
                    } else {
                        ImageLoader.buildCMSUri(APICallerProvider.apiCaller.baseUrl, badge, ImageSize.THUMBNAIL)
                    }

                    ImageLoader.loadImage(badgeLayout, ImageLoader.Source.Uri(uri))

                    // add margin to icon
                    val margin = badgeLayout.layoutParams as LayoutParams
                    // childCount counts the age badge too: with an age badge and two URLs, both
                    // URL badges get smallMargin; without it, the first URL badge gets 0 and the
                    // second smallMargin.
                    margin.setMargins(if (childCount == 0) 0 else smallMargin, 0, 0, 0)
                    addView(badgeLayout, margin)



                }
            }
        }
    }

}
