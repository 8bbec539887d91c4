/*
 * Keeps back-press handlers in a list where the newest or most recently promoted handler is asked
 * first. It reports whether any handler consumed the press.
 */
package com.lorrilix.core.main

import com.lorrilix.core.support.FragmentBackStackManager.BackStackHandler

class FragmentBackStackHelper {

    private val backButtonHandlers = mutableListOf<BackStackHandler>()

    fun addBackStackListener(handler: BackStackHandler) {
        if(backButtonHandlers.contains(handler)) return
        // Inserting at index 0 gives the latest handler priority, and a duplicate add is ignored.
        backButtonHandlers.add(0, handler)
    }

    fun removeBackStackListener(handler: BackStackHandler) {
        backButtonHandlers.remove(handler)
    }

    fun moveBackStackHandlerToTop(handler: BackStackHandler) {
        backButtonHandlers.remove(handler)
        // This also adds a handler that was not registered before.
        backButtonHandlers.add(0, handler)
    }

    fun onBackPressed(): Boolean {
        backButtonHandlers.forEach {
            // Stops at the first handler that returns true, so the handlers behind it are not
            // called.
            if (it.onBackPressed()) {
                // handled;
                return true;
            }
        }
        return false;
    }
}
