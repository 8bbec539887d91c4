/*
 * Decides, for each status passed to handleStatus, whether to show, replace, keep or remove one
 * banner in the activity's banner root view. It keeps the current banner and the last status seen.
 * showBanner builds a view through the provider's factory and binds it. showBannerView then
 * dismisses any existing banner and slides the new one in. Removals through dismissBanner and
 * through swipe mark a status as consumed. A later handleStatus call with a consumed status
 * removes the current banner at once, without animation. The activity is held weakly, and the
 * branches that show a banner first check that the banner root view is non-null.
 */
package com.lorrilix.core.views.banner

import android.view.ViewGroup
import at.quaratro.additiveanimations.additive_animator.AdditiveAnimator
import com.lorrilix.core.LorrilixBaseActivity
import com.lorrilix.core.networking.network.ConnectionStatus
import com.lorrilix.core.support.preference.LorrilixSettings
import com.lorrilix.util.util.ConverterUtils
import com.lorrilix.util.view.FadeOutConfig
import com.lorrilix.util.view.OnSwipeToDismissListener
import java.lang.ref.WeakReference

open class DefaultNetworkConnectionStatusHandler(private val activity: WeakReference<LorrilixBaseActivity>) : NetworkConnectionStatusHandler
{
    // At most one banner is tracked. It is set when a banner is shown and cleared by swipe, by
    // dismiss buttons and by consumed statuses.
    private var currentBanner: NetworkConnectionStatusBannerView? = null
    // The status seen in the previous handleStatus call that passed the early checks. It is marked
    // consumed when a Functional status or a replacement closes the banner.
    private var previousStatus: ConnectionStatus? = null

    override fun handleStatus(connectionStatus: ConnectionStatus)
    {
        // Returns before previousStatus is updated, so the consumed status is not remembered for
        // the duplicate check.
        if (connectionStatus.isConsumed)
        {
            currentBanner?.let()
            {
                dismissBanner(activity.get()?.getBannerRootView(), it, false, connectionStatus)
            }
            currentBanner = null

            return
        }

        // Repeats are suppressed only while a banner is showing. Once currentBanner is cleared, an
        // equal, unconsumed status goes through the when again.
        if (currentBanner != null && connectionStatus == previousStatus)
        {
            // no change, no need to prompt the user again.
            return
        }

        val bannerRootView = activity.get()?.getBannerRootView()
        when
        {
            // Slow cellular and not connected show a banner only when
            // promptToJoinOnBadNetworkConditions is on. Combinations that match no branch, such as
            // a captive portal on a non-matching SSID, leave any current banner in place.
            connectionStatus.connectionInterface is ConnectionStatus.ConnectionInterface.Cellular && connectionStatus.connectionQuality == ConnectionStatus.ConnectionQuality.SlowNetwork ->
            {
                if (LorrilixSettings.storeWifiConfig.promptToJoinOnBadNetworkConditions && bannerRootView != null)
                {
                    showBanner(connectionStatus, bannerRootView)
                }
            }

            connectionStatus.connectionInterface is ConnectionStatus.ConnectionInterface.WiFi && connectionStatus.connectionQuality == ConnectionStatus.ConnectionQuality.CaptivePortal && ssidMatchesStoreWifiConfig((connectionStatus.connectionInterface as ConnectionStatus.ConnectionInterface.WiFi).ssid) ->
            {
                // getting caught inside the store's captive portal
                if (bannerRootView != null) showBanner(connectionStatus, bannerRootView)
            }

            connectionStatus.connectionInterface == ConnectionStatus.ConnectionInterface.NotConnected ->
            {
                if (LorrilixSettings.storeWifiConfig.promptToJoinOnBadNetworkConditions && bannerRootView != null)
                {
                    showBanner(connectionStatus, bannerRootView)
                }
            }


            // Generally: We close everything on a good network.

            connectionStatus.connectionQuality == ConnectionStatus.ConnectionQuality.Functional ->
            {
                currentBanner?.let()
                {
                    // Consumes the status that caused the banner rather than the Functional one.
                    dismissBanner(bannerRootView, it, true, previousStatus)
                }
            }
        }

        // Updated even when no branch acted.
        previousStatus = connectionStatus
    }

