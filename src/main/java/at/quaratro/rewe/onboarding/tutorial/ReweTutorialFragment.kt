/*
 * Shows the onboarding tutorial as a swipeable pager of pages from TutorialContentFactoryProvider,
 * with a child login fragment placed below it. onViewCreated applies window insets, listens for
 * the login fragment's result, installs that fragment and builds the pager with paging switched
 * off. Paging opens only when a page calls onNext. Each page change then decides whether the login
 * container and page indicator show, and where the pager's bottom edge is constrained. A login
 * result marks the tutorial done in the view model and ends this onboarding step.
 */
package at.quaratro.rewe.onboarding.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.additiveanimations.additive_animator.view_visibility.ViewVisibilityAnimation
import at.quaratro.rewe.R
import at.quaratro.rewe.databinding.FragmentTutorialCustomBinding
import com.lorrilix.core.onboarding.BaseOnBoardingFragment
import com.lorrilix.core.onboarding.tutorial.TutorialContentFactoryProvider
import com.lorrilix.core.onboarding.tutorial.TutorialViewModel
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset

/**
 * custom tutorial layout
 */
class ReweTutorialFragment : BaseOnBoardingFragment() {

    /**
     * Set in onCreateView; every other member reaches the views through it, so none of them may
     * run before the view exists.
     */
    private var binding: FragmentTutorialCustomBinding by viewLifecycleValues()
    /**
     * A pixel distance, read lazily so resources are touched only once the fragment is attached;
     * the page indicator moves by half of it.
     */
    private val mNextTranslation by lazy {
        resources.getDimension(R.dimen.sc_tutorial_next_vertical_translation)
    }

    private val mRootView: FrameLayout
        get() = binding.root

    /**
     * Scoped to this fragment, so the view model lives as long as the fragment rather than the
     * activity.
     */
    private val mViewModel: TutorialViewModel by lazy {
        ViewModelProvider(this).get(TutorialViewModel::class.java)
    }

    /**
     * Decides whether paging is allowed again each time the pager comes back to the first page.
     */
    private var mLocationEnabled: Boolean = false
    /**
     * Gates onLeft and onRight, and is kept in step with the pager's own swipe switch by
     * setViewPagerChangeEnabled.
     */
    private var mPageChangeEnabled: Boolean = false

    private lateinit var mTutorialAdapter: ReweTutorialAdapter

    val backgroundImg: View
        get() = binding.ftBackgroundImg

    val viewPager: View
        get() = binding.ftPagerView

    val pageIndicatorView: View
        get() = binding.ftPageIndicatorView

    val loginFragmentContainer: FrameLayout
        get() = binding.ftLoginFragmentContainer


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTutorialCustomBinding.inflate(inflater, container, false)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()

        val contentContainer = binding.ftContentContainer

        // Registered with this fragment as lifecycle owner, so the result arrives only while it is
        // started; the bundle is ignored, and any result counts as completion.
        childFragmentManager.setFragmentResultListener(
            ReweTutorialLoginFragment.RESULT_KEY,
            this
        ) { _, _ ->
            mViewModel.onTutorialCompleted()
            mListener.onStepCompleted(this)
        }

