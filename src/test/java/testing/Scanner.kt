// Test helper: the product scanner opened with a camera the app may use, and codes held in its frame.
package testing

import android.Manifest
import android.hardware.Camera
import android.view.View
import at.quaratro.common.R
import com.lorrilix.core.main.EmbeddedScanAndGoActivity
import com.lorrilix.util.scanner.ScanView
import com.lorrilix.util.scanner.ScannedCodeCorners
import com.lorrilix.util.scanner.ScannedCodeType
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

object Scanner {

    /** Opens the scanner and returns its reader: the decoder reports a code held still in the frame on consecutive camera frames. */
    fun open(): (String) -> Unit {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(EmbeddedScanAndGoActivity::class.java).setup().get()
        val scanView = activity.findViewById<ScanView>(R.id.lsvScanView)
        val frame = scanView.findViewById<View>(R.id.lsvBarcodeFrame)
        LocalBackend.await { frame.width > 0 }
        return { code ->
            repeat(2) {
                scanView.onScan(code, ScannedCodeCorners(frame.left.toFloat(), frame.top.toFloat(),
                    frame.right.toFloat(), frame.top.toFloat(), frame.right.toFloat(), frame.bottom.toFloat(),
                    frame.left.toFloat(), frame.bottom.toFloat()), ScannedCodeType.EAN_13)
            }
        }
    }
}
