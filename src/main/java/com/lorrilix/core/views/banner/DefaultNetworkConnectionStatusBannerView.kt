/*
 * Inflates the banner layout and fills its icon, title, text and two action buttons to match a
 * ConnectionStatus. The handler builds it through the factory, calls bindData, and only then
 * assigns dismissHandler. This order still works because the dismiss buttons read dismissHandler
 * when clicked, not when bound. bindData uses the first matching case: slow cellular, captive
 * portal, or not connected. Any other status leaves the views as inflated.
 */
package com.lorrilix.core.views.banner

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutBannerBinding
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.networking.network.ConnectionStatus
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider
import com.lorrilix.util.util.ViewUtils

class DefaultNetworkConnectionStatusBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), NetworkConnectionStatusBannerView
{
    // Assigned by the handler after bindData. While it is null, the dismiss buttons do nothing.
    override var dismissHandler: BannerDismissHandler? = null

    override fun getView(): View = this

    private val binding: ScLayoutBannerBinding

    init
    {
        // Attaching to this layout makes the inflated content a child of the banner itself.
        binding = ScLayoutBannerBinding.inflate(LayoutInflater.from(context), this, true)

        binding.lbContentContainer.run()
        {
            // Top padding equals the status bar height so the content sits below the status bar,
            // while the other padding sides are kept.
            val statusBarHeight = ViewUtils.statusBarHeight(context)
            setPadding(paddingLeft, statusBarHeight, paddingRight, paddingBottom)
        }
    }

    override fun bindData(connectionStatus: ConnectionStatus)
    {
        when
        {
            // Branch order matters. Slow cellular is checked first, and a captive portal on any
            // interface reaches the second branch.
            connectionStatus.connectionInterface is ConnectionStatus.ConnectionInterface.Cellular && connectionStatus.connectionQuality == ConnectionStatus.ConnectionQuality.SlowNetwork ->
            {
                binding.run()
                {
                    lbIcon.setImageResource(LorrilixImageProvider.instance.getImageResId(LorrilixImage.NETWORK_STATUS_BANNER_SLOW_CONNECTION))
                    lbTitle.setText(R.string.sc_network_status_slow_network_title)
                    lbText.setText(R.string.sc_network_status_slow_network_message)

                    lbPrimaryAction.setText(R.string.sc_network_status_slow_network_action_title)
                    // Opens the system Wi-Fi picker and leaves the banner on screen.
                    lbPrimaryAction.setOnClickListener { context.startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)) }

                    lbSecondaryAction.visibility = View.VISIBLE
                    lbSecondaryAction.setText(R.string.sc_network_status_action_dismiss)
                    // Asks the owner to remove the banner with no follow-up action.
                    lbSecondaryAction.setOnClickListener { dismissHandler?.dismissBanner(this@DefaultNetworkConnectionStatusBannerView, null) }
                }
            }

            connectionStatus.connectionQuality == ConnectionStatus.ConnectionQuality.CaptivePortal ->
            {
                binding.run()
                {
                    lbIcon.setImageResource(LorrilixImageProvider.instance.getImageResId(LorrilixImage.NETWORK_STATUS_BANNER_CAPTIVE_PORTAL))
                    lbTitle.setText(R.string.sc_network_status_captive_portal_title)
                    lbText.setText(R.string.sc_network_status_captive_portal_message)

                    lbPrimaryAction.setText(R.string.sc_network_status_captive_portal_action_title)
                    lbPrimaryAction.setOnClickListener {
                        // The browser intent is passed as endAction, so with the default handler
                        // it starts only after the banner has been removed.
                        dismissHandler?.dismissBanner(this@DefaultNetworkConnectionStatusBannerView, Runnable()
                        {
                            context.startActivity(IntentProvider.webIntentFactory.createIntent(context, context.getString(R.string.sc_network_captive_portal_web_view_title), "http://captive.apple.com"))
                        })
                    }

                    // Hidden here, so the primary action is the only button this banner shows.
                    lbSecondaryAction.visibility = View.GONE
                }
            }

            connectionStatus.connectionInterface == ConnectionStatus.ConnectionInterface.NotConnected ->
            {
                binding.run()
                {
                    lbIcon.setImageResource(LorrilixImageProvider.instance.getImageResId(LorrilixImage.NETWORK_STATUS_BANNER_NOT_CONNECTED))
                    lbTitle.setText(R.string.sc_network_status_no_network_title)
                    lbText.setText(R.string.sc_network_status_no_network_message)

                    lbPrimaryAction.setText(R.string.sc_network_status_no_network_action_title)
                    // Opens the wireless settings screen and leaves the banner in place.
                    lbPrimaryAction.setOnClickListener { context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }

                    lbSecondaryAction.visibility = View.VISIBLE
                    lbSecondaryAction.setText(R.string.sc_network_status_action_dismiss)
                    lbSecondaryAction.setOnClickListener { dismissHandler?.dismissBanner(this@DefaultNetworkConnectionStatusBannerView, null) }
                }
            }
        }
    }
}
