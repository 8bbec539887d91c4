/*
 * Holds one home-screen slot: its HomeType and its typed parameters, which HomeItemDeserializer
 * fills after reading the JSON.
 */
package com.lorrilix.core.networking.home

import com.google.gson.annotations.Expose
import com.lorrilix.core.networking.home.param.HomeParam

class HomeItem {
    @Expose(serialize = false, deserialize = false)
    lateinit var params: HomeParam

    @Expose(serialize = false, deserialize = false)
    var homeType: HomeType = HomeType.unknown
}
