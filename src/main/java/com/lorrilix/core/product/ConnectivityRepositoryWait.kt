package com.lorrilix.core.product

import com.lorrilix.core.networking.network.ConnectionStatus
import com.lorrilix.core.networking.network.ConnectivityRepository
import kotlinx.coroutines.flow.first

/**
 * Suspends until the connection is functional; returns at once when it already is.
 */
internal suspend fun ConnectivityRepository.waitUntilConnectionIsFunctional() {
    connectionStatus.first { it.connectionQuality == ConnectionStatus.ConnectionQuality.Functional }
}
