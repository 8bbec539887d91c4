/*
 * Reads and writes site rows and their beacon-major rows through Room. The list insert writes each
 * site before its beacon majors, all in one transaction, and both inserts replace any row whose
 * key already exists.
 */
package com.lorrilix.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lorrilix.core.db.model.BeaconMajorEntity
import com.lorrilix.core.db.model.SiteEntity
import com.lorrilix.core.db.relation.SiteWithBeaconMajors

@Dao
interface SiteDao {

    @Transaction
    @Query("SELECT * FROM sites")
    suspend fun loadAllSites(): List<SiteWithBeaconMajors>

    @Query("SELECT * FROM sites WHERE id = :siteId")
    suspend fun loadSiteById(siteId: String): SiteEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSite(site: SiteEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBeaconMajors(beaconMajors: List<BeaconMajorEntity>)

    @Transaction
    suspend fun insertSiteWithBeaconMajorsList(siteWithBeaconMajorsList: List<SiteWithBeaconMajors>) {
        siteWithBeaconMajorsList.forEach { item ->
            insertSite(item.site)
            // A null list skips only the beacon-major insert; the site row is still written.
            item.beaconMajors?.let {
                insertBeaconMajors(it)
            }
        }
    }

}
