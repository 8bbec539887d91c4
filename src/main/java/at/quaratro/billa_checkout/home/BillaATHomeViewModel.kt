/*
 * Decides whether the home screen should show the updated terms dialog or the analytics consent
 * dialog, and stores the user's analytics choice in the privacy repository. The terms check reads
 * stored dates directly, while the consent check joins live site detection state with a single
 * receipt availability check.
 */
package at.quaratro.billa_checkout.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import at.quaratro.rewe.privacy.PrivacyRepository
import com.lorrilix.core.receipts.ReceiptRepository
import com.lorrilix.core.receipts.ReceiptRepositoryProvider
import com.lorrilix.core.site.SiteDetectionState
import com.lorrilix.core.site.SiteRepository
import com.lorrilix.core.site.SiteRepositoryProvider
import java.util.Date
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.transformWhile

class BillaATHomeViewModel : ViewModel() {

    private val privacyRepository = PrivacyRepository
    private val ordersRepository: ReceiptRepository = ReceiptRepositoryProvider.repository
    private val siteRepository: SiteRepository = SiteRepositoryProvider.repository

    fun shouldShowUpdatedTermsDialog(): Boolean {
        // True only when the terms changed after the user accepted them and the change date has
        // already passed, e.g. acceptance at T, update at T+10, now T+20 gives true, while now T+5
        // gives false.
        return (privacyRepository.lastTermsUpdateDate > privacyRepository.termsAcceptanceDate && Date().time > privacyRepository.lastTermsUpdateDate)
    }

    fun shouldShowAnalyticsConsentDialog(): Flow<Boolean> {
        if (privacyRepository.isAnalyticsConsentPreconditionChecked) return emptyFlow()
        // Emits true once if receipts exist and never emits false, so combine stays silent until
        // receipts are available; awaitClose keeps the flow open while it is collected.
        val ordersAvailableFlow = callbackFlow {
            if (ordersRepository.checkReceiptsAvailable()) trySend(true)
            awaitClose()
        }
        return siteRepository.siteDetectionState.asFlow().combine(ordersAvailableFlow) { siteDetectionState, ordersAvailable ->
            siteDetectionState is SiteDetectionState.EnabledSiteDetected && ordersAvailable
        }.transformWhile {
            if (it) {
                // Stored on the first match, so later calls return the empty flow above.
                privacyRepository.isAnalyticsConsentPreconditionChecked = true
            }
            val result = it && !privacyRepository.isAnalyticsConsentDecisionExist() && !shouldShowUpdatedTermsDialog()
            emit(result)
            // keep collecting until the dialog should be shown
            !result
        }
    }

    fun onAnalyticsConsentGiven() {
        privacyRepository.setAnalyticsConsentGiven(true)
    }

    fun onAnalyticsConsentDeclined() {
        privacyRepository.setAnalyticsConsentGiven(false)
    }
}
