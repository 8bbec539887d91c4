/*
 * An AgeLimit measured in hours, compared and hashed by its value.
 */
package com.lorrilix.core.cart

data class Hours(val value: Int) : AgeLimit()
