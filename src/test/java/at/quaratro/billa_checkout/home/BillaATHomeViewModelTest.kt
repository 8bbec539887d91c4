package at.quaratro.billa_checkout.home

import androidx.preference.PreferenceManager
import at.quaratro.rewe.privacy.PrivacyRepository
import device.DeviceRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(DeviceRunner::class)
class BillaATHomeViewModelTest {

    @Test
    fun `the updated terms are shown when the terms were accepted before their last update`() {
        val viewModel = BillaATHomeViewModel()
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putLong("terms_acceptance_date", PrivacyRepository.lastTermsUpdateDate - 1).commit()
        assertTrue(viewModel.shouldShowUpdatedTermsDialog())

        PrivacyRepository.updateTermsAcceptanceDate()
        assertFalse(viewModel.shouldShowUpdatedTermsDialog())
    }
}