        // The login fragment comes from whatever factory ReweTutorialLoginFragmentProvider holds
        // at this moment.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.ftLoginFragmentContainer,
                ReweTutorialLoginFragmentProvider.factory.createFragment().fragment
            )
            .commit()

        setupTutorialPager()

        // Starts locked, so the first page can only be left through a page's onNext call.
        setViewPagerChangeEnabled(false)
    }

    private fun setupInsets() {
        // Sets the content container's margins to the top inset and the bottom system bar, then
        // returns CONSUMED so its children get no further insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.ftContentContainer) { v, insets ->
            (v.layoutParams as MarginLayoutParams).apply {
                topMargin = insets.topInset(resources)
                bottomMargin = insets.getSystemBars().bottom
                v.layoutParams = this
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Hands the base class the inflated root.
     */
    override fun getRootView(): View {
        return mRootView
    }

    private fun setupTutorialPager() {
        val pagerContent = TutorialContentFactoryProvider.factory.content
        val listener = object : ReweTutorialAdapter.ReweTutorialListener {

            // Unlike onRight, this unlocks paging first, so it advances even while swiping is off
            // and leaves arrows and swipes enabled afterwards.
            override fun onNext() {
                setViewPagerChangeEnabled(true)
                if (binding.ftPagerView.currentItem < binding.ftPagerView.childCount) {
                    binding.ftPagerView.setCurrentItem(binding.ftPagerView.currentItem + 1, true)
                }
            }

            override fun onRight() {
                if (mPageChangeEnabled && binding.ftPagerView.currentItem < binding.ftPagerView.childCount) {
                    binding.ftPagerView.setCurrentItem(binding.ftPagerView.currentItem + 1, true)
                }
            }

            override fun onLeft() {
                if (mPageChangeEnabled && binding.ftPagerView.currentItem > 0) {
                    binding.ftPagerView.setCurrentItem(binding.ftPagerView.currentItem - 1, true)
                }
            }
        }

        mTutorialAdapter = ReweTutorialAdapter(childFragmentManager, pagerContent, listener)
        binding.ftPagerView.adapter = mTutorialAdapter
        // Keeps every page alive off screen; for example, 4 pages give a limit of 3, and ViewPager
        // raises values under 1 to 1.
        binding.ftPagerView.offscreenPageLimit = pagerContent.size - 1

        binding.ftPagerView.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Back on the first page, paging is locked again unless mLocationEnabled is set.
                if (position == 0) {
                    setViewPagerChangeEnabled(mLocationEnabled)
                }

                // With 4 pages this is true only at position 3.
                val atLastFragment = position == pagerContent.lastIndex

                setNextVisibility(atLastFragment)
                // Passing true fades the indicator to alpha 0, so it is hidden on the first and
                // last pages and shown on the others.
                setPageIndicatorHidden(position == 0 || atLastFragment)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

    }

    private fun setViewPagerChangeEnabled(enabled: Boolean) {
        mPageChangeEnabled = enabled
        binding.ftPagerView.setPageSwipeEnabled(enabled)
    }

    private fun setNextVisibility(visible: Boolean) {
        // On the last page the login container fades in while the indicator fades out and moves
        // down by half the translation; on other pages the reverse happens, with the login
        // container moved down by the full distance.
        AdditiveAnimator(400)
            .targets(loginFragmentContainer)
            .state(if (visible) ViewVisibilityAnimation.fadeInAndTranslateBack() else ViewVisibilityAnimation.fadeOutAndTranslate(true, 0f, mNextTranslation))
            .target(pageIndicatorView)
            .state(if (visible) ViewVisibilityAnimation.fadeOutAndTranslate(false, 0f, mNextTranslation / 2) else ViewVisibilityAnimation.fadeInAndTranslateBack())
            .start()

        // Must come before applyTo so that the constraint change below is animated instead of
        // jumping.
        TransitionManager.beginDelayedTransition(binding.ftContentContainer)
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.ftContentContainer)

        if (visible) {
            // The pager ends above the login container while it shows, and at the parent's bottom
            // otherwise.
            constraintSet.connect(R.id.ftPagerView, BOTTOM, R.id.ftLoginFragmentContainer, TOP)
        } else {
            constraintSet.connect(R.id.ftPagerView, BOTTOM, ConstraintSet.PARENT_ID, BOTTOM)
        }
        constraintSet.applyTo(binding.ftContentContainer)
    }

    private fun setPageIndicatorHidden(hidden: Boolean) {
        // make sure the indicator is visible so the alpha animation takes effect
        if (binding.ftPageIndicatorView.visibility != View.VISIBLE) {
            binding.ftPageIndicatorView.visibility = View.VISIBLE
        }

        // Slides the hidden indicator down by half of mNextTranslation, the same offset
        // setNextVisibility uses.
        AdditiveAnimator(400).target(pageIndicatorView)
            .alpha(if (hidden) 0f else 1f)
            .translationY(if (hidden) mNextTranslation / 2 else 0f)
            .start()
    }

    override fun onTrackScreen() {
        // screen tracking is not done for the tutorial
    }

    companion object {
        const val REQUEST_LOCATION_POSITION = 0
    }
}
