/*
 * Turns the repository's site detection state and last known location into one
 * SiteDetectionViewState exposed as LiveData. On creation it may restore a persisted session, then
 * observes detection state and location with observeForever, and onCleared removes both observers.
 * setState drops repeated states and never lets Loading replace a visible map; entering Loading
 * starts a timer that later moves to the map or an error.
 */
package com.lorrilix.core.home.content.sitedetection

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.quaratro.common.R
import com.lorrilix.core.cart.SessionRestorationConfig
import com.lorrilix.core.home.content.sitedetection.views.SiteDetectionErrorView
import com.lorrilix.core.site.DefaultSessionRestorationHandler
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.site.location.DeviceLocationPermissionsRequester
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.timer.LifecycleAwareTimer
import com.lorrilix.util.util.ContextProvider
import kotlinx.coroutines.launch

class SiteDetectionViewModel(private val activityProvider: SiteRepository.ActivityProvider?) : ViewModel() {

    private val siteRepository: SiteRepository = SiteRepositoryProvider.repository
    private val _state = MutableLiveData<SiteDetectionViewState>()
    private var loadingTimer: LifecycleAwareTimer? = null
    private var lastLocation: Location? = null
    private var siteDetectionStateObserver: Observer<SiteDetectionState>? = null
    private var lastLocationObserver: Observer<Location?>? = null
    /**
     * Read when a Loading state starts its timer, so a change only affects timers started
     * afterwards.
     */
    var loadingTimeoutTime: Long = 3000L

    val state: LiveData<SiteDetectionViewState>
        get() = _state

    val canStartSiteDetection: Boolean
        get() = siteRepository.canStartSiteDetection()

    init {
        viewModelScope.launch {
            val activity = activityProvider?.getActivity()
            if (activity != null
                && LorrilixSettings.sessionRestorationConfig.mode == SessionRestorationConfig.Mode.AUTOMATIC
                && LorrilixSettings.sessionRestorationConfig.restorationExtent == SessionRestorationConfig.RestorationExtent.SITE_AND_CART) {
                siteRepository.handlePersistedSessionIfNeeded(DefaultSessionRestorationHandler(activity))
            }

            // Uninitialized and ReadyForSiteDetection start detection instead of changing the view
            // state; every other state is mapped and shown.
            val observer = Observer<SiteDetectionState> { detectionState ->
                if (detectionState !is SiteDetectionState.Uninitialized
                    && detectionState !is SiteDetectionState.ReadyForSiteDetection) {
                    setState(detectionState.toHomeContentState())
                } else {
                    doSiteDetectionIncludingPermissionChecks()
                }
            }
            // Kept so onCleared can remove it; observeForever is not tied to a lifecycle and would
            // otherwise outlive this view model.
            siteDetectionStateObserver = observer
            siteRepository.siteDetectionState.observeForever(observer)
        }
        val locationObserver = Observer<Location?> {
            // A new location only rebuilds the state while the map is shown; otherwise it is just
            // stored for the loading timer and later map states.
            if (_state.value is SiteDetectionViewState.ShowMap) {
                setState(getShowMapStateOrError(it))
            }
            lastLocation = it
        }
        lastLocationObserver = locationObserver
        siteRepository.lastLocation.observeForever(locationObserver)
    }

    override fun onCleared() {
        siteDetectionStateObserver?.let { siteRepository.siteDetectionState.removeObserver(it) }
        lastLocationObserver?.let { siteRepository.lastLocation.removeObserver(it) }
        super.onCleared()
    }

    fun doSiteDetectionIncludingPermissionChecks() {
        // Builds a fresh permission requester and restoration handler from the current activity on
        // every call; with no activity provider nothing happens.
        activityProvider?.let { siteRepository.doSiteDetection(DeviceLocationPermissionsRequester(it.getActivity()), DefaultSessionRestorationHandler(it.getActivity())) }
    }

    fun turnOnBluetooth() {
        activityProvider?.let { siteRepository.turnOnBLEIfNecessary(it) }
    }

    fun setState(state: SiteDetectionViewState) {
        // Example: with ShowMap visible, a repository change to WaitingForSiteDetection maps to
        // Loading and is ignored, so the map stays. Equal states are also dropped, which keeps an
        // existing timer running.
        if (_state.value != state && !(_state.value is SiteDetectionViewState.ShowMap && state == SiteDetectionViewState.Loading)) {
            // Any accepted state cancels a pending loading timeout, so only the latest Loading can
            // fire one.
            loadingTimer?.cancelTimer()
            if (state is SiteDetectionViewState.Loading) {
                // When the timeout elapses, the state moves to ShowMap with the last stored
                // location, or to Error if the available sites carry an error; this is accepted
                // because Loading differs from both.
                loadingTimer = LifecycleAwareTimer {
                    setState(getShowMapStateOrError(lastLocation))
                }
                loadingTimer?.startTimer(loadingTimeoutTime)
            }
            _state.value = state
        }
    }

    private fun getShowMapStateOrError(location: Location?): SiteDetectionViewState {
        val availableSites = siteRepository.availableSites.value
        val error = availableSites?.error
        // An error on the available sites wins over any site data.
        return if (error != null) {
            SiteDetectionViewState.Error(SiteDetectionErrorView.State.GenericError(error.getMessage()))
        } else {
            val modifiedAvailableSites = availableSites?.value?.let {
                // Keeps only self-checkout sites; a null list becomes empty, while a null value
                // passes null into ShowMap.
                val filtered = (it.sites ?: emptyList()).filter { s -> s.isSelfCheckoutEnabled }
                it.copy(sites = filtered)
            }
            SiteDetectionViewState.ShowMap(modifiedAvailableSites, location)
        }
    }

    internal fun SiteDetectionState.toHomeContentState(): SiteDetectionViewState {
        return when (this) {
            is SiteDetectionState.EnabledSiteDetected -> SiteDetectionViewState.ValidSiteDetected(this.site)
            is SiteDetectionState.DisabledSiteDetected -> SiteDetectionViewState.Error(SiteDetectionErrorView.State.DisabledSiteDetected)
            SiteDetectionState.Uninitialized, SiteDetectionState.WaitingForSiteDetection, SiteDetectionState.ReadyForSiteDetection -> SiteDetectionViewState.Loading
            is SiteDetectionState.LocationPermissionDenied -> SiteDetectionViewState.Error(if (isPermanent) SiteDetectionErrorView.State.PermissionsPermanentlyDenied else SiteDetectionErrorView.State.PermissionDenied)
            SiteDetectionState.BLETurnedOff -> SiteDetectionViewState.Error(SiteDetectionErrorView.State.BluetoothTurnedOff)
            SiteDetectionState.GPSTurnedOff -> SiteDetectionViewState.Error(SiteDetectionErrorView.State.GPSTurnedOff)
            is SiteDetectionState.Error -> SiteDetectionViewState.Error(SiteDetectionErrorView.State.GenericError(error?.getMessage()
                    ?: ContextProvider.context.getString(R.string.sc_error_unknown_message)))
            else -> getShowMapStateOrError(lastLocation)
        }
    }
}
