/*
 * Holds the app-wide Stylesheet; assigning a subclass replaces the default instance.
 */
package com.lorrilix.core.style

import com.lorrilix.util.util.mutableLazy

object StylesheetProvider {
    /**
     * The JVM name keeps this property getter from clashing with the explicit getStylesheet()
     * method below.
     */
    @get:JvmName("stylesheet")
    var stylesheet by mutableLazy { Stylesheet() }

    fun getStylesheet(): Stylesheet = stylesheet
}
