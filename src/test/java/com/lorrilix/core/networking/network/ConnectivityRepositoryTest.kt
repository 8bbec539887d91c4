/*
 * Drives the connectivity repository singleton through three states under Robolectric. A
 * slow-network report makes the connection count as not functional, and a later functional report
 * restores it. A lost-network callback from the shadowed ConnectivityManager then sets the
 * interface to not connected. Each state is checked both through the status value and through
 * hasFunctionalConnection.
 */
package com.lorrilix.core.networking.network

import android.app.Application
import android.net.ConnectivityManager
import com.lorrilix.util.util.ContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectivityRepositoryTest {

    @Test
    fun `slow requests degrade the connection, a fast response restores it and a lost network disconnects`() {
        val application = RuntimeEnvironment.getApplication()
        // Set before the repository is first fetched, so anything it reads from the context
        // provider finds the Robolectric application.
        ContextProvider.applicationContext = application
        val repository = ConnectivityRepository.getInstance()
        assertTrue(repository.hasFunctionalConnection())

        repository.postSlowNetworkConnection()
        assertEquals(ConnectionStatus.ConnectionQuality.SlowNetwork, repository.connectionStatus.value.connectionQuality)
        assertFalse(repository.hasFunctionalConnection())

        repository.tryPostFunctionalConnection()
        assertTrue(repository.hasFunctionalConnection())

        val connectivityManager = application.getSystemService(ConnectivityManager::class.java)
        // The shadow keeps every registered network callback, and calling onLost on each with the
        // active network acts as the system dropping it. The repository sees this only through a
        // callback it registered.
        shadowOf(connectivityManager).networkCallbacks.forEach { it.onLost(connectivityManager.activeNetwork!!) }
        assertEquals(ConnectionStatus.ConnectionInterface.NotConnected, repository.connectionStatus.value.connectionInterface)
        assertFalse(repository.hasFunctionalConnection())
    }
}
