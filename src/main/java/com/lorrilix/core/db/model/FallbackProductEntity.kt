/*
 * Serializable product record keyed by fallback product id; the unit, age restriction, image URL
 * and theft-protection fields may be null.
 */
package com.lorrilix.core.db.model

import java.io.Serializable

data class FallbackProductEntity(
    val fallbackProductId: String,
    val name: String,
    val productNumber: String,
    val unit: String?,
    val ageRestriction: Boolean?,
    val imageUrl: String?,
    val theftProtectionDeviceString: String?
) : Serializable
