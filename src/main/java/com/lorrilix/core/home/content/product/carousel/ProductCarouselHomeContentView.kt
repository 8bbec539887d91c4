/*
 * Shows a home-screen section as a titled, horizontally scrolling row of product cards. setParam
 * stores the ProductCarouselHomeParam, sets or hides the title, and hands the converted products
 * to the adapter. The adapter's card taps are forwarded to homeContentItemListener.
 * removeTopMargin edits the layout's constraints in place after inflation.
 */
package com.lorrilix.core.home.content.product.carousel

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.databinding.ScLayoutHomeProductCarouselBinding
import com.lorrilix.core.home.content.HomeContentView
import com.lorrilix.core.home.content.product.HomeContentItemListener
import com.lorrilix.core.networking.home.param.HomeParam
import com.lorrilix.core.networking.home.param.ProductCarouselHomeParam
import com.lorrilix.core.support.ui.recyclerview_decorations.ItemSpacingDecoration
import com.lorrilix.core.ui_datamodel.UIProduct

class ProductCarouselHomeContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    HomeContentView {

    override var homeContentItemListener: HomeContentItemListener? = null

    // The assigned value is kept, but reads always report the id of the current param
    override var homeContentId: String? = null
        get() = carouselHomeParam?.id

    /**
     * Holds the last param passed to setParam; it is null until then, which makes homeContentId
     * null.
     */
    private var carouselHomeParam: ProductCarouselHomeParam? = null

    private val binding: ScLayoutHomeProductCarouselBinding = ScLayoutHomeProductCarouselBinding.inflate(LayoutInflater.from(context), this)
    private var adapter: ProductCarouselHomeContentAdapter

    init {
        clipChildren = false
        clipToPadding = false

        binding.lhpcRecycleView.addItemDecoration(ItemSpacingDecoration(context, RecyclerView.HORIZONTAL, ItemSpacingDecoration.Spacing.MEDIUM))
        binding.lhpcRecycleView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // The listener reads homeContentItemListener at tap time, so it can be set after
        // construction; URL taps are dropped here, and the adapter only ever reports product taps.
        adapter = ProductCarouselHomeContentAdapter(object : HomeContentItemListener {
            override fun onItemClick(uiProduct: UIProduct) {
                homeContentItemListener?.onItemClick(uiProduct)
            }

            override fun onURLClick(title: String?, url: String) {}
        })

        binding.lhpcRecycleView.adapter = adapter
    }

    @SuppressLint("SetTextI18n")
    override fun setParam(homeParam: HomeParam) {
        // Any HomeParam type other than ProductCarouselHomeParam makes this cast throw
        // ClassCastException instead of being ignored.
        val param = homeParam as ProductCarouselHomeParam
        this.carouselHomeParam = param

        binding.lhpcSectionTitleTxt.text = param.sectionTitle
        binding.lhpcSectionTitleTxt.visibility = if(param.sectionTitle.isNullOrEmpty()) View.GONE else View.VISIBLE

        // map builds a new list on each call, and the adapter's setter rebinds every card whenever
        // it is assigned.
        adapter.uiProducts = param.products.map { it.toUiProduct() }
    }

    override fun removeTopMargin() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // A gone margin applies only while the view that the recycler's top is anchored to is
        // GONE, so this zeroes the top gap just for that case; the regular top margin is left
        // unchanged.
        constraintSet.setGoneMargin(binding.lhpcRecycleView.id, ConstraintSet.TOP, 0)
        constraintSet.applyTo(this)
    }

}
