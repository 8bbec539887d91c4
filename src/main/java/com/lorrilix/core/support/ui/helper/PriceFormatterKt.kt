/*
 * Lets code that uses the old CurrencyFormatter name keep compiling against PriceFormatter.
 */
package com.lorrilix.core.support.ui.helper

@Deprecated("CurrencyFormatter has been renamed to PriceFormatter", ReplaceWith("PriceFormatter"))
typealias CurrencyFormatter = PriceFormatter
