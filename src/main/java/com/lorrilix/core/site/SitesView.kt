/*
 * Combines a map/list segmented switch, a site list, the SitesMapView, a loading bar and a
 * location-permission notice in one layout. Setting mSites pushes the same list to both the list
 * adapter and the map. The host must forward its lifecycle calls here, starting with onCreate,
 * which creates the map and requests it asynchronously with the map view as its own callback.
 * Store taps and the share-location button are relayed through siteViewListener.
 */
package com.lorrilix.core.site

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutSiteMapListBinding
import com.lorrilix.core.networking.site.SiteResponse
import com.lorrilix.util.animation.CommonAnimator
import com.lorrilix.util.logging.LorrilixLogger
import com.lorrilix.util.view.SegmentedControl

class SitesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SiteListAdapter.SiteListListener {

    private val binding: ScLayoutSiteMapListBinding =
        ScLayoutSiteMapListBinding.inflate(LayoutInflater.from(context), this)

    private val tabOptions: Array<String> by lazy {
        arrayOf(
            resources.getString(R.string.sc_store_tab_map),
            resources.getString(R.string.sc_store_tab_list)
        )
    }

    private val mAdapter: SiteListAdapter by lazy { SiteListAdapter(this) }

    var mSites: List<SiteResponse> = emptyList()
        set(value) {
            field = value
            mAdapter.storeItems = value
            binding.lsmlMapView.sites = value
        }

    init {
        tabOptions.forEach { tabName ->
            binding.lsmlTabOptions.addSegment(tabName, true)
        }
        // The initial selection is posted so it runs after the control has been laid out.
        binding.lsmlTabOptions.post {
            binding.lsmlTabOptions.selectSegmentAtIndex(0, false)
        }
        binding.lsmlTabOptions.setSelectionListener(object : SegmentedControl.SelectionListener {
            override fun onSelection(index: Int) {
                // Index 0 shows the map and any other index the list.
                if (index == 0) {
                    showMap()
                } else {
                    showList()
                }
            }

            override fun onDisabledSegmentClick(index: Int, source: View) {}
        })

        // The segmentedControlStyle attribute from XML picks the control's style, falling back to
        // SC_SegmentedControl_Site, and the TypedArray is recycled once read.
        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.SitesView
            )
        binding.lsmlTabOptions.setStyle(
            typedArray.getResourceId(
                R.styleable.SitesView_segmentedControlStyle,
                R.style.SC_SegmentedControl_Site
            )
        )
        typedArray.recycle()

        binding.lsmlStoresRv.layoutManager = LinearLayoutManager(context)
        binding.lsmlStoresRv.adapter = mAdapter

        // siteViewListener is read at click time, so it may be assigned after construction.
        binding.lsmlShareLocationBtn.setOnClickListener {
            CommonAnimator().hideViews(true, binding.lsmlNoGPSPermissionLyt).start()
            siteViewListener?.doSiteDetection()
        }

        // The map is the starting view, matching the tab selected at index 0.
        showMap()
    }

    /**
     * Declared after init, so its null initializer runs after the init block and would overwrite
     * any assignment made there.
     */
    var siteViewListener: SiteViewListener? = null

    /**
     * Passes animated false, so the map only stores the location and frames it once sites are next
     * set on a ready map.
     */
    fun setUserLocation(location: Location) {
        binding.lsmlMapView.setUserLocation(location, false)
    }

    fun onCreate(savedInstanceState: Bundle?) {
        binding.lsmlMapView.onCreate(savedInstanceState)
        binding.lsmlMapView.getMapAsync(binding.lsmlMapView)
    }

    fun onSaveInstanceState(outState: Bundle?) {
        if (outState != null) {
            binding.lsmlMapView?.onSaveInstanceState(outState)
        }
    }

    fun onStart() {
        binding.lsmlMapView?.onStart()
    }

    fun onResume() {
        binding.lsmlMapView?.onResume()
    }

    fun onPause() {
        binding.lsmlMapView?.onPause()
    }

    fun onStop() {
        binding.lsmlMapView?.onStop()
    }

    /**
     * A failure while destroying the map is logged instead of thrown, so the host's teardown
     * continues.
     */
    fun onDestroy() {
        try {
            binding.lsmlMapView?.onDestroy()
        }catch (t: Throwable){
            LorrilixLogger.e(throwable = t)
        }
    }

    fun onLowMemory() {
        binding.lsmlMapView?.onLowMemory()
    }

    override fun onStoreClick(store: SiteResponse) {
        siteViewListener?.onStoreClick(store)
    }

    /**
     * Hides both the map and the list; selecting either tab ends the loading state, because
     * showMap and showList also hide the progress bar.
     */
    fun showLoading() {
        CommonAnimator()
            .hideViews(true, binding.lsmlMapView, binding.lsmlStoresRv)
            .showViews(binding.lsmlLoadingPb)
            .start()
    }

    private fun showList() {
        CommonAnimator()
            .hideViews(true, binding.lsmlLoadingPb, binding.lsmlMapView)
            .showViews(binding.lsmlStoresRv)
            .start()
    }

    private fun showMap() {
        CommonAnimator()
            .hideViews(true, binding.lsmlLoadingPb, binding.lsmlStoresRv)
            .showViews(binding.lsmlMapView)
            .start()
    }

    /**
     * Shows or hides the missing-permission notice; the share-location button also hides it before
     * asking the listener for site detection.
     */
    fun setLocationPermissionDeniedShown(isShown: Boolean) {
        val animator = CommonAnimator()

        if (isShown) {
            animator.showViews(binding.lsmlNoGPSPermissionLyt)
        } else {
            animator.hideViews(binding.lsmlNoGPSPermissionLyt)
        }

        animator.start()
    }

    interface SiteViewListener {
        fun doSiteDetection()
        fun onStoreClick(store: SiteResponse)
    }
}
