/*
 * Shows nearby sites in a custom site view, fed by a ViewModel. onCreate inflates the layout and
 * draws edge to edge, then sets up insets and the toolbar and hands saved state to the site view.
 * It then observes three LiveData streams for sites, last location and permission denial, and
 * starts site detection. Every lifecycle callback is passed on to the site view: on the way up
 * after super, on the way down before super.
 */
package com.lorrilix.core.site

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import at.quaratro.common.R
import at.quaratro.common.databinding.ScActivitySitesBinding
import com.lorrilix.core.LorrilixBaseActivity
import com.lorrilix.core.networking.site.SiteResponse
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceStatus
import com.lorrilix.util.util.BrowseUriUtils
import com.lorrilix.util.view.getSystemBars
import com.lorrilix.util.view.topInset

class SiteActivity : LorrilixBaseActivity(), SitesView.SiteViewListener {

    /**
     * Lazy, so the ViewModel is first fetched in onCreate, after super.onCreate, and then shared
     * by all observers.
     */
    private val viewModel: SiteViewModel by lazy {
        ViewModelProvider(this).get(SiteViewModel::class.java)
    }

    private lateinit var binding: ScActivitySitesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScActivitySitesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.sc_store_list_title_nearby)

        // Content now draws under the status and navigation bars, so setupInsets must add the
        // spacing back.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setupInsets()

        setupToolbar()

        // Runs before the observers are attached, so the view holds its restored state before any
        // site or location data reaches it.
        binding.acSiteView.onCreate(savedInstanceState)
        binding.acSiteView.siteViewListener = this

        // On SUCCESS the site list replaces the view's sites, and a missing value gives an empty
        // list. Any other status, or a null resource, shows loading again.
        viewModel.availableSites.observe(this, { sites: Resource<AvailableSites>? ->
            if (sites?.status === ResourceStatus.SUCCESS) {
                binding.acSiteView.mSites = sites.value?.sites ?: emptyList()
            } else{
                binding.acSiteView.showLoading()
            }
        })

        // Null locations are skipped, so the view keeps the last location it was given.
        viewModel.lastLocation.observe(this, {
            if (it != null){
                binding.acSiteView.setUserLocation(it)
            }
        })

        viewModel.isPermissionDenied.observe(this, {
            binding.acSiteView.setLocationPermissionDeniedShown(it!!)
        })

        // Runs on every creation, including recreation after a configuration change.
        doSiteDetection()
    }

    private fun setupInsets() {
        // The toolbar's top margin is set to the top inset, and the content's bottom padding to
        // the system bars' bottom inset. Returning CONSUMED stops these insets from being sent on
        // to child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            binding.asToolbar.apply {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).also { it.topMargin = insets.topInset(this@SiteActivity.resources) }
            }
            binding.asContentLyt.apply {
                updatePadding(bottom = insets.getSystemBars().bottom)
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onStart() {
        super.onStart()
        binding.acSiteView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.acSiteView.onResume()
        Track.screenView(TrackingEvent.ScreenView.Stores)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.acSiteView.onSaveInstanceState(outState)
    }

    override fun onPause() {
        // Pause, stop, destroy and low memory reach the site view before super, mirroring the
        // start-side calls made after super.
        binding.acSiteView.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding.acSiteView.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        binding.acSiteView.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        binding.acSiteView.onLowMemory()
        super.onLowMemory()
    }

    /**
     * Up navigation acts as back. Returning true marks it as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onStoreClick(store: SiteResponse) {
        openStoreInGMaps(store)
    }

    override fun doSiteDetection() {
        // Hands the repository this activity on demand through an anonymous provider.
        viewModel.doSiteDetection(object : SiteRepository.ActivityProvider {
            override fun getActivity(): FragmentActivity {
                return this@SiteActivity
            }
        })
    }

    private fun setupToolbar() {
        binding.asToolbar.setNavigationIcon(LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.BACK_ARROW_COLORED))
        setSupportActionBar(binding.asToolbar)
    }

    private fun openStoreInGMaps(site: SiteResponse) {
        // Passes street, city and coordinates, so Google Maps gets both an address and a position.
        BrowseUriUtils.openUrlInGMaps(this, site.street, site.city, site.latitude, site.longitude)
    }
}
