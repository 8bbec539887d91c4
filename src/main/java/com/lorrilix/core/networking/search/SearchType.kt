/*
 * Result kinds; request type lists send these exact names.
 */
package com.lorrilix.core.networking.search

enum class SearchType {
    PRODUCT,
    POI,
    DEPARTMENT,
    SEARCHTAG
}
