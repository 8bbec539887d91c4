/*
 * Runs the home screen: it inflates a layout with a toolbar and three containers (top, static and
 * dynamic) and fills them from two streams of a view model shared with the activity. Each emission
 * of static content views rebuilds the static container, and the fragment forwards its lifecycle
 * callbacks to those views. Dynamic content is matched by id: stale views are removed, matching
 * views get new params, and new ones are built by home type and inserted at their list position.
 * The top carousel is tracked separately, and a persisted flag lets a placeholder appear before
 * data arrives.
 */
package com.lorrilix.core.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import at.quaratro.common.R
import at.quaratro.common.databinding.ScFragmentHomeBinding
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.home.content.HomeContentView
import com.lorrilix.core.home.content.ad.AdCarouselHomeContentView
import com.lorrilix.core.home.content.product.HomeContentItemListener
import com.lorrilix.core.home.content.product.carousel.ProductCarouselHomeContentView
import com.lorrilix.core.home.content.product.hero.HeroProductHomeContentView
import com.lorrilix.core.networking.home.HomeItem
import com.lorrilix.core.networking.home.HomeType
import com.lorrilix.core.support.BaseFragment
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.core.tutorial.TutorialCoordinator
import com.lorrilix.core.tutorial.TutorialEvent
import com.lorrilix.core.tutorial.TutorialSource
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.viewLifecycleValues
import com.lorrilix.util.view.topInset

open class HomeFragment : BaseFragment(), TutorialSource {

    protected var binding by viewLifecycleValues<ScFragmentHomeBinding>()
    /**
     * The single view in the top container, kept so later dynamic emissions can update it in place
     * instead of adding another; it is cleared whenever top content disappears or the view is
     * destroyed.
     */
    private var topCarouselView: AdCarouselHomeContentView? = null

    companion object {
        const val TAG = "HomeFragment"

        @JvmStatic
        fun newInstance() = HomeFragment()
    }

    private val rootLyt: View get() = binding.fhRootLyt
    val toolbar: View get() = binding.fhToolbar
    val logoImg: AppCompatImageView get() = binding.fhLogoImg
    val receiptsPlaceHolder: View get() = binding.fhUserProfileBtn
    val contentView: View get() = binding.fhScrollLyt

