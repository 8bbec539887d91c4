package at.quaratro.rewe.onboarding.login

import com.lorrilix.core.networking.network.ConnectionStatus

import kotlinx.coroutines.flow.FlowCollector

/**
 * Listens for connection status-events. If a [ConnectionStatus.ConnectionQuality.Functional] connection was detected
 * and a login needs to be retried, a new automatic login will be tried.
 */
internal object ConnectionQualityCollector: FlowCollector<ConnectionStatus> {
    override suspend fun emit(status: ConnectionStatus) {
        if (ReweUserRepository.retryLoginWhenFunctionalConnection &&
            status.connectionQuality == ConnectionStatus.ConnectionQuality.Functional
        ) {
            // Cleared before the retry, so later Functional events start no further login until
            // the flag is set again.
            ReweUserRepository.retryLoginWhenFunctionalConnection = false
            ReweUserRepository.tryAutomaticLoginIfNeeded()
        }
    }
}
