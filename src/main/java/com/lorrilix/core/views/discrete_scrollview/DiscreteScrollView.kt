package com.lorrilix.core.views.discrete_scrollview

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.lorrilix.core.views.discrete_scrollview.transform.DiscreteScrollItemTransformer

/**
 * A list that snaps one item into its centre. The first and last item can be centred too. Each
 * item is passed to the item transformer with its distance from the centre while scrolling, and
 * the item changed listeners hear of every newly centred item.
 */
class DiscreteScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    fun interface OnItemChangedListener {
        fun onCurrentItemChanged(viewHolder: ViewHolder?, adapterPosition: Int)
    }

    private val discreteLayoutManager = DiscreteLayoutManager(context)
    private val snapHelper = PagerSnapHelper()
    private val onItemChangedListeners = mutableListOf<OnItemChangedListener>()
    private var itemTransformer: DiscreteScrollItemTransformer? = null
    private var offscreenItems = 0
    private var itemTransitionTimeMillis = DEFAULT_ITEM_TRANSITION_TIME_MILLIS
    private var currentPosition = NO_POSITION

    init {
        clipToPadding = false
        setLayoutManager(discreteLayoutManager)
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                applyItemTransformation()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyCurrentItemIfChanged()
                }
            }
        })
    }

    fun setOrientation(orientation: DSVOrientation) {
        discreteLayoutManager.orientation = orientation.recyclerViewOrientation
    }

    /**
     * Items laid out beyond each visible edge, so they are ready before they scroll in.
     */
    fun setOffscreenItems(items: Int) {
        offscreenItems = items
        requestLayout()
    }

    fun setOverScrollEnabled(overScrollEnabled: Boolean) {
        overScrollMode = if (overScrollEnabled) OVER_SCROLL_ALWAYS else OVER_SCROLL_NEVER
    }

    /**
     * Duration of a smooth scroll by one item.
     */
    fun setItemTransitionTimeMillis(millis: Int) {
        itemTransitionTimeMillis = millis
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        itemTransformer = transformer
        applyItemTransformation()
    }

    fun addOnItemChangedListener(listener: OnItemChangedListener) {
        onItemChangedListeners.add(listener)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Padding of half the free space lets the first and last item reach the centre.
        val child = getChildAt(0)
        if (child != null) {
            val padding = ((width - child.width) / 2).coerceAtLeast(0)
            if (padding != paddingLeft || padding != paddingRight) {
                // The current item (at first, the one laid out at the start) moves to the centre.
                val position = if (currentPosition != NO_POSITION) currentPosition else getChildAdapterPosition(child)
                setPadding(padding, paddingTop, padding, paddingBottom)
                if (position != NO_POSITION) {
                    discreteLayoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        }
        applyItemTransformation()
        // Listeners may change the adapter, which is not allowed during a layout pass.
        post {
            if (scrollState == SCROLL_STATE_IDLE) {
                notifyCurrentItemIfChanged()
            }
        }
    }

    private fun applyItemTransformation() {
        val transformer = itemTransformer ?: return
        val center = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.width == 0) continue
            val childCenter = (child.left + child.right) / 2f
            transformer.transformItem(child, (childCenter - center) / child.width)
        }
    }

    private fun notifyCurrentItemIfChanged() {
        val centerView = snapHelper.findSnapView(discreteLayoutManager) ?: return
        val position = getChildAdapterPosition(centerView)
        if (position == NO_POSITION || position == currentPosition) {
            return
        }
        currentPosition = position
        val viewHolder = getChildViewHolder(centerView)
        onItemChangedListeners.forEach { it.onCurrentItemChanged(viewHolder, position) }
    }

    private inner class DiscreteLayoutManager(context: Context) :
        LinearLayoutManager(context, HORIZONTAL, false) {

        override fun calculateExtraLayoutSpace(state: State, extraLayoutSpace: IntArray) {
            val itemSize = getChildAt(0)?.width ?: 0
            extraLayoutSpace[0] = offscreenItems * itemSize
            extraLayoutSpace[1] = offscreenItems * itemSize
        }

        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: State, position: Int) {
            val scroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                    (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2

                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    val itemSize = getChildAt(0)?.width ?: 0
                    return if (itemSize > 0) {
                        itemTransitionTimeMillis.toFloat() / itemSize
                    } else {
                        super.calculateSpeedPerPixel(displayMetrics)
                    }
                }
            }
            scroller.targetPosition = position
            startSmoothScroll(scroller)
        }
    }

    companion object {
        private const val DEFAULT_ITEM_TRANSITION_TIME_MILLIS = 150
    }
}
