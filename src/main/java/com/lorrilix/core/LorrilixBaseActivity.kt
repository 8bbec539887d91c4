/*
 * Base activity that, on first creation only, starts an activity resolved from the launch intent's
 * data. When a subclass enables the banner flag, it also passes connectivity status to a lazily
 * created status handler while the screen is resumed.
 */
package com.lorrilix.core

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lorrilix.core.networking.network.ConnectivityRepository
import com.lorrilix.core.support.links.DeepLinkResolver
import com.lorrilix.core.views.banner.NetworkConnectionStatusHandler
import com.lorrilix.core.views.banner.NetworkConnectionStatusHandlerFactoryProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

open class LorrilixBaseActivity : AppCompatActivity() {
    /**
     * Subclasses set this to true to start the connectivity collection in onPostCreate.
     */
    protected open val networkStateBannerAllowed: Boolean = false

    /**
     * Created on first use and given only a weak reference to this activity. The factory may
     * return null, so callers use safe calls.
     */
    internal val connectionStatusHandler: NetworkConnectionStatusHandler? by lazy {
        NetworkConnectionStatusHandlerFactoryProvider.factory.createNetworkConnectionStatusHandler(
            WeakReference(
                this
            )
        )
    }

    open fun getBannerRootView(): ViewGroup? {
        return findViewById<View>(android.R.id.content)?.rootView as? ViewGroup
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs only on first creation, not when savedInstanceState is present.
        if (savedInstanceState == null) DeepLinkResolver.getDeepLink(intent.data)?.let {
            // If the resolver returns no intent, nothing is started.
            startActivity(it)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (networkStateBannerAllowed) {
            lifecycleScope.launch {
                // Collection runs only while the activity is resumed; it is cancelled when it
                // leaves that state and restarts on each resume.
                lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    ConnectivityRepository.getInstance().connectionStatus.collect {
                        connectionStatusHandler?.handleStatus(it)
                    }
                }
            }
        }
    }
}
