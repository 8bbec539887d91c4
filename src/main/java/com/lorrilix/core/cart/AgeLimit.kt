/*
 * Declares an empty sealed base type whose subclasses must share its package and module.
 */
package com.lorrilix.core.cart

sealed class AgeLimit
