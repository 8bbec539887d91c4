/*
 * Search filter key/value pairs; each subtype fixes the key, and Booleans become the strings
 * "true" or "false".
 */
package com.lorrilix.core.networking.search.request

sealed class SearchFilter(val key: String, val value: String) {
    data class WeightProduct(val enabled: Boolean): SearchFilter("WEIGHTPRODUCT", enabled.toString())
    data class Category(val name: String): SearchFilter("CATEGORY", name)
    data class DirectCartProduct(val enabled: Boolean): SearchFilter("DIRECTCARTPRODUCT", enabled.toString())
}
