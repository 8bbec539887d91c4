/*
 * Connects a SiteDetectionView to the activity-scoped SiteDetectionViewModel. It pushes every
 * state the view model emits into the view and turns the view's callbacks into view model calls or
 * system settings screens. It also forwards lifecycle events to the view's map view. attach must
 * run first, because the stored view stays null until then and every forwarding method is a no-op
 * while it is null. The forwarding is driven either by the activity lifecycle or by the caller.
 */
package com.lorrilix.core.site

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import at.quaratro.common.R
import com.google.android.gms.maps.OnMapReadyCallback
import com.lorrilix.core.alert.Action
import com.lorrilix.core.alert.CustomDialog
import com.lorrilix.core.home.content.sitedetection.SiteDetectionViewModel
import com.lorrilix.core.home.content.sitedetection.SiteDetectionViewModelFactory
import com.lorrilix.core.home.content.sitedetection.SiteDetectionViewState
import com.lorrilix.core.home.content.sitedetection.views.SiteDetectionView
import com.lorrilix.core.site.qrcodedetection.QRCodeSiteDetectionScannerActivity
import com.lorrilix.util.logging.LorrilixLogger

class SiteDetectionController {

    /**
     * Called only when the view or its map is tapped while the current state is ShowMap.
     */
    fun interface AvailableStoresPresenter {

        fun presentStores()
    }

    /**
     * Set as the last step of attach; the forwarding methods below reach the map view only through
     * it.
     */
    private var siteDetectionView: SiteDetectionView? = null
    /**
     * Assigned in attach; the view callbacks set there are the only other readers.
     */
    private lateinit var viewModel: SiteDetectionViewModel
    /**
     * Kept so that a later attach can remove the previous observer; otherwise the earlier view
     * would keep receiving states too.
     */
    private var stateObserver: Observer<SiteDetectionViewState>? = null

    /**
     * Maps activity lifecycle events onto the public forwarding methods. On this path the map is
     * created with a null bundle, so state saved through onSaveInstanceState is not passed back to
     * it.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            onViewCreated(savedInstanceState = null)
        }

        override fun onStart(owner: LifecycleOwner) {
            onStart()
        }

        override fun onResume(owner: LifecycleOwner) {
            onResume()
        }

        override fun onPause(owner: LifecycleOwner) {
            onPause()
        }

        override fun onStop(owner: LifecycleOwner) {
            onStop()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            onDestroyView()
        }
    }

    fun attach(
        siteDetectionView: SiteDetectionView,
        activity: FragmentActivity,
        availableStoresPresenter: AvailableStoresPresenter,
        attachToActivityLifecycle: Boolean = true
    ) {
        // The factory gets the activity only through this provider, for the SiteRepository the
        // view model uses.
        val activityProvider = object : SiteRepository.ActivityProvider {

            override fun getActivity(): FragmentActivity = activity
        }

        val viewModelFactory = SiteDetectionViewModelFactory(activityProvider)

        // With the activity as owner, repeated attaches and configuration changes get the same
        // view model instance, and the factory is used only when none exists yet.
        viewModel = ViewModelProvider(activity, viewModelFactory).get(SiteDetectionViewModel::class.java)
        stateObserver?.let { viewModel.state.removeObserver(it) }
        val observer = Observer<SiteDetectionViewState> {
            siteDetectionView.setState(it)
        }
        stateObserver = observer
        // Bound to the activity, so states arrive only while it is at least started, and the
        // observer is dropped when it is destroyed.
        viewModel.state.observe(activity, observer)

        siteDetectionView.onRequestPermissions = {
            viewModel.doSiteDetectionIncludingPermissionChecks()
        }
        // Shows a dialog whose single primary action opens the system location source settings.
        siteDetectionView.onTurnOnGPS = {
            CustomDialog.Builder(activity, activity.supportFragmentManager)
                .setTitle(R.string.sc_site_detection_gps_turned_off_button_title)
                .setMessage(R.string.sc_site_detection_gps_turned_off)
                .addAction(Action.Primary(activity.resources.getString(R.string.sc_site_detection_go_to_settings_button_title)) {
                    val gpsSettingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    activity.startActivity(gpsSettingsIntent)
                })
                .show()
        }

        siteDetectionView.onTurnOnBLE = {
            viewModel.turnOnBluetooth()
        }

        // If detection can already start, it simply runs again. Otherwise it opens this app's
        // details page in system settings, addressed by a package URI built from the activity's
        // package name.
        siteDetectionView.onGoToSettingsPage = {
            if (viewModel.canStartSiteDetection) {
                viewModel.doSiteDetectionIncludingPermissionChecks()
            } else {
                val uri = Uri.fromParts("package", activity.packageName, null)
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    uri
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        }

        // Shared by the view and map click handlers. It reads the current LiveData value, so taps
        // before the first state or in any other state do nothing.
        val showSitesIfNeeded = {
            if (viewModel.state.value is SiteDetectionViewState.ShowMap) {
                availableStoresPresenter.presentStores()
            }
        }

        siteDetectionView.onGoToStoreCodeScanner = {
            activity.startActivity(Intent(activity, QRCodeSiteDetectionScannerActivity::class.java))
        }

        siteDetectionView.setOnClickListener {
            showSitesIfNeeded()
        }

        siteDetectionView.mapView.onMapClick = {
            showSitesIfNeeded()
        }

        // The view is stored at the end, so the lifecycle and map methods do nothing until attach
        // has finished.
        this.siteDetectionView = siteDetectionView

        // When false, the caller must forward onStart, onResume, onPause, onStop, onViewCreated
        // and onDestroyView to this controller itself. A repeated attach adds the observer anew,
        // so its events are replayed from ON_CREATE for the new view.
        if (attachToActivityLifecycle) {
            // Removing first keeps the same observer from being registered twice on the same
            // lifecycle.
            activity.lifecycle.removeObserver(lifecycleObserver)
            activity.lifecycle.addObserver(lifecycleObserver)
        }
    }

    /**
     * The map view saves its state only when a bundle is supplied.
     */
    fun onSaveInstanceState(outState: Bundle?) {
        if (outState != null) {
            siteDetectionView?.mapView?.onSaveInstanceState(outState)
        }
    }

    fun onStart() {
        siteDetectionView?.mapView?.onStart()
    }

    fun onResume() {
        siteDetectionView?.mapView?.onResume()
    }

    fun onPause() {
        siteDetectionView?.mapView?.onPause()
    }

    fun onStop() {
        siteDetectionView?.mapView?.onStop()
    }

    fun onLowMemory() {
        siteDetectionView?.mapView?.onLowMemory()
    }

    fun onViewCreated(savedInstanceState: Bundle?) {
        siteDetectionView?.let { view ->
            view.mapView.onCreate(savedInstanceState)
            // The map view itself receives the ready callback, so it must implement
            // OnMapReadyCallback or the cast throws.
            view.mapView.getMapAsync(view.mapView as OnMapReadyCallback)
        }
    }

    fun onDestroyView() {
        // Anything thrown by the map's teardown is logged and not rethrown, so the caller's own
        // destroy handling goes on.
        try {
            siteDetectionView?.mapView?.onDestroy()
        } catch (error: Throwable) {
            LorrilixLogger.e(throwable = error)
        }
    }

}
