/*
 * Pager adapter that builds one page per TutorialItem and turns taps on a page into left or right
 * listener calls. instantiateItem initializes the item, attaches its view and returns that view as
 * the page key, which isViewFromObject matches by identity and destroyItem removes.
 */
package com.lorrilix.core.onboarding.tutorial

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class TutorialAdapter(private val mTutorialItems: List<TutorialItem>,
					  private val mTutorialListener: TutorialListener) : PagerAdapter() {

	/**
	 * Holds the x of the last ACTION_DOWN on any page, and the click handler reads it afterwards.
	 */
	private var mCurrentX : Float = 0f

	override fun getCount(): Int {
		return mTutorialItems.size
	}

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val tutorialItem = mTutorialItems[position]

		val context = container.context

		// This runs every time the pager creates the page, so the item builds a new view each
		// time.
		tutorialItem.init(context)

		val tutorialItemView = mTutorialItems[position].getView()

		tutorialItemView.setOnTouchListener { _, event ->
			if (event.actionMasked == MotionEvent.ACTION_DOWN) {
				mCurrentX = event.x
			}
			// Returning false leaves the touch unconsumed, so the click listener still fires.
			false
		}
		// Example for width 300: x below 100 goes left, every other tap goes right.
		tutorialItemView.setOnClickListener {
			// width / 3 is integer division, so a width of 301 also gives a threshold of 100.
			if (mCurrentX < (it.width / 3)) {
				mTutorialListener.onLeftClick()
			} else {
				mTutorialListener.onRightClick()
			}
		}
		container.addView(tutorialItemView)
		return tutorialItemView
	}

	override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
		container.removeView(view as View)
	}

	override fun isViewFromObject(view: View, obj: Any): Boolean {
		return view === obj
	}

	interface TutorialListener {
		fun onLeftClick()
		fun onRightClick()
	}

}
