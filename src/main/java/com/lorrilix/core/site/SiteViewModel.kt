package com.lorrilix.core.site

import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.site.SiteResponse
import com.lorrilix.core.networking.site.SitesResponse
import com.lorrilix.core.site.location.DeviceLocationPermissionsRequester
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError
import com.lorrilix.util.resource.ResourceStatus

open class SiteViewModel : ViewModel() {

    /**
     * Read once at construction, so a later replacement in SiteRepositoryProvider isn't seen here.
     */
    private val siteRepository: SiteRepository = SiteRepositoryProvider.repository

    private val sites = MutableLiveData<Resource<AvailableSites>>()

    /**
     * Repository data always overwrites the list, keeping only self-checkout sites. A null
     * resource or a null site list leaves the current value.
     */
    private val sitesObserver = Observer<Resource<AvailableSites>> { resource ->
        val sites = resource?.value?.sites
        if (sites != null) {
            val selfCheckoutSites = sites.filter(SiteResponse::isSelfCheckoutEnabled)
            this.sites.value = Resource.success(AvailableSites(AvailableSites.State.ALL_AVAILABLE, selfCheckoutSites))
        }
    }

    val availableSites: LiveData<Resource<AvailableSites>>
        get() = sites

    val lastLocation: LiveData<Location?>
        get() = siteRepository.lastLocation

    /**
     * True for both permanent and temporary denials.
     */
    val isPermissionDenied: LiveData<Boolean> =
        siteRepository.siteDetectionState.map { siteDetectionState ->
            siteDetectionState is SiteDetectionState.LocationPermissionDenied
        }

    init {
        // observeForever ignores lifecycles, so onCleared must remove this observer, or the
        // repository keeps this view model alive.
        siteRepository.availableSites.observeForever(sitesObserver)

        val siteRestService = APICallerProvider.getApiCaller().siteRestService
        // The direct load is only a fallback. It writes only while no successful value exists, so
        // it never overwrites repository data, and an error never replaces a loaded list.
        siteRestService.loadAllSites().enqueue(object : APICallback<SitesResponse>() {
            override fun onSuccess(httpCode: Int, response: SitesResponse) {
                val currentValue = sites.value
                if (currentValue?.status != ResourceStatus.SUCCESS) {
                    sites.value = Resource.success(AvailableSites(AvailableSites.State.ALL_AVAILABLE, response.sites.filter(SiteResponse::isSelfCheckoutEnabled)))
                }
            }

            override fun onError(httpCode: Int, resourceError: ResourceError) {
                if (sites.value?.status != ResourceStatus.SUCCESS) {
                    sites.value = Resource.error(resourceError, null)
                }
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        siteRepository.availableSites.removeObserver(sitesObserver)
    }

    /**
     * Both helpers take the provider's activity at call time, so it must be the activity that is
     * currently live.
     */
    fun doSiteDetection(activityProvider: SiteRepository.ActivityProvider) {
        siteRepository.doSiteDetection(
            permissionRequester = DeviceLocationPermissionsRequester(activityProvider.getActivity()),
            sessionRestorationHandler = DefaultSessionRestorationHandler(activityProvider.getActivity())
        )
    }
}