    /**
     * Scoped to the host activity, so the loaded content outlives this fragment's view being
     * recreated.
     */
    protected val viewModel by activityViewModels<HomeViewModel>()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Static content views receive the same callback as the fragment; while no content has
        // been emitted the value is null and nothing is forwarded.
        viewModel.staticHomeContent.value?.forEach { it.onSaveInstanceState(outState) } ?: return
    }

    override fun onStart() {
        super.onStart()
        viewModel.staticHomeContent.value?.forEach { it.onStart() } ?: return
    }

    override fun onResume() {
        super.onResume()
        viewModel.staticHomeContent.value?.forEach { it.onResume() } ?: return
    }

    override fun onStop() {
        super.onStop()
        viewModel.staticHomeContent.value?.forEach { it.onStop() } ?: return
    }

    override fun onLowMemory() {
        super.onLowMemory()
        viewModel.staticHomeContent.value?.forEach { it.onLowMemory() } ?: return
    }

    /**
     * Returns null for a detached fragment (no context) or a home type with no matching view
     * class, so callers must skip the item; otherwise the view gets its params and click listener
     * before it is returned.
     */
    private fun createHomeContentView(it: HomeItem): View? {
        val context = context ?: return null
        return when (it.homeType) {
            HomeType.heroProduct -> HeroProductHomeContentView(context)
            HomeType.productCarousel -> ProductCarouselHomeContentView(context)
            HomeType.adCarousel -> AdCarouselHomeContentView(context)
            else -> null
        }?.apply {
            setParam(it.params)
            addHomeContentItemListenerToView(this)
        }
    }

    /**
     * Routes product taps to showProduct and URL taps to showAd, with a null title replaced before
     * it is passed on.
     */
    private fun addHomeContentItemListenerToView(view: HomeContentView) {
        view.homeContentItemListener = object : HomeContentItemListener {
            override fun onItemClick(uiProduct: UIProduct) {
                viewModel.showProduct(uiProduct)
            }

            override fun onURLClick(title: String?, url: String) {
                viewModel.showAd(title ?: "", url)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScFragmentHomeBinding.inflate(inflater, container, false)
        // Pads only the toolbar by the top inset; returning CONSUMED keeps child views from
        // applying the same inset again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            binding.fhToolbar.updatePadding(
                top = insets.topInset(resources)
            )
            WindowInsetsCompat.CONSUMED
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        binding.fhUserProfileBtn.setLorrilixImage(LorrilixImage.HOME_PROFILE)

        // The container is cleared before the null check, so a null list leaves it empty. Each
        // view is initialised with the activity before its view is taken, then given the saved
        // state once attached.
        viewModel.staticHomeContent.observe(viewLifecycleOwner) { homeContentViews ->
            binding.fhStaticContainerLyt.removeAllViews()
            homeContentViews ?: return@observe

            homeContentViews.forEach { view ->
                view.init(requireActivity())
                binding.fhStaticContainerLyt.addView(view.getView())
                view.onViewCreated(savedInstanceState)
            }
        }

        viewModel.dynamicHomeContent.observe(viewLifecycleOwner) {
            // A failed or missing result only resets the flag for the next view creation; the
            // views already shown stay as they are.
            if (it == null || it.status != ResourceStatus.SUCCESS) {
                LorrilixSettings.expectTopHomeContent = false
                return@observe
            }

            it.value?.topHomeContent?.let { topHomeContent ->
                if (topCarouselView != null) {
                    // Reuses the placeholder or an earlier carousel by passing the new params
                    // instead of creating a second view.
                    topCarouselView!!.setParam(topHomeContent.params)
                } else {
                    createHomeContentView(topHomeContent)?.let { topView ->

                        (topView as HomeContentView).removeTopMargin()

                        binding.fhTopContainerLyt.addView(topView)
                        // The top slot is always held as an ad carousel, whatever view the item's
                        // type produced.
                        topCarouselView = topView as AdCarouselHomeContentView
                    }
                }
                // Persisted so the next onViewCreated can show a placeholder carousel immediately.
                LorrilixSettings.expectTopHomeContent = true
            } ?: run {
                binding.fhTopContainerLyt.removeAllViews()
                topCarouselView = null
                LorrilixSettings.expectTopHomeContent = false
            }

            (binding.fhDynamicContainerLyt.childCount - 1 downTo 0).forEach { index ->
                val view = (binding.fhDynamicContainerLyt.getChildAt(index) as? HomeContentView)
                    ?: return@forEach

                // if the item is not in the result, remove the View from the list.
                it.value?.appendedHomeContent?.let { appendList ->
                    if (appendList.none { it.params.id == view.homeContentId }) {
                        // Children are visited from last to first, so removing one does not shift
                        // the indices still to be visited; if the appended list is null, nothing
                        // is removed.
                        binding.fhDynamicContainerLyt.removeView(view as View)
                    }
                }
            }

            // Example: the list is [A, B, C] and the container holds [A, C]. A and C get new
            // params, and B is created and inserted at position 1, giving [A, B, C]. An item at
            // position 5 while there are 2 children is added at the end.
            it.value?.appendedHomeContent?.forEachIndexed { position, it ->
                val existingViewItem = (0 until binding.fhDynamicContainerLyt.childCount).asSequence()
                    .map { index -> binding.fhDynamicContainerLyt.getChildAt(index) as HomeContentView }
                    .firstOrNull { view -> view.homeContentId == it.params.id }
                if (existingViewItem != null) {
                    existingViewItem.setParam(it.params)
                } else {
                    createHomeContentView(it)?.let { newView ->
                        binding.fhDynamicContainerLyt.addView(
                            newView,
                            position.coerceAtMost(binding.fhDynamicContainerLyt.childCount)
                        )
                    }
                }
            }
        }

        setupLogo()
        setStatusBarColor(rootView)

        // Posted so the reset runs after layout; otherwise the scroll view could restore or keep
        // an earlier offset.
        binding.fhScrollLyt.post {
            binding.fhScrollLyt.scrollTo(0, 0)
        }
        binding.fhUserProfileBtn.setOnClickListener {
            startActivity(IntentProvider.getIntent(IntentProvider.Type.USER_PROFILE))
            // Also tells the tutorial coordinator about the tap, with this fragment as the source.
            TutorialCoordinator.instance.handleEvent(this, TutorialEvent.USER_PROFILE_TAPPED)
        }
        setupTitle()

        // Driven by the flag from the previous dynamic result: a placeholder carousel is shown at
        // once and set as topCarouselView, so the first successful emission fills it through
        // setParam.
        context?.takeIf {
            LorrilixSettings.expectTopHomeContent
        }?.let { context ->

            val presetHomeContentView = AdCarouselHomeContentView(context).apply {
                showPlaceHolder()
                removeTopMargin()
            }
            addHomeContentItemListenerToView(presetHomeContentView)
            binding.fhTopContainerLyt.addView(presetHomeContentView)
            topCarouselView = presetHomeContentView
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The carousel belongs to the destroyed view hierarchy, so the reference is dropped to
        // make the next view create or preset a new one.
        topCarouselView = null
        viewModel.staticHomeContent.value?.forEach { homeContentView ->
            homeContentView.onDestroyView()
        }
    }

    override fun getRootView(): View {
        return rootLyt
    }

    override fun onTrackScreen() {
        Track.screenView(TrackingEvent.ScreenView.Home)
    }

    /**
     * Default title from resources; subclasses may override it.
     */
    protected open fun setupTitle() {
        binding.fhTitleTxt.setText(R.string.sc_home_title)
    }

    /**
     * Empty by default and called before setupTitle in onViewCreated; subclasses put their logo
     * setup here.
     */
    protected open fun setupLogo() {

    }
}
