/*
 * Serializable pairing of one site row with its beacon major rows, which may be null.
 */
package com.lorrilix.core.db.relation

import com.lorrilix.core.db.model.BeaconMajorEntity
import com.lorrilix.core.db.model.SiteEntity
import java.io.Serializable

data class SiteWithBeaconMajors constructor (
        val site: SiteEntity,
        val beaconMajors: List<BeaconMajorEntity>?
) : Serializable {

}
