/*
 * Holds one shared APICaller behind a settable property delegated to mutableLazy, plus a static
 * getter so Java callers can reach it.
 */
package com.lorrilix.core.networking

import com.lorrilix.util.util.mutableLazy

object APICallerProvider {

    @JvmStatic
    @get:JvmName("apiCaller")
    var apiCaller: APICaller by mutableLazy { APICaller() }

    @JvmStatic
    fun getApiCaller(): APICaller = apiCaller
}
