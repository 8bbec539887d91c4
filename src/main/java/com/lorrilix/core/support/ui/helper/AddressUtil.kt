/*
 * Joins optional address parts into one line: the street, then the zip and city as one group, then
 * the country, with ", " between groups. Null parts and their separators are left out.
 */
package com.lorrilix.core.support.ui.helper

object AddressUtil {

    fun getSiteAddress(
        street: String? = null,
        zip: String? = null,
        city: String? = null,
        country: String? = null
    ): String {
        val address = StringBuilder()
        if (street != null) {
            address.append(street)
        }
        // Zip and city form one group, joined by a space only when both are present. Example:
        // street "Main 1", zip null, city "Graz" and country "AT" give "Main 1, Graz, AT".
        if (city != null || zip != null) {
            if (address.isNotEmpty()) {
                address.append(", ")
            }
            if (zip != null) {
                address.append(zip)
            }
            if (city != null) {
                if (zip != null) {
                    address.append(" ")
                }
                address.append(city)
            }
        }
        if (country != null) {
            if (address.isNotEmpty()) {
                address.append(", ")
            }
            address.append(country)
        }
        return address.toString()
    }
}
