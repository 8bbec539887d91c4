/*
 * Wraps a SiteDetectionController so it can be shown as home content. init builds a
 * SiteDetectionView and attaches the controller to it, and each lifecycle callback is forwarded
 * unchanged to the controller. init must run before getView returns a view or the other callbacks
 * have a view to act on.
 */
package com.lorrilix.core.home.content.sitedetection

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lorrilix.core.home.content.HomeContent
import com.lorrilix.core.home.content.sitedetection.views.SiteDetectionView
import com.lorrilix.core.site.SiteDetectionController

internal class SiteDetectionHomeContent(private val storesPresenter: SiteDetectionController.AvailableStoresPresenter) : HomeContent() {

    /**
     * One controller per content instance, created together with this object and reused across
     * lifecycle calls.
     */
    private val controller = SiteDetectionController()

    private var view: View? = null

    /**
     * Returns null until init has been called.
     */
    override fun getView(): View? = view

    override fun init(activity: FragmentActivity) {
        val templateView = SiteDetectionView(activity)
        this.view = templateView

        controller.attach(templateView, activity, storesPresenter, false)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        controller.onSaveInstanceState(outState)
    }

    override fun onStart() {
        controller.onStart()
    }

    override fun onResume() {
        controller.onResume()
    }

    override fun onPause() {
        controller.onPause()
    }

    override fun onStop() {
        controller.onStop()
    }

    override fun onLowMemory() {
        controller.onLowMemory()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        controller.onViewCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        controller.onDestroyView()
    }
}
