/*
 * Loads the home screen content from the home service and publishes it in homeContent as a
 * Resource that goes from loading to success or error. Loading waits until core setup reports
 * finished. It then runs again each time site detection reports an enabled site, so the content
 * follows the detected site.
 */
package com.lorrilix.core.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.lorrilix.core.LorrilixCoreSetup
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.networking.home.HomeResponse
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepositoryProvider
import com.lorrilix.core.support.extensions.observeOnMainThread
import com.lorrilix.util.network.APICallback
import com.lorrilix.util.resource.Resource
import com.lorrilix.util.resource.ResourceError

internal open class HomeRepository {
    val homeContent = MutableLiveData<Resource<HomeResponse>>()
    /**
     * Stops a repeated true from setup from loading again and from registering a second
     * site-detection observer.
     */
    private var isSetUp = false

    init {
        LorrilixCoreSetup.isFinished().observeOnMainThread(ProcessLifecycleOwner.get()) {
            if (it && !isSetUp) {
                isSetUp = true
                loadHomeContent()
                SiteRepositoryProvider.repository.siteDetectionState
                    .observe(ProcessLifecycleOwner.get()) {
                        if (it is SiteDetectionState.EnabledSiteDetected) {
                            loadHomeContent()
                        }
                    }
            }
        }
    }

    fun loadHomeContent() {
        // This uses setValue, so the method must run on the main thread; observers see loading
        // before any network result.
        homeContent.value = Resource.loading(null)

        val siteId = SiteRepositoryProvider.repository.detectedSiteId
        val apiCallback = object : APICallback<HomeResponse>() {
            override fun onSuccess(httpCode: Int, response: HomeResponse) {
                homeContent.value = Resource.success(response)
            }

            override fun onError(httpCode: Int, resourceError: ResourceError) {
                homeContent.value = Resource.error(resourceError, null)
            }
        }

        // Without a detected site, the request is sent with no site id.
        if (siteId != null) {
            APICallerProvider.apiCaller.homeService.getHomeContent(siteId).enqueue(apiCallback)
        } else {
            APICallerProvider.apiCaller.homeService.getHomeContent().enqueue(apiCallback)
        }
    }
}
