/*
 * An age limit under which every stored cart stays valid.
 */
package com.lorrilix.core.cart

@Deprecated("Use smaller time units instead. `Unlimited` value will be removed in the feature.")
object Unlimited : AgeLimit()
