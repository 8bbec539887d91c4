package com.lorrilix.core.scanning

import android.Manifest
import android.hardware.Camera
import android.view.View
import at.quaratro.common.R
import at.quaratro.rewe.onboarding.login.ReweUserRepository
import com.lorrilix.core.main.EmbeddedScanAndGoActivity
import com.lorrilix.core.networking.APICallerProvider
import com.lorrilix.core.product.discount_sticker.DiscountStickerDialogFragment
import com.lorrilix.core.site.SiteRepositoryProvider
import device.DeviceRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import testing.LocalBackend
import testing.Shopping.shopAt

/**
 * The scanner screen's dialogs when the framework recreates the screen, as after a rotation.
 */
@RunWith(DeviceRunner::class)
// A sandbox of its own (its key takes graphics mode and instrumentation): the offline list download
// its scanner screen starts reaches no other test.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["com.lorrilix.core.scanning"])
class ScanScreenTest {

    @Test
    fun `the manual entry and the discount sticker dialog open while the screen is recreated close`() {
        LocalBackend.fresh()
        ReweUserRepository.performAnonymousLogin()
        LocalBackend.await { ReweUserRepository.user.value is ReweUserRepository.User.LoggedIn }
        shopAt("AT-W-1010")
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(EmbeddedScanAndGoActivity::class.java).setup()
        fun manualEntry() = screen.get().supportFragmentManager.findFragmentByTag(ManualEanInputDialogFragment.TAG)
        LocalBackend.await { screen.get().findViewById<View>(R.id.manualEanInputButton)?.isShown == true }
        screen.get().findViewById<View>(R.id.manualEanInputButton).performClick()
        LocalBackend.await { manualEntry() != null }

        // the framework makes the dialog anew, without the scanner it reported to
        screen.recreate()
        LocalBackend.await { manualEntry() == null }

        // the discount sticker dialog, likewise without its product and caller
        val yoghurt = APICallerProvider.apiCaller.productRestService
            .loadProductDetail("P0002", SiteRepositoryProvider.repository.detectedSite!!.id).execute().body()!!.toUiProduct()
        DiscountStickerDialogFragment.newInstance(yoghurt) {}.show(screen.get().supportFragmentManager, "sticker")
        LocalBackend.await { screen.get().supportFragmentManager.findFragmentByTag("sticker") != null }
        screen.recreate()
        LocalBackend.await { screen.get().supportFragmentManager.findFragmentByTag("sticker") == null }
    }
}
