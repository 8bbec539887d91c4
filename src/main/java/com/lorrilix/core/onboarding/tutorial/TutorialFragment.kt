/*
 * Shows a swipeable tutorial pager and, on its last page, a next button that finishes this
 * onboarding step. Content from TutorialContentFactoryProvider is wrapped in DefaultTutorialItem
 * objects and handed to TutorialAdapter, whose tap callbacks move the pager. A page change
 * listener drives setNextVisibility, which cross-fades the next button and the page indicator. The
 * layout draws edge to edge, and window insets are applied as padding. Tapping next saves
 * completion through TutorialViewModel before notifying mListener.
 */
package com.lorrilix.core.onboarding.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentTutorialBinding

import com.lorrilix.core.onboarding.BaseOnBoardingFragment
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset

internal class TutorialFragment : BaseOnBoardingFragment() {

    private lateinit var mTutorialAdapter: TutorialAdapter
    private val mViewModel: TutorialViewModel by lazy { ViewModelProvider(this).get(TutorialViewModel::class.java) }
    /**
     * How far the next button drops while hidden; the page indicator drops by half of it while the
     * button shows.
     */
    private val mNextTranslation: Float by lazy { resources.getDimension(R.dimen.sc_tutorial_next_vertical_translation) }

    private val mRootView: ConstraintLayout get() = binding.root
    val viewPager: View get() = binding.ftPagerView
    val pageIndicatorView: View get() = binding.ftPageIndicatorView
    val nextBtnView: View get() = binding.ftNextBtn

    // region Inits

    private var mPageChangeEnabled = false
    private var binding: ScFragmentTutorialBinding by viewLifecycleValues()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScFragmentTutorialBinding.inflate(layoutInflater, container, false)
        // Lets the layout draw behind the system bars, so setupInsets must add the padding that
        // keeps the pager and button clear of them.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        setupInsets()
        return binding.root
    }



    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            binding.ftPagerView.apply {
                // Only the top padding is replaced, so a repeated inset pass overwrites the value
                // instead of adding to it.
                setPadding(
                    paddingLeft,
                    insets.topInset(this@TutorialFragment.resources),
                    paddingRight,
                    paddingBottom
                )
            }
            binding.ftNextBtn.apply {
                setPadding(paddingLeft, paddingTop, paddingRight, insets.getSystemBars().bottom)
            }
            // Consumed so the insets, already turned into padding here, are not dispatched further
            // to child views.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ftNextBtn.setOnClickListener {
            // Saves the completed flag first, then reports this step as done to the onboarding
            // listener.
            mViewModel.onTutorialCompleted()
            mListener.onStepCompleted(this)
        }

        setupTutorialPager()
    }

    override fun getRootView(): View = mRootView

    // endregion

    // region Listener

    private fun setupTutorialPager() {
        val content = TutorialContentFactoryProvider.factory.content
        val items = content.map { DefaultTutorialItem(it) }

        mTutorialAdapter = TutorialAdapter(items, object : TutorialAdapter.TutorialListener {

            override fun onLeftClick() {
                // page changes by tapping only happen while they are enabled
                if (mPageChangeEnabled && binding.ftPagerView.currentItem > 0) {
                    binding.ftPagerView.setCurrentItem(binding.ftPagerView.currentItem - 1, true)
                }
            }

            override fun onRightClick() {
                if (mPageChangeEnabled && binding.ftPagerView.currentItem < binding.ftPagerView.childCount)
                    binding.ftPagerView.setCurrentItem(binding.ftPagerView.currentItem + 1, true)
            }
        })

        binding.ftPagerView.adapter = mTutorialAdapter
        // Keeps every page attached once it is created; a single item gives 0, which ViewPager
        // raises to its minimum of 1.
        binding.ftPagerView.offscreenPageLimit = items.size - 1
        binding.ftPagerView.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                // True only on the last page, e.g. position 2 of three items; selecting any
                // earlier page hides the button again.
                setNextVisibility(position == items.lastIndex)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    // endregion

    // region Utils

    private fun setNextVisibility(show: Boolean) {
        // Forced visible first so the alpha animation can be seen; hiding is done by alpha 0,
        // never by changing visibility.
        if (binding.ftNextBtn.visibility != View.VISIBLE) {
            binding.ftNextBtn.visibility = View.VISIBLE
        }

        // With show true the button ends at alpha 1 and offset 0 while the indicator fades to 0
        // and drops half of mNextTranslation; with show false the reverse, over 400 ms.
        AdditiveAnimator(400)
            .target(binding.ftNextBtn)
            .alpha(if (show) 1f else 0f)
            .translationY(if (show) 0f else mNextTranslation)
            .target(binding.ftPageIndicatorView)
            .alpha(if (show) 0f else 1f)
            .translationY(if (show) mNextTranslation / 2 else 0f)
            .start()
    }

    // endregion

    override fun onTrackScreen() {}
}
