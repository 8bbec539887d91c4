/*
 * Serializable pairing of one fallback product with its EAN rows, where the EAN list may be null.
 */
package com.lorrilix.core.db.relation

import com.lorrilix.core.db.model.EanEntity
import com.lorrilix.core.db.model.FallbackProductEntity
import java.io.Serializable

data class FallbackProductWithEans constructor (

        val fallbackProduct: FallbackProductEntity,

        val eans: List<EanEntity>?

) : Serializable {
}
