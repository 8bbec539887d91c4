/*
 * Contract for components that supply a FragmentManager and a FragmentBackStackHelper, with a
 * nested handler type whose onBackPressed returns a Boolean.
 */
package com.lorrilix.core.support

import androidx.fragment.app.FragmentManager
import com.lorrilix.core.main.FragmentBackStackHelper

interface FragmentBackStackManager {

    interface BackStackHandler {
        fun onBackPressed(): Boolean
    }

    fun fragmentManager(): FragmentManager

    val backStackHelper: FragmentBackStackHelper
}
