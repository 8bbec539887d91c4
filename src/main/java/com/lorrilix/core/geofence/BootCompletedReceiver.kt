/*
 * Reacts to a broadcast by loading every stored site from the database and passing the sites to
 * the geofence repository.
 */
package com.lorrilix.core.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lorrilix.core.db.AppDatabaseProvider
import com.lorrilix.core.db.relation.toSite
import kotlinx.coroutines.launch

internal class BootCompletedReceiver : BroadcastReceiver() {
    // Re-registers geofences for all stored sites
    override fun onReceive(context: Context?, intent: Intent?) {
        // The work is launched on the process-wide lifecycle scope instead of being awaited.
        // Context and intent are not used.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            val sites = AppDatabaseProvider.db.siteDao().loadAllSites().map { it.toSite() }

            GeofenceRepository.instance.setupGeofencing(sites)
        }
    }
}
