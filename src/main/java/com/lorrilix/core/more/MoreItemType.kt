/*
 * Sealed set of row actions: open a link, start an activity class, or show contacts.
 */
package com.lorrilix.core.more

sealed class MoreItemType {
    class Link(val url: String) : MoreItemType()
    class Intent(val clazz: Class<*>) : MoreItemType()
    object Contact : MoreItemType()
}
