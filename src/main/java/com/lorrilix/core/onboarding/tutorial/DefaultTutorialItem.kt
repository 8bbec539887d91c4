/*
 * Tutorial page whose view is built on demand: init must run before getView, because getView casts
 * the still-null view and throws until init has created it.
 */
package com.lorrilix.core.onboarding.tutorial

import android.content.Context
import android.view.View

class DefaultTutorialItem(private val mTutorialItemContent: TutorialItemContent) : TutorialItem() {

	private var mTutorialItemView: TutorialItemView? = null

	override fun getView(): View {
		return mTutorialItemView as View
	}

	override fun init(context: Context) {
		mTutorialItemView = TutorialItemView(context)
		mTutorialItemView?.populateView(mTutorialItemContent)
	}

}
