/*
 * Shows the standalone scan-and-go screen. On creation it registers the notification channels, and
 * on Android 13 (TIRAMISU) and newer it asks for permission to post notifications. Other code
 * opens this screen through the companion factory, whose intent carries NEW_TASK and CLEAR_TASK,
 * so the activity starts in a fresh task and any earlier task is cleared.
 */
package at.quaratro.billa_checkout.standalone

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import at.quaratro.billa_checkout.notifications.Channel
import com.lorrilix.core.main.StandaloneScanAndGoActivity
import com.lorrilix.core.main.StandaloneScanAndGoIntentFactory

class BillaAtStandaloneScanAndGoActivity : StandaloneScanAndGoActivity() {

    companion object {
        val factory: StandaloneScanAndGoIntentFactory = object : StandaloneScanAndGoIntentFactory {
            override fun createIntent(context: Context): Intent {
                return Intent(context, BillaAtStandaloneScanAndGoActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestNotificationPermission()
    }

    private fun requestNotificationPermission() {
        Channel.registerAll(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The result callback is empty, so a granted or denied answer changes nothing here.
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { }.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
