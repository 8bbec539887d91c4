/*
 * Property delegate for fragments that holds a value only while the fragment's current view
 * exists. A lifecycle observer is registered at construction. After the fragment is created, it
 * attaches a destroy observer to each new view lifecycle. When a view is destroyed, the stored
 * value is cleared, so a value from one view never survives into the next.
 */
package com.lorrilix.util.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ViewLifecycleValue<T>(private val fragment: Fragment) : ReadWriteProperty<Fragment, T> {

    private var value: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The LiveData emits once for each created view, so every view lifecycle gets its
                // own destroy observer.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) {
                    it?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            value = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Throws if read before any assignment or after the view was destroyed.
        return value ?: throw IllegalStateException("ViewLifecycleValue is not initialized")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}
