/*
 * Three check states, each stamped with its creation time and an optional change reason.
 */
package com.lorrilix.core.shopping_list

import java.util.Date

sealed class CheckState {

    var date: Date = Date()
    var changeReason: CheckStateChangeReason? = null

    class Unchecked : CheckState()
    class Checked : CheckState()
    class MarkedForCheck : CheckState()

    /**
     * Equality and hash depend only on the subclass, so date and reason never affect comparisons.
     */
    override fun equals(other: Any?): Boolean {
        return javaClass == other?.javaClass
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
