/*
 * Acts as a property delegate that computes its value on the first read and then lets assignments
 * replace it. A private sentinel marks the unset state, so null can be a real stored value.
 */
package com.lorrilix.util.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

inline fun <T> mutableLazy(noinline initializer: () -> T) =
            MutableLazy(initializer)

class MutableLazy<T>(private val initializer: () -> T) : ReadWriteProperty<Any?, T> {

    @Volatile
    private var value: Any? = Uninitialized

    val isInitialized: Boolean
        get() = value !== Uninitialized

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The volatile read lets calls skip the lock once a value exists. The second check inside
        // the lock stops two threads from both running the initializer.
        var localValue = value
        if (localValue === Uninitialized) {
            synchronized(this) {
                localValue = value
                if (localValue === Uninitialized) {
                    value = initializer()
                    localValue = value
                }
            }
        }
        return localValue as T
    }

    // If a value is assigned before the first read, the initializer never runs.
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        synchronized(this) {
            this.value = value
        }
    }

    private object Uninitialized
}
