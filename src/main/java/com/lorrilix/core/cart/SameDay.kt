/*
 * A singleton AgeLimit whose toString returns the fixed name "SameDay".
 */
package com.lorrilix.core.cart

data object SameDay : AgeLimit() {
    override fun toString(): String {
        return "SameDay"
    }
}
