/*
 * Registers the application with ContextProvider at construction, before onCreate runs.
 */
package com.lorrilix.util

import android.app.Application
import com.lorrilix.util.util.ContextProvider

open class BaseApplication : Application() {

    init {
        ContextProvider.setApplicationContext(this)
    }
}
