/*
 * Turns one JSON search result into the SearchResult subtype named by its "type" field. POI and
 * PRODUCT map to their own classes; other types become a plain SearchResult.
 */
package com.lorrilix.core.networking.search

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.lorrilix.core.networking.search.response.results.POISearchResult
import com.lorrilix.core.networking.search.response.results.ProductSearchResult
import com.lorrilix.core.networking.search.response.results.SearchResult
import com.lorrilix.util.logging.LorrilixLogger
import java.lang.reflect.Type

internal class SearchResultDeserializer: JsonDeserializer<SearchResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SearchResult? {
        // A fresh Gson has no custom adapters, so parsing the subtypes never re-enters this
        // deserializer.
        val gson = Gson()

        val jsonObject = json?.asJsonObject ?: return null

        // The string must match an enum name exactly, such as "PRODUCT".
        val typeString = jsonObject.get("type").asString

        try{
            val type = SearchType.valueOf(typeString)

            when(type){
                SearchType.POI -> {
                    return gson.fromJson(jsonObject, POISearchResult::class.java).apply {
                        // The parsed type is overwritten with the enum value, so every returned
                        // result carries it.
                        this.type = type
                    }
                }
                SearchType.PRODUCT -> {
                    val result = gson.fromJson(jsonObject, ProductSearchResult::class.java).apply {
                        this.type = type
                    }
                    // Products without a title are dropped
                    return if(result.title.isNullOrEmpty()) {
                        null
                    } else {
                        result
                    }
                }
                else -> {
                    return gson.fromJson(jsonObject, SearchResult::class.java).apply {
                        this.type = type
                    }
                }
            }

        }catch (e : JsonParseException){
            // A JsonParseException from parsing is logged as a warning, and the element is
            // returned as null.
            LorrilixLogger.w(throwable = e)
            return null
        }
    }
}
