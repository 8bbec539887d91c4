/*
 * A mutable customer record whose fields start as null or as an empty map that keeps insertion
 * order.
 */
package com.lorrilix.core.user

class User(
    var customerId: String? = null,
    var email: String? = null,
    var loyaltyInformation: MutableMap<String, String> = LinkedHashMap(),
)
