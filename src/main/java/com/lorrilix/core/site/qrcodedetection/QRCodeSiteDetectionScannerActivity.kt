package com.lorrilix.core.site.qrcodedetection

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts the store code scanner. The fragment sits on the back stack, so its back button and the
 * system back both pop it, and the activity closes when scanning finishes or is cancelled.
 */
class QRCodeSiteDetectionScannerActivity : AppCompatActivity(),
    QRCodeSiteDetectionScannerFragment.SiteDetectionScannerCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, QRCodeSiteDetectionScannerFragment())
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onScanningFinished() {
        finish()
    }

    override fun onScanningCanceled() {
        // The fragment reports a cancel only when the user leaves, not when the activity is
        // recreated.
        finish()
    }
}
