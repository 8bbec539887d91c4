/*
 * An AgeLimit measured in minutes, compared and hashed by its value.
 */
package com.lorrilix.core.cart

data class Minutes(val value: Int) : AgeLimit()
