/*
 * Builds a read-only map with a single key and value, callable as a static method.
 */
package com.lorrilix.util.util

class MapUtils {
    companion object {
        //used for java
        @JvmStatic
        fun mapOf(key: String, value: Any): Map<String, Any> = kotlin.collections.mapOf(key to value)
    }
}
