/*
 * Deprecated age limit expressed as a whole number of days.
 */
package com.lorrilix.core.cart

@Deprecated("Use smaller time units instead. `Days` value will be removed in the feature.")
class Days(val value: Int): AgeLimit()
