/*
 * Serializable link from an EAN id to its fallback product id.
 */
package com.lorrilix.core.db.model

import java.io.Serializable

data class EanEntity(val id: String, val fallbackProductId: String) : Serializable
