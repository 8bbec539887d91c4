/*
 * Pairs a visible row title with the action that row triggers.
 */
package com.lorrilix.core.more

data class MoreItem(val title: String, val type: MoreItemType)
