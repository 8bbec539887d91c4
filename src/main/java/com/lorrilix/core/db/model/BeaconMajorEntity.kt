/*
 * Room row in table beaconMajor, keyed by id, holding its site's id.
 */
package com.lorrilix.core.db.model

import androidx.room.Entity
import java.io.Serializable

@Entity(
    tableName = "beaconMajor", primaryKeys = ["id"]
)
data class BeaconMajorEntity(val id: String, val siteId: String) : Serializable
