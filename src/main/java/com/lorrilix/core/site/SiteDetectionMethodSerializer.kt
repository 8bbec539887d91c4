/*
 * Gson adapter that writes each SiteDetectionMethod variant as a flat JSON object and reads it
 * back. The "type" key names the variant, and only code scan and custom variants add their own
 * fields. A code scan stores the code type as its lowercase enum name and uppercases it on read,
 * so the pair round-trips. Kotlin's lowercase and uppercase use the root locale. When reading, a
 * missing or unrecognised type yields Gps.
 */
package com.lorrilix.core.site

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.lorrilix.core.site.SiteRepository.SiteDetectionMethod
import com.lorrilix.util.scanner.ScannedCode
import com.lorrilix.util.scanner.ScannedCodeType
import java.lang.reflect.Type

class SiteDetectionMethodSerializer :
    JsonSerializer<SiteDetectionMethod>,
    JsonDeserializer<SiteDetectionMethod> {

    override fun serialize(
        src: SiteDetectionMethod?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject = JsonObject()

        when (src) {
            is SiteDetectionMethod.Gps -> {
                jsonObject.addProperty(TYPE, TYPE_GPS)
            }

            is SiteDetectionMethod.Bluetooth -> {
                jsonObject.addProperty(TYPE, TYPE_BLUETOOTH)
            }

            is SiteDetectionMethod.CodeScan -> {
                jsonObject.addProperty(TYPE, TYPE_CODE_SCAN)
                // For example, a constant named ABC_DEF is stored as "abc_def" and becomes ABC_DEF
                // again when read.
                jsonObject.addProperty(CODE_SCAN_CODE_TYPE, src.code.type.name.lowercase())
                jsonObject.addProperty(CODE_SCAN_CODE_VALUE, src.code.value)
            }

            is SiteDetectionMethod.Custom -> {
                jsonObject.addProperty(TYPE, TYPE_CUSTOM)
                jsonObject.addProperty(CUSTOM_METHOD, src.customMethod)
            }

            null -> JsonNull.INSTANCE
        }
        return jsonObject
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SiteDetectionMethod {
        // Throws if the element is null or is not a JSON object.
        val jsonObject = json?.asJsonObject!!

        // A "gps" value, any other string and a missing key all reach the else branch.
        return when (jsonObject.get(TYPE)?.asString) {
            TYPE_BLUETOOTH -> {
                SiteDetectionMethod.Bluetooth
            }

            TYPE_CODE_SCAN -> {
                SiteDetectionMethod.CodeScan(
                    ScannedCode(
                        type = ScannedCodeType.valueOf(
                            jsonObject.get(CODE_SCAN_CODE_TYPE).asString.uppercase()
                        ),
                        value = jsonObject.get(CODE_SCAN_CODE_VALUE).asString
                    )
                )
            }

            TYPE_CUSTOM -> {
                // The stored string is passed back unchanged.
                SiteDetectionMethod.Custom(jsonObject.get(CUSTOM_METHOD).asString)
            }

            else -> {
                SiteDetectionMethod.Gps
            }
        }
    }

    /**
     * These keys and values make up the JSON format. Renaming one means JSON written earlier with
     * the old name no longer decodes to the same variant: an old type value silently becomes Gps.
     */
    private companion object {
        const val TYPE = "type"
        const val TYPE_GPS = "gps"
        const val TYPE_BLUETOOTH = "bluetooth"
        const val TYPE_CODE_SCAN = "codeScan"
        const val TYPE_CUSTOM = "custom"

        const val CUSTOM_METHOD = "custom_method"

        const val CODE_SCAN_CODE_TYPE = "code_scan_code_type"
        const val CODE_SCAN_CODE_VALUE = "code_scan_code_value"
    }
}
