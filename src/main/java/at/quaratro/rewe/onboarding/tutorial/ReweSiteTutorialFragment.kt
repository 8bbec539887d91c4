/*
 * Builds the first tutorial page. It shows a tutorial item and, when its button is tapped,
 * animates it away to reveal a title, a site list and a next button, then starts site detection.
 * The site list, the user location and the permission-denied state reach the SitesView through
 * LiveData observers on ReweSiteTutorialViewModel. Each lifecycle callback is forwarded to the
 * SitesView through getFtsSiteView, which does nothing once onDestroyView has cleared the binding.
 * The next button reports to the listener set by getInstance or
 * ReweTutorialAdapter.instantiateItem.
 */
package at.quaratro.rewe.onboarding.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import at.quaratro.rewe.databinding.FragmentTutorialWithSitesBinding
import com.lorrilix.core.networking.site.SiteResponse
import com.lorrilix.core.onboarding.tutorial.TutorialItemContent
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SitesView
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.animation.CommonAnimationStates
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.BrowseUriUtils

class ReweSiteTutorialFragment : Fragment(), SitesView.SiteViewListener {

    companion object {
        /**
         * getInstance stores the item under this key and onViewCreated reads it back, so both must
         * use the same key.
         */
        const val serializableExtra = "tutorial_item_content"

        @JvmStatic
        fun getInstance(item: TutorialItemContent, listener: ReweTutorialAdapter.ReweTutorialListener): ReweSiteTutorialFragment {
            val result = ReweSiteTutorialFragment()
            // The listener is held only in a field, not in the arguments. A fragment the framework
            // recreates gets it again from ReweTutorialAdapter.instantiateItem.
            result.mReweTutorialListener = listener

            // The item goes into the arguments so it survives recreation; putSerializable only
            // accepts it because TutorialItemContent is Serializable.
            result.arguments = Bundle().apply {
                putSerializable(serializableExtra, item)
            }

            return result
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentTutorialWithSitesBinding? = null
    internal var mReweTutorialListener: ReweTutorialAdapter.ReweTutorialListener? = null

    /**
     * The lifecycle forwards use this instead of binding, so they skip the SitesView rather than
     * throw when _binding is null.
     */
    private fun getFtsSiteView(): SitesView? = _binding?.ftsSiteView

    /**
     * Lazy, so the fragment-scoped ViewModel is first fetched inside onViewCreated, when the
     * fragment is attached.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ReweSiteTutorialViewModel::class.java) }

    private val binding: FragmentTutorialWithSitesBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTutorialWithSitesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the arguments lack the item, as happens when the fragment was not
        // built through getInstance.
        binding.ftsTutorial.populateView(arguments?.get(serializableExtra) as TutorialItemContent)

        // Hands the SitesView the state that onSaveInstanceState stored through it.
        binding.ftsSiteView.onCreate(savedInstanceState)
        binding.ftsSiteView.siteViewListener = this

        viewModel.availableSites.observe(viewLifecycleOwner) {
            // Any other status, or a null resource, shows loading; a success with a null value
            // clears the list to empty.
            if (it?.status == ResourceStatus.SUCCESS) {
                binding.ftsSiteView.mSites = it.value?.sites ?: emptyList()
            } else {
                binding.ftsSiteView.showLoading()
            }
        }

        viewModel.lastLocation.observe(viewLifecycleOwner) {
            // A null location is ignored, so the last location shown stays.
            it?.let { binding.ftsSiteView.setUserLocation(it) }
        }

        viewModel.isPermissionDenied.observe(viewLifecycleOwner) {
            binding.ftsSiteView.setLocationPermissionDeniedShown(it)
        }

        // These three views start invisible and appear only through the animation in the click
        // listener below.
        AdditiveAnimator.apply(
            CommonAnimationStates.invisible(),
            binding.ftsTitleTxt, binding.ftsSiteView, binding.ftsNextBtn
        )

        binding.ftsDisplayBranchesBtn.setOnClickListener {
            val animator = CommonAnimator()
            // Hides the tutorial and this button, then shows the site views; tracking and
            // detection wait until the whole sequence has ended.
            animator
                .hideViews(
                    true, binding.ftsTutorial, binding.ftsDisplayBranchesBtn
                )
                .then()
                .showViews(
                    binding.ftsTitleTxt, binding.ftsSiteView, binding.ftsNextBtn
                )
                .addEndAction {
                    Track.screenView(TrackingEvent.ScreenView.Stores)
                    doSiteDetection()
                }
                .start()
        }

        binding.ftsNextBtn.setOnClickListener {
            // Does nothing if no listener has been set.
            mReweTutorialListener?.onNext()
        }
    }

    override fun onStart() {
        super.onStart()
        getFtsSiteView()?.onStart()
    }

    override fun onResume() {
        super.onResume()
        getFtsSiteView()?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getFtsSiteView()?.onSaveInstanceState(outState)
    }

    override fun onPause() {
        // Pause, stop and destroy reach the SitesView before super, mirroring start and resume,
        // which forward after super.
        getFtsSiteView()?.onPause()
        super.onPause()
    }

    override fun onStop() {
        getFtsSiteView()?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Must run before _binding is cleared, because getFtsSiteView returns null afterwards.
        getFtsSiteView()?.onDestroy()
        super.onDestroyView()
        _binding = null
    }

    override fun onLowMemory() {
        getFtsSiteView()?.onLowMemory()
        super.onLowMemory()
    }

    override fun onStoreClick(store: SiteResponse) {
        openStoreInGMaps(store)
    }

    override fun doSiteDetection() {
        // The activity is looked up only when the repository asks; requireActivity throws if the
        // fragment is detached by then.
        viewModel.doSiteDetection(object : SiteRepository.ActivityProvider {
            override fun getActivity(): FragmentActivity {
                return requireActivity()
            }
        })
    }

    private fun openStoreInGMaps(site: SiteResponse) {
        // Does nothing when detached; otherwise passes the site's street, city and coordinates to
        // openUrlInGMaps.
        activity?.let {
            BrowseUriUtils.openUrlInGMaps(it, site.street, site.city, site.latitude, site.longitude)
        }
    }
}
