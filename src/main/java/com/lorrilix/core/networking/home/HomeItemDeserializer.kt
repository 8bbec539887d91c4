/*
 * Turns one JSON home slot into a HomeItem. It reads the "type" string and maps it to HomeType. It
 * then parses the "parameters" object into the HomeParam subclass for that type. A slot whose type
 * is unknown comes back as null.
 */
package com.lorrilix.core.networking.home

import com.google.common.base.Enums
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lorrilix.core.networking.home.param.AdCarouselHomeParam
import com.lorrilix.core.networking.home.param.HeroProductHomeParam
import com.lorrilix.core.networking.home.param.HomeParam
import com.lorrilix.core.networking.home.param.ProductCarouselHomeParam
import java.lang.reflect.Type

class HomeItemDeserializer : JsonDeserializer<HomeItem> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): HomeItem? {
        val jsonObject = json?.asJsonObject ?: return null
        // This new Gson has no adapter registered, so parsing HomeItem with it does not call back
        // into this deserializer.
        val gson = Gson()
        val homeItem = gson.fromJson(jsonObject, HomeItem::class.java) ?: return null

        // The name must match a constant exactly, including case: "heroProduct" gives heroProduct,
        // while "HeroProduct" or "banner" give unknown.
        homeItem.homeType = Enums.getIfPresent(HomeType::class.java, jsonObject["type"].asString)
                .or(HomeType.unknown)

        val parameters = jsonObject["parameters"]

        // Unknown slot types are dropped
        val param: HomeParam = when (homeItem.homeType) {
            HomeType.adCarousel -> gson.fromJson(parameters, AdCarouselHomeParam::class.java)
            HomeType.productCarousel -> gson.fromJson(parameters, ProductCarouselHomeParam::class.java)
            HomeType.heroProduct -> gson.fromJson(parameters, HeroProductHomeParam::class.java)
            else -> return null
        }

        homeItem.params = param

        return homeItem
    }
}