    protected fun ssidMatchesStoreWifiConfig(ssid: String?): Boolean
    {
        val storeSSID = LorrilixSettings.storeWifiConfig.ssid.lowercase()

        // Case-insensitive substring test. For example, a configured "Shop" and a network named
        // "MyShop-Guest" give "shop" and "myshop-guest", which match. A blank configured SSID or a
        // null ssid gives false.
        return !storeSSID.isBlank() && ssid?.lowercase()?.contains(storeSSID) == true
    }

    protected fun showBannerView(newBanner: NetworkConnectionStatusBannerView, bannerRootView: ViewGroup?, connectionStatus: ConnectionStatus)
    {
        // Any banner already showing slides out first, and previousStatus is marked consumed.
        currentBanner?.let { dismissBanner(bannerRootView, it, true, previousStatus) }

        // A horizontal swipe dismisses the banner. onClick is empty, so taps are left to the
        // banner's own buttons.
        newBanner.getView().setOnTouchListener(object : OnSwipeToDismissListener(newBanner.getView(), OnSwipeToDismissListener.SwipeDirection.HORIZONTAL, FadeOutConfig(false))
        {
            override fun onClick()
            {
            }

            override fun onDismiss()
            {
                // Removes whatever view currentBanner holds when the swipe ends, then consumes the
                // status directly, without the slide-up animation of dismissBanner.
                bannerRootView?.removeView(currentBanner?.getView())
                connectionStatus.isConsumed = true
                currentBanner = null
            }
        })

        // Clearing currentBanner before the animation means handleStatus's duplicate check and
        // Functional branch no longer see the outgoing banner.
        newBanner.dismissHandler = BannerDismissHandler()
        { bannerView, endAction ->
            currentBanner = null
            dismissBanner(bannerRootView, bannerView, true, connectionStatus, endAction)
        }

        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bannerRootView?.addView(newBanner.getView(), layoutParams)

        // Starts 140 dp above its slot and transparent. After 100 ms it slides down and fades in
        // over 300 ms.
        newBanner.getView().translationY = ConverterUtils.convertDpToPx(-140f)
        newBanner.getView().alpha = 0f

        AdditiveAnimator.animate(newBanner.getView())
            .setStartDelay(100)
            .setDuration(300)
            .translationY(0f)
            .alpha(1f)
            .start()

        // Set last, so the dismissal above still acted on the previous banner.
        currentBanner = newBanner
    }

    protected fun showBanner(connectionStatus: ConnectionStatus, bannerRootView: ViewGroup?): NetworkConnectionStatusBannerView
    {
        // Requires the activity to still be alive. handleStatus calls this only after getting a
        // non-null banner root from it.
        val newBanner = NetworkConnectionStatusBannerViewFactoryProvider.factory.createBannerView(activity.get()!!)

        newBanner.bindData(connectionStatus)

        showBannerView(newBanner, bannerRootView, connectionStatus)

        return newBanner
    }

    protected fun dismissBanner(bannerRootView: ViewGroup?, banner: NetworkConnectionStatusBannerView, animated: Boolean, statusToConsume: ConnectionStatus?, endAction: Runnable? = null)
    {
        // Marked consumed first, even when there is no root view to remove from.
        statusToConsume?.isConsumed = true

        if (animated)
        {
            // Slides the banner up by its own height over 300 ms; for example, a 200 px tall
            // banner moves to translationY -200. Removal and endAction wait for the animation to
            // end.
            AdditiveAnimator.animate(banner.getView())
                .setDuration(300)
                .translationY(-banner.getView().height.toFloat())
                .addEndAction()
                {
                    bannerRootView?.removeView(banner.getView())
                    endAction?.run()
                }
                .start()
        }
        else
        {
            // The unanimated path removes the banner right away and runs endAction synchronously.
            banner.getView().translationY = -banner.getView().height.toFloat()
            bannerRootView?.removeView(banner.getView())
            endAction?.run()
        }
    }
}
