/*
 * Lists the kinds of supplemental cost, with the old name kept as a deprecated alias.
 */
package com.lorrilix.core.networking

enum class SupplementalCostType {
    SHIPPING,
    DEPOSIT,
    RAW
}

@Deprecated("SupplementType has been renamed to SupplementalCostType")
typealias SupplementType = SupplementalCostType
