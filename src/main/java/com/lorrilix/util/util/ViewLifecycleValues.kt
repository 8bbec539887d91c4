@file:JvmName("ViewLifecycleValueKt")

package com.lorrilix.util.util

import androidx.fragment.app.Fragment

// allows you to save any kind of variable such as views or other status variables, but these will be reset
// when the current view gets destroyed
fun <T> Fragment.viewLifecycleValues(): ViewLifecycleValue<T> {
    // Use with `by` on a fragment property.
    return ViewLifecycleValue(this)
}
