/*
 * Builds SiteDetectionViewModel with the given activity provider, which may be null. Asking for
 * any class that SiteDetectionViewModel cannot be assigned to throws IllegalStateException.
 */
package com.lorrilix.core.home.content.sitedetection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrilix.core.site.SiteRepository

class SiteDetectionViewModelFactory(private val activityProvider: SiteRepository.ActivityProvider?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SiteDetectionViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SiteDetectionViewModel(activityProvider) as T
        }
        throw IllegalStateException("Unknown ViewModel class")
    }
}
