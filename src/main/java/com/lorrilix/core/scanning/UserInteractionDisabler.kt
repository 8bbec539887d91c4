/*
 * Single-method callback for toggling user interaction, implementable as a lambda.
 */
package com.lorrilix.core.scanning

fun interface UserInteractionDisabler {
    fun setUserInteractionEnabled(enabled: Boolean)
}
